// Stand-in for Mojang (not served here): only what the hypercar mod calls.
package com.mojang.blaze3d.platform;

public class GlStateManager {
    private GlStateManager() {}

    public enum SourceFactor { SRC_ALPHA }

    public enum DestFactor { ONE, ONE_MINUS_SRC_ALPHA }
}
