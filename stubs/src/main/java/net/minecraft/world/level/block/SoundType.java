// Stand-in for Minecraft (not served here): only what the hypercar mod calls.
package net.minecraft.world.level.block;

public class SoundType {
    public static final SoundType STONE = new SoundType("stone", 1f, 1f);
    public static final SoundType f_56743_ = new SoundType("metal", 1f, 1.5f);

    private final String name;

    public SoundType(String name, float volume, float pitch) { this.name = name; }
    @Override public String toString() { return name; }
}
