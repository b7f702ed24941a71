/*
 * Draws headlight light after particles render for each client-side car whose lights are on. For
 * each car it interpolates position and yaw to the partial tick, places the two mesh lamps in
 * world space, and lays a grid of ground points ahead of their midpoint. Block ray casts give the
 * ground heights; these are cached per entity id in GRIDS and redone only when the world tick
 * changes, so several frames within one tick reuse them. One buffer collects lamp flares and
 * ground quads for all cars. It is set up on the first qualifying car and drawn once at the end,
 * and then GRIDS entries whose id no longer resolves to an entity are dropped.
 */
package com.example.hypercar.client.fx;

import com.example.hypercar.client.HypercarMesh;
import com.example.hypercar.entity.CarSpec;
import com.example.hypercar.entity.HypercarEntity;
import com.mojang.blaze3d.platform.GlStateManager;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.Tesselator;
import com.mojang.blaze3d.vertex.VertexFormat;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.LightLayer;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.joml.Matrix4f;

/**
 * Headlight ground spot: a grid of additive quads laid on the ground ahead of
 * each car with its lights on, brightest near the car, fading with distance
 * and feathered toward the edges. The same pass draws a small glowing disc at
 * each of the two headlight lamps. Dimmer in daylight; skipped for cars more
 * than 90 blocks from the camera.
 */
@Mod.EventBusSubscriber(modid = "hypercar", bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
public final class CarLightFx {

    // grid: ROWS along the forward axis x COLS across the beam
    private static final int ROWS = 28;
    /**
     * Columns sample the beam at evenly spaced side fractions from -1 to 1; with 9 columns the
     * step is 0.25 and the middle column (c = 4) lies on the centre line.
     */
    private static final int COLS = 9;
    /**
     * Nominal beam length: rowDist(ROWS) comes to 1.8 + 38 = 39.8, and vert fades alpha to zero at
     * along = REACH, so the pool is fully faded just before the last row.
     */
    private static final float REACH = 38f;

    private static float rowDist(int r) {
        // rows are packed closer near the car and spread out further ahead
        float t = r / (float) ROWS;
        // Quadratic plus linear in t: r = 0 gives 1.8, r = 14 (t = 0.5) gives 1.8 + 5.225 + 8.55 =
        // 15.575, and r = 28 gives 39.8.
        return 1.8f + REACH * t * t * 0.55f + REACH * t * 0.45f;
    }

    private static float halfWidth(float dist) {
        // Half-width grows linearly with distance: about 1.59 at the first row (1.8) and about
        // 7.67 at the last (39.8), so the beam widens into a wedge.
        return 1.3f + dist * 0.16f;
    }

    /** Per-entity ground heights, resampled once per game tick. */
    private static final class Grid {
        /**
         * Long.MIN_VALUE never equals a world time, so a fresh grid is sampled the first time it
         * is used.
         */
        long tick = Long.MIN_VALUE;
        /**
         * Alpha multiplier shared by flares and ground quads: 1 in the dark, 0.22 otherwise,
         * recomputed together with the heights.
         */
        float strength = 1f;
        /**
         * Row-major with index r * COLS + c, with ROWS + 1 rows because each quad spans from row r
         * to row r + 1.
         */
        final float[] y = new float[(ROWS + 1) * COLS];
        /**
         * False where the downward ray hit no block; any quad with such a corner is skipped.
         */
        final boolean[] ok = new boolean[(ROWS + 1) * COLS];
    }

    /**
     * Keyed by entity id; entries are created on demand and pruned at the end of every onRender
     * call that has a level.
     */
    private static final Map<Integer, Grid> GRIDS = new HashMap<>();

    private CarLightFx() {
    }

    @SubscribeEvent
    public static void onRender(RenderLevelStageEvent event) {
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_PARTICLES) {
            return;
        }
        Minecraft mc = Minecraft.m_91087_();
        // Without a level the cache is cleared so ids from an earlier world are not matched to new
        // entities.
        if (mc.f_91073_ == null) {
            GRIDS.clear();
            return;
        }
        float pt = event.getPartialTick();
        var cam = event.getCamera().m_90583_();
        // Pose matrix applied to every vertex; all positions passed to it are made camera-relative
        // first.
        Matrix4f m = event.getPoseStack().m_85850_().m_252922_();
        // World tick counter, compared with Grid.tick to decide when heights must be resampled.
        long now = mc.f_91073_.m_46467_();

        // Stays null until the first car passes the filters, so with no lit car in range no render
        // state is changed and nothing is drawn.
        BufferBuilder b = null;
        for (Entity entity : mc.f_91073_.m_104735_()) {
            if (!(entity instanceof HypercarEntity car) || !car.isLightsOn()) {
                continue;
            }
            // Compared against 90 squared, matching the 90-block cutoff without a square root.
            if (car.m_20238_(cam) > 90.0 * 90.0) {
                continue;
            }

            // Position is blended between the previous and current tick by the partial tick so the
            // pool follows the car smoothly between ticks.
            double ox = Mth.m_14139_(pt, car.f_19854_, car.m_20185_());
            double oy = Mth.m_14139_(pt, car.f_19855_, car.m_20186_());
            double oz = Mth.m_14139_(pt, car.f_19856_, car.m_20189_());
            // Yaw is interpolated the same way, then converted to radians for the trig below.
            float yaw = (float) Math.toRadians(Mth.m_14189_(pt, car.f_19859_, car.m_146908_()));
            // forward and sideways unit vectors from the interpolated yaw
            double fx = -Math.sin(yaw);
            // For yaw 0 forward is (0, 0, 1) and side is (1, 0, 0); for yaw 90 degrees forward is
            // (-1, 0, 0) and side is (0, 0, 1).
            double fz = Math.cos(yaw);
            double lx = Math.cos(yaw);
            double lz = Math.sin(yaw);

            // world positions of the mesh's two headlight lamps
            HypercarMesh mesh = HypercarMesh.get(car.getModel());
            double effectiveScale = CarSpec.SCALE; // mesh-to-world scale
            // One slot per side; a slot stays null when the mesh has no lamp there, and the flare
            // loop skips it.
            double[][] lampW = new double[2][];
            // Running sums of lamp x and z and their count, used for the midpoint below.
            double cx = 0, cz = 0;
            int cn = 0;
            if (mesh != null) {
                for (int side = 0; side < 2; side++) {
                    float[] lamp = mesh.lamps[side];
                    if (lamp == null) {
                        continue;
                    }
                    // Lamp offsets are in mesh units: index 0 goes along the side vector, index 2
                    // along forward and index 1 straight up, each times the scale, so the lamps
                    // turn with the car's yaw.
                    double wx = ox + lx * lamp[0] * effectiveScale + fx * lamp[2] * effectiveScale;
                    double wy = oy + lamp[1] * effectiveScale;
                    double wz = oz + lz * lamp[0] * effectiveScale + fz * lamp[2] * effectiveScale;
                    lampW[side] = new double[]{wx, wy, wz};
                    cx += wx;
                    cz += wz;
                    cn++;
                }
            }
            // grid origin: midpoint of the lamps, or 2.4 m ahead of the car
            // when the model has no lamps
            double bx = cn > 0 ? cx / cn : ox + fx * 2.4;
            double bz = cn > 0 ? cz / cn : oz + fz * 2.4;

            // The first sighting of an id creates a grid whose tick of MIN_VALUE forces immediate
            // sampling.
            Grid g = GRIDS.computeIfAbsent(car.m_19879_(), id -> new Grid());
            // Heights are resampled at most once per world tick per car; frames within the same
            // tick reuse them even though the car has moved slightly.
            if (g.tick != now) {
                g.tick = now;
                // Dark when the sky light at the car's block position minus the value of m_7445_
                // is below 9.
                boolean dark = mc.f_91073_.m_45517_(LightLayer.SKY, car.m_20183_())
                        - mc.f_91073_.m_7445_() < 9;
                g.strength = dark ? 1f : 0.22f;   // dimmer in daylight
                for (int r = 0; r <= ROWS; r++) {
                    float d = rowDist(r);
                    float hw = halfWidth(d);
                    for (int c = 0; c < COLS; c++) {
                        // Side fraction from -1 to 1: with COLS = 9, c = 0 gives -1, c = 4 gives 0
                        // and c = 8 gives 1.
                        float s = -1f + 2f * c / (COLS - 1);
                        double px = bx + fx * d + lx * s * hw;
                        double pz = bz + fz * d + lz * s * hw;
                        // The ray runs from 2.5 above to 4.0 below the car's origin height, so
                        // ground lying more than 4 below the car is not found and that cell is
                        // marked invalid.
                        Vec3 top = new Vec3(px, oy + 2.5, pz);
                        Vec3 bot = new Vec3(px, oy - 4.0, pz);
                        BlockHitResult hit = mc.f_91073_.m_45547_(new ClipContext(top, bot,
                                ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, car));
                        int i = r * COLS + c;
                        // Only a block hit counts; the y of the hit point becomes that cell's
                        // ground height.
                        if (hit.m_6662_() == HitResult.Type.BLOCK) {
                            g.y[i] = (float) hit.m_82450_().f_82480_;
                            g.ok[i] = true;
                        } else {
                            // The old height is left in place; only the flag is cleared, and the
                            // flag alone decides use.
                            g.ok[i] = false;
                        }
                    }
                }
            }

            // State is set once for all cars: additive blending (SRC_ALPHA, ONE), depth test
            // without depth writes, no culling so winding does not matter, and a negative polygon
            // offset that pulls the quads toward the camera so they do not z-fight with the
            // ground.
            if (b == null) {
                RenderSystem.enableBlend();
                RenderSystem.blendFunc(GlStateManager.SourceFactor.SRC_ALPHA, GlStateManager.DestFactor.ONE);
                RenderSystem.enableDepthTest();
                RenderSystem.depthMask(false);
                RenderSystem.disableCull();
                RenderSystem.enablePolygonOffset();
                RenderSystem.polygonOffset(-3, -3);
                RenderSystem.setShader(GameRenderer::m_172811_);
                b = Tesselator.m_85913_().m_85915_();
                b.m_166779_(VertexFormat.Mode.QUADS, DefaultVertexFormat.f_85815_);
            }

            // lamp flares first, then the ground pool
            if (b != null) {
                // Each lamp present gets a disc at its world position, oriented across the car by
                // the side vector.
                for (double[] lw : lampW) {
                    if (lw != null) {
                        flare(b, m, cam, lw[0], lw[1], lw[2], lx, lz, g.strength);
                    }
                }
            }

            // Quads join row r to r + 1 and column c to c + 1, giving 28 by 8 cells; corner x and
            // z are recomputed with the same formulas used in sampling, so they line up with the
            // cached heights.
            for (int r = 0; r < ROWS; r++) {
                float d0 = rowDist(r);
                float d1 = rowDist(r + 1);
                float hw0 = halfWidth(d0);
                float hw1 = halfWidth(d1);
                for (int c = 0; c < COLS - 1; c++) {
                    int i00 = r * COLS + c;
                    int i01 = i00 + 1;
                    int i10 = i00 + COLS;
                    int i11 = i10 + 1;
                    // A cell is drawn only if all four corners found ground, so the pool ends at
                    // drop-offs instead of using stale heights.
                    if (!(g.ok[i00] && g.ok[i01] && g.ok[i10] && g.ok[i11])) {
                        continue;
                    }
                    float s0 = -1f + 2f * c / (COLS - 1);
                    float s1 = -1f + 2f * (c + 1) / (COLS - 1);
                    // Corners go (d0, s0), (d0, s1), (d1, s1), (d1, s0), walking round the cell as
                    // QUADS mode expects.
                    vert(b, m, cam, bx + fx * d0 + lx * s0 * hw0, g.y[i00], bz + fz * d0 + lz * s0 * hw0, d0, s0, g.strength);
                    vert(b, m, cam, bx + fx * d0 + lx * s1 * hw0, g.y[i01], bz + fz * d0 + lz * s1 * hw0, d0, s1, g.strength);
                    vert(b, m, cam, bx + fx * d1 + lx * s1 * hw1, g.y[i11], bz + fz * d1 + lz * s1 * hw1, d1, s1, g.strength);
                    vert(b, m, cam, bx + fx * d1 + lx * s0 * hw1, g.y[i10], bz + fz * d1 + lz * s0 * hw1, d1, s0, g.strength);
                }
            }
        }
        // Draws the collected vertices once for all cars, then resets polygon offset, culling,
        // depth writes and blending.
        if (b != null) {
            Tesselator.m_85913_().m_85914_();
            RenderSystem.polygonOffset(0f, 0f);
            RenderSystem.disablePolygonOffset();
            RenderSystem.enableCull();
            RenderSystem.depthMask(true);
            RenderSystem.defaultBlendFunc();
            RenderSystem.disableBlend();
        }
        // Runs every frame so grids of entities that have left the level do not accumulate.
        GRIDS.keySet().removeIf(id -> mc.f_91073_.m_6815_(id) == null);
    }

    /** Glowing disc at a lamp position. */
    private static void flare(BufferBuilder b, Matrix4f m, Vec3 cam,
                              double wx, double wy, double wz, double lx, double lz, float strength) {
        // disc in the vertical plane across the car: bright centre fading to a
        // transparent rim, drawn as a fan of degenerate quads
        int N = 14;
        // Disc radius in blocks; with N = 14 each segment spans about 25.7 degrees.
        float R = 0.30f;
        // Centre alpha: strength 1 gives 0.9, and daylight strength 0.22 gives 0.9 * 0.493, about
        // 0.44; the min caps it at 1.
        float alpha = Math.min(1f, 0.9f * (0.35f + 0.65f * strength));

        // The camera offset is taken in double before the cast to float, keeping precision far
        // from the world origin.
        float ox = (float) (wx - cam.f_82479_);
        float oy = (float) (wy - cam.f_82480_);
        float oz = (float) (wz - cam.f_82481_);
        for (int i = 0; i < N; i++) {
            double a0 = Math.PI * 2 * i / N;
            double a1 = Math.PI * 2 * (i + 1) / N;
            // Rim points move along the car's side vector and vertically, so the disc faces along
            // the car's forward axis.
            float x0 = (float) (ox + lx * Math.cos(a0) * R);
            float y0 = (float) (oy + Math.sin(a0) * R);
            float z0 = (float) (oz + lz * Math.cos(a0) * R);
            float x1 = (float) (ox + lx * Math.cos(a1) * R);
            float y1 = (float) (oy + Math.sin(a1) * R);
            float z1 = (float) (oz + lz * Math.cos(a1) * R);
            // Each segment is a quad with the centre vertex repeated, which renders as a triangle
            // from the bright centre to two transparent rim points.
            b.m_252986_(m, ox, oy, oz).m_85950_(1f, 0.95f, 0.75f, alpha).m_5752_();
            b.m_252986_(m, x0, y0, z0).m_85950_(1f, 0.9f, 0.6f, 0f).m_5752_();
            b.m_252986_(m, x1, y1, z1).m_85950_(1f, 0.9f, 0.6f, 0f).m_5752_();
            b.m_252986_(m, ox, oy, oz).m_85950_(1f, 0.95f, 0.75f, alpha).m_5752_();
        }
    }

    private static void vert(BufferBuilder b, Matrix4f m, Vec3 cam,
                             double x, float y, double z, float along, float side, float strength) {
        // fal is 1 at the car and 0 at REACH; at along = 19 it is 0.5.
        float fal = Mth.m_14036_(1f - along / REACH, 0f, 1f);   // fade with distance
        float taper = Mth.m_14036_(1f - side * side, 0f, 1f);   // feather the edges
        // Example at night (strength 1), along 19, side 0.5: fal^1.5 is about 0.354, taper 0.75
        // gives about 0.688, so a is about 0.34 * 0.354 * 0.688, roughly 0.083; edge columns (side
        // ±1) get alpha 0.
        float a = 0.34f * strength * (float) Math.pow(fal, 1.5) * (float) Math.pow(taper, 1.3);
        // Raised 0.04 above the hit height so the quad sits just over the block surface.
        b.m_252986_(m, (float) (x - cam.f_82479_), (float) (y + 0.04 - cam.f_82480_), (float) (z - cam.f_82481_))
                .m_85950_(1f, 0.9f, 0.62f, a).m_5752_();
    }
}
