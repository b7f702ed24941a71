/*
 * Draws a GUI overlay of radial white streaks while the local player rides a HypercarEntity. The
 * overlay maps the car's speed, as a fraction of its maximum, to an intensity k. k is 0 below
 * START, 1 at FULL and above, and smoothstepped in between. The draw method then builds one
 * triangle per streak from a seeded Random, so the pattern holds still between seed changes. It
 * changes the blend, depth and shader state and restores blend and depth once the triangles are
 * submitted.
 */
package com.example.hypercar.client;

import com.example.hypercar.entity.HypercarEntity;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.BufferUploader;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.Tesselator;
import com.mojang.blaze3d.vertex.VertexFormat;

import java.util.Random;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.client.gui.overlay.IGuiOverlay;

import org.joml.Matrix4f;

/** Racing speed lines that ramp in and scale with speed. */
public final class SpeedLinesOverlay {

    /**
     * These are fractions of maxSpeed; the streaks start at 60% of top speed and reach full
     * strength at 95%.
     */
    public static final float START = 0.60f, FULL = 0.95f;

    public static final IGuiOverlay OVERLAY = (gui, g, partialTick, width, height) -> {
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null || mc.f_91073_ == null) return;
        if (mc.f_91066_.f_92062_) return;
        Entity vehicle = mc.f_91074_.m_20202_();
        if (!(vehicle instanceof HypercarEntity car)) return;

        float top = (float) car.maxSpeed();
        float frac = Mth.m_14036_(Math.abs(car.getSpeedBpt()) / top, 0f, 1f);
        // For example, frac 0.775 gives (0.775 − 0.60) / 0.35 = 0.5, and the smoothstep leaves it
        // at 0.5.
        float k = Mth.m_14036_((frac - START) / (FULL - START), 0f, 1f);
        k = k * k * (3f - 2f * k); // smoothstep
        // Near-zero intensity skips drawing entirely rather than emitting invisible triangles.
        if (k <= 0.01f) return;

        draw(g.m_280168_().m_85850_().m_252922_(), width, height, k, mc.f_91073_.m_46467_());
    };

    private SpeedLinesOverlay() {}

    private static void draw(Matrix4f m, int w, int h, float k, long gameTime) {
        float cx = w / 2f, cy = h / 2f;
        float half = (float) Math.hypot(cx, cy);
        // The base line width scales with screen height, so a height of 1080 gives 2, and it never
        // drops below 1.
        float px = Math.max(1f, h / 540f);
        // The line count grows with k, from 18 streaks at k = 0 to 80 at k = 1.
        int count = (int) (18 + 62 * k);
        // seed changes only every two game ticks
        Random rnd = new Random((gameTime / 2L) * 7919L + 17L);

        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        RenderSystem.disableDepthTest();
        RenderSystem.setShader(GameRenderer::m_172811_);
        BufferBuilder bb = Tesselator.m_85913_().m_85915_();
        // Each streak is exactly three vertices: the tip at rIn and two outer corners spread along
        // the perpendicular.
        bb.m_166779_(VertexFormat.Mode.TRIANGLES, DefaultVertexFormat.f_85815_);

        for (int i = 0; i < count; i++) {
            double ang = rnd.nextDouble() * Math.PI * 2;
            float dx = (float) Math.cos(ang), dy = (float) Math.sin(ang);
            float nx = -dy, ny = dx; // perpendicular for line width

            // At k = 1 the inner end falls between 0.28 and 0.58 of the half-diagonal; at k = 0 it
            // falls between 0.36 and 0.66.
            float rIn = half * (0.36f + 0.30f * rnd.nextFloat() - 0.08f * k); // inner end moves inward as k grows
            float rOut = half * (1.02f + 0.10f * rnd.nextFloat());            // always reach past the edges
            float width = px * (1.2f + 4.8f * rnd.nextFloat() * rnd.nextFloat()) * (0.6f + 0.8f * k);
            float alpha = (0.45f + 0.50f * rnd.nextFloat()) * k;

            float ix = cx + dx * rIn, iy = cy + dy * rIn;
            float ox = cx + dx * rOut, oy = cy + dy * rOut;

            // transparent inner tip fading in to full alpha at the outer end
            bb.m_252986_(m, ix, iy, 0).m_85950_(1f, 1f, 1f, 0f).m_5752_();
            bb.m_252986_(m, ox + nx * width, oy + ny * width, 0).m_85950_(1f, 1f, 1f, alpha).m_5752_();
            bb.m_252986_(m, ox - nx * width, oy - ny * width, 0).m_85950_(1f, 1f, 1f, alpha).m_5752_();
        }

        // The triangles are submitted here; the depth test and blending are then put back to the
        // state this method assumed.
        BufferUploader.m_231202_(bb.m_231175_());
        RenderSystem.enableDepthTest();
        RenderSystem.disableBlend();
    }
}
