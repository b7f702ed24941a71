// Stand-in for Minecraft (not served here): only what the hypercar mod calls.
package net.minecraft.sounds;

public enum SoundSource {
    MASTER, BLOCKS, NEUTRAL, PLAYERS, AMBIENT;

    public String getName() { return name().toLowerCase(java.util.Locale.ROOT); }
}
