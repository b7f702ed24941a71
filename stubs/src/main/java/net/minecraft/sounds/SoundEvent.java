// Stand-in for Minecraft (not served here): only what the hypercar mod calls.
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;

public class SoundEvent {
    private final ResourceLocation location;
    private final float range;

    protected SoundEvent(ResourceLocation location, float range) { this.location = location; this.range = range; }

    /** A sound heard up to 16 blocks away at volume 1, further when louder. */
    public static SoundEvent m_262824_(ResourceLocation location) { return new SoundEvent(location, 16f); }
    public static SoundEvent createVariableRangeEvent(ResourceLocation location) { return m_262824_(location); }

    public ResourceLocation getLocation() { return location; }
    public float getRange(float volume) { return volume > 1f ? range * volume : range; }
    @Override public String toString() { return location.toString(); }
}
