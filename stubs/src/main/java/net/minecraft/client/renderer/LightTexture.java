// Stand-in for Minecraft (not served here): only what the hypercar mod calls.
package net.minecraft.client.renderer;

/** Packed light: block light (0..15) in bits 4..7 of the low half, sky light in bits 20..23 of the high half. */
public class LightTexture {
    private LightTexture() {}

    public static int m_109885_(int block, int sky) { return block << 4 | sky << 20; }

    public static int m_109894_(int packed) { return packed >>> 20 & 0xFFFF; }
}
