// Stand-in for Minecraft (not served here): only what the hypercar mod calls.
package net.minecraft.world.flag;

public final class FeatureFlagSet {
    private final String name;
    FeatureFlagSet(String name) { this.name = name; }
    @Override public String toString() { return name; }
}
