// Stand-in for Minecraft (not served here): only what the hypercar mod calls.
package net.minecraft.world.flag;

public final class FeatureFlags {
    public static final FeatureFlagSet f_244332_ = new FeatureFlagSet("vanilla");
    private FeatureFlags() {}
}
