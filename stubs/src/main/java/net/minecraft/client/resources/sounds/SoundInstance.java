// Stand-in for Minecraft (not served here): only what the hypercar mod calls.
package net.minecraft.client.resources.sounds;

import net.minecraft.resources.ResourceLocation;

/** A sound the client is asked to play: what, where, how loud. */
public interface SoundInstance {
    ResourceLocation getLocation();
    float getVolume();
    float getPitch();
    double getX();
    double getY();
    double getZ();
    boolean isLooping();
    /** May start at volume 0 (the manager otherwise drops it). */
    default boolean m_7784_() { return false; }
    /** Asked before playing and every tick; false stops it. */
    default boolean m_7767_() { return true; }
}
