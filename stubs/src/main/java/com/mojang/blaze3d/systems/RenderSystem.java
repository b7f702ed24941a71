// Stand-in for Mojang (not served here): only what the hypercar mod calls.
package com.mojang.blaze3d.systems;

import com.mojang.blaze3d.platform.GlStateManager;
import com.mojang.blaze3d.vertex.VertexFormat;
import java.util.function.Supplier;
import net.minecraft.client.renderer.ShaderInstance;
import net.minecraft.resources.ResourceLocation;

/** No GL here: every call only records the state it sets, so a draw can be labelled by it. */
public final class RenderSystem {
    private static boolean blend, depthTest = true, polygonOffset;
    private static GlStateManager.DestFactor dst = GlStateManager.DestFactor.ONE_MINUS_SRC_ALPHA;
    private static float offsetFactor, offsetUnits;
    private static ShaderInstance shader;
    private static final ResourceLocation[] TEXTURES = new ResourceLocation[12];

    private RenderSystem() {}

    public static void enableBlend() { blend = true; }
    public static void disableBlend() { blend = false; }
    public static void defaultBlendFunc() { blendFunc(GlStateManager.SourceFactor.SRC_ALPHA, GlStateManager.DestFactor.ONE_MINUS_SRC_ALPHA); }
    /**
     * The source factor is ignored here, unlike Minecraft, which hands both factors to GL; only
     * the destination factor is kept, for drawKey.
     */
    public static void blendFunc(GlStateManager.SourceFactor s, GlStateManager.DestFactor d) { dst = d; }
    public static void enableDepthTest() { depthTest = true; }
    public static void disableDepthTest() { depthTest = false; }
    /**
     * Depth writes and culling are ignored here, unlike Minecraft, which sets them in GL; drawKey
     * never shows them.
     */
    public static void depthMask(boolean write) {}
    public static void enableCull() {}
    public static void disableCull() {}
    public static void enablePolygonOffset() { polygonOffset = true; }
    public static void disablePolygonOffset() { polygonOffset = false; }
    public static void polygonOffset(float factor, float units) { offsetFactor = factor; offsetUnits = units; }
    public static void setShader(Supplier<ShaderInstance> s) { shader = s.get(); }
    public static void setShaderTexture(int unit, ResourceLocation tex) { if (unit >= 0 && unit < TEXTURES.length) TEXTURES[unit] = tex; }

    /** Label of an immediate draw: shader, mode, texture (when the format has UVs) and the non-default state. */
    public static String drawKey(VertexFormat.Mode mode, VertexFormat format) {
        StringBuilder sb = new StringBuilder(shader == null ? "no_shader" : shader.getName()).append(' ').append(mode.name().toLowerCase());
        if (format.has("UV0") && TEXTURES[0] != null) sb.append(' ').append(TEXTURES[0]);
        if (blend) sb.append(dst == GlStateManager.DestFactor.ONE ? " blend_add" : " blend");
        if (polygonOffset) sb.append(" offset(").append(offsetFactor).append(',').append(offsetUnits).append(')');
        if (!depthTest) sb.append(" no_depth");
        return sb.toString();
    }
}
