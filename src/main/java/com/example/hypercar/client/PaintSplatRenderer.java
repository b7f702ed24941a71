/*
 * Draws each paint splat as one tinted square stuck flat against the block face it landed on. The
 * render method turns the pose to match the entity's face, spins the square within that plane and
 * lifts it slightly off the surface. It then emits four vertices sized by the entity's size and
 * coloured by its packed RGB. Every pose change is undone before the method returns.
 */
package com.example.hypercar.client;

import com.example.hypercar.entity.PaintSplatEntity;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;

public class PaintSplatRenderer extends EntityRenderer<PaintSplatEntity> {
    private static final ResourceLocation TEX = new ResourceLocation("hypercar", "textures/entity/paint_splat.png");

    public PaintSplatRenderer(EntityRendererProvider.Context context) {
        super(context);
        this.f_114477_ = 0f;
    }

    @Override
    public void m_7392_(PaintSplatEntity entity, float entityYaw, float partialTick, PoseStack pose, MultiBufferSource buffer, int light) {
        pose.m_85836_();
        switch (entity.getFace()) {
            // The square is built in the local XY plane facing +z, so the default branch, which
            // covers SOUTH, needs no turn.
            case UP -> pose.m_252781_(Axis.f_252529_.m_252977_(-90));
            case DOWN -> pose.m_252781_(Axis.f_252529_.m_252977_(90));
            case NORTH -> pose.m_252781_(Axis.f_252436_.m_252977_(180));
            case EAST -> pose.m_252781_(Axis.f_252436_.m_252977_(90));
            case WEST -> pose.m_252781_(Axis.f_252436_.m_252977_(-90));
            default -> {}
        }
        // deterministic in-plane rotation, plus a small per-entity offset off the
        // surface so overlapping splats don't z-fight
        pose.m_252781_(Axis.f_252403_.m_252977_((entity.m_19879_() * 53) % 360));
        // id % 8 picks one of eight layers 0.0007 apart, so the largest lift is 7 × 0.0007 =
        // 0.0049.
        pose.m_252880_(0, 0, (entity.m_19879_() % 8) * 0.0007f);

        // s is half the size, so the square spans exactly getSize() on each side.
        float s = entity.getSize() * 0.5f;
        int color = entity.getColor();
        // This unpacks 0xRRGGBB into 0–1 floats, so 0xFF8000 gives r = 1, g ≈ 0.502 and b = 0. The
        // top byte is ignored, and every splat uses the fixed alpha set below.
        float r = ((color >> 16) & 0xFF) / 255f;
        float g = ((color >> 8) & 0xFF) / 255f;
        float b = (color & 0xFF) / 255f;

        VertexConsumer vc = buffer.m_6299_(RenderType.m_110473_(TEX));
        var matrix = pose.m_85850_().m_252922_();
        var normal = pose.m_85850_().m_252943_();
        float a = 0.94f;
        // The corners go counter-clockwise. The texture's v = 0 row sits at +y, so the image is
        // not flipped.
        vc.m_252986_(matrix, -s, -s, 0).m_85950_(r, g, b, a).m_7421_(0, 1).m_86008_(OverlayTexture.f_118083_).m_85969_(light).m_252939_(normal, 0, 0, 1).m_5752_();
        vc.m_252986_(matrix, s, -s, 0).m_85950_(r, g, b, a).m_7421_(1, 1).m_86008_(OverlayTexture.f_118083_).m_85969_(light).m_252939_(normal, 0, 0, 1).m_5752_();
        vc.m_252986_(matrix, s, s, 0).m_85950_(r, g, b, a).m_7421_(1, 0).m_86008_(OverlayTexture.f_118083_).m_85969_(light).m_252939_(normal, 0, 0, 1).m_5752_();
        vc.m_252986_(matrix, -s, s, 0).m_85950_(r, g, b, a).m_7421_(0, 0).m_86008_(OverlayTexture.f_118083_).m_85969_(light).m_252939_(normal, 0, 0, 1).m_5752_();

        pose.m_85849_();
    }

    @Override
    public ResourceLocation m_5478_(PaintSplatEntity entity) {
        return TEX;
    }
}
