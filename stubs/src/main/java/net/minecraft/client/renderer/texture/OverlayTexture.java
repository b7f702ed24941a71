// Stand-in for Minecraft (not served here): only what the hypercar mod calls.
package net.minecraft.client.renderer.texture;

/** Overlay coordinates u | v << 16: u is the hurt tint, v the white flash; this one means neither. */
public class OverlayTexture {
    public static final int f_118083_ = 10 << 16;

    private OverlayTexture() {}
}
