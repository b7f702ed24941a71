/*
 * Keeps a capped queue of ground skid segments and draws them as flat dark quads. add stamps each
 * segment with the current game time and a base alpha. onRender, at the after-particles stage,
 * drops expired segments from the front and builds one camera-relative quad per segment. It fades
 * each segment over its last FADE ticks and then restores the render state it changed. Both
 * methods share the static SEGS deque, whose front holds the oldest segments.
 */
package com.example.hypercar.client.fx;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.Tesselator;
import com.mojang.blaze3d.vertex.VertexFormat;

import java.util.ArrayDeque;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.joml.Matrix4f;

/**
 * Short-lived dark skid segments laid on the ground under sliding wheels.
 * Client-only, rendered in world space.
 */
@Mod.EventBusSubscriber(modid = "hypercar", bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
public final class SkidMarks {

    private static final int LIFE = 200;   // ticks
    private static final int FADE = 70;    // last ticks fade out
    /**
     * At the cap, add drops the front entry before appending, so the queue never grows past 4000.
     */
    private static final int MAX = 4000;   // oldest segment is dropped beyond this
    private static final float HALF_WIDTH = 0.2f;

    /**
     * Immutable strip from (x0,y0,z0) to (x1,y1,z1), with its base alpha and the game time it was
     * laid.
     */
    private static final class Seg {
        final double x0, y0, z0, x1, y1, z1;
        final float alpha;
        final long born;

        Seg(double x0, double y0, double z0, double x1, double y1, double z1, float alpha, long born) {
            this.x0 = x0;
            this.y0 = y0;
            this.z0 = z0;
            this.x1 = x1;
            this.y1 = y1;
            this.z1 = z1;
            this.alpha = alpha;
            this.born = born;
        }
    }

    private static final ArrayDeque<Seg> SEGS = new ArrayDeque<>();

    private SkidMarks() {
    }

    /** strength in [0,1]: higher values give a more opaque segment */
    public static void add(double x0, double y0, double z0,
                           double x1, double y1, double z1, float strength) {
        // Without f_91073_ there is no game time to stamp the segment with, so the call is
        // ignored.
        if (Minecraft.m_91087_().f_91073_ == null) return;
        if (SEGS.size() >= MAX) SEGS.pollFirst();
        // Base alpha runs from 0.45 at strength 0 to 0.8 at strength 1.
        SEGS.addLast(new Seg(x0, y0, z0, x1, y1, z1,
                0.45f + 0.35f * strength, Minecraft.m_91087_().f_91073_.m_46467_()));
    }

    @SubscribeEvent
    public static void onRender(RenderLevelStageEvent event) {
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_PARTICLES) return;
        // Returns before any render state is touched, so nothing needs restoring.
        if (SEGS.isEmpty()) return;

        Minecraft mc = Minecraft.m_91087_();
        // Segments belong to the world that produced them, so with no f_91073_ they are discarded.
        if (mc.f_91073_ == null) {
            SEGS.clear();
            return;
        }
        // The partial tick lets the fade advance smoothly between ticks. Segments are appended in
        // birth order, so the expiry loop below only pops from the front until it meets a live
        // one.
        double now = mc.f_91073_.m_46467_() + event.getPartialTick();

        while (!SEGS.isEmpty() && now - SEGS.peekFirst().born > LIFE) SEGS.pollFirst();
        if (SEGS.isEmpty()) return;

        Vec3 cam = event.getCamera().m_90583_();
        Matrix4f pose = event.getPoseStack().m_85850_().m_252922_();

        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        RenderSystem.enableDepthTest();
        // Translucent strips don't write depth, so overlapping strips blend instead of hiding each
        // other.
        RenderSystem.depthMask(false);
        // With culling off, each quad shows whichever way its corners wind.
        RenderSystem.disableCull();
        // pull the strips toward the camera so they don't z-fight with the ground
        RenderSystem.enablePolygonOffset();
        RenderSystem.polygonOffset(-2f, -2f);
        RenderSystem.setShader(GameRenderer::m_172811_);

        BufferBuilder buf = Tesselator.m_85913_().m_85915_();
        buf.m_166779_(VertexFormat.Mode.QUADS, DefaultVertexFormat.f_85815_);

        for (Seg s : SEGS) {
            double dx = s.x1 - s.x0;
            double dz = s.z1 - s.z0;
            double len = Math.sqrt(dx * dx + dz * dz);
            // A zero-length segment has no direction and would divide by almost zero, so it is
            // skipped.
            if (len < 1.0e-4) continue;
            // The half-width offset is the XZ direction turned 90° and scaled to HALF_WIDTH. A
            // segment along +X (dx=1, dz=0) gives px=0 and pz=0.2, which makes a 0.4-wide strip
            // across Z.
            float px = (float) (-dz / len * HALF_WIDTH);
            float pz = (float) (dx / len * HALF_WIDTH);

            float age = (float) (now - s.born);
            // Alpha stays full until age 130, then falls linearly to zero at 200. At age 165, fade
            // is (200-165)/70 = 0.5, so a strength-1 segment gets a = 0.8*0.5*255 = 102.
            float fade = age > LIFE - FADE ? Math.max(0f, (LIFE - age) / FADE) : 1f;
            int a = (int) (s.alpha * fade * 255);

            // The camera position is subtracted in double before the float cast, which keeps
            // precision far from the world origin.
            float ax = (float) (s.x0 - cam.f_82479_), ay = (float) (s.y0 - cam.f_82480_), az = (float) (s.z0 - cam.f_82481_);
            float bx = (float) (s.x1 - cam.f_82479_), by = (float) (s.y1 - cam.f_82480_), bz = (float) (s.z1 - cam.f_82481_);

            // Corners go a-left, a-right, b-right, b-left, so the four vertices trace the quad's
            // outline. y is taken per endpoint, so the strip follows slopes.
            buf.m_252986_(pose, ax - px, ay, az - pz).m_6122_(18, 18, 20, a).m_5752_();
            buf.m_252986_(pose, ax + px, ay, az + pz).m_6122_(18, 18, 20, a).m_5752_();
            buf.m_252986_(pose, bx + px, by, bz + pz).m_6122_(18, 18, 20, a).m_5752_();
            buf.m_252986_(pose, bx - px, by, bz - pz).m_6122_(18, 18, 20, a).m_5752_();
        }

        Tesselator.m_85913_().m_85914_();

        // Undoes every state change made above, so later rendering is unaffected.
        RenderSystem.polygonOffset(0f, 0f);
        RenderSystem.disablePolygonOffset();
        RenderSystem.enableCull();
        RenderSystem.depthMask(true);
        RenderSystem.disableBlend();
    }
}
