/*
 * Draws a hypercar entity from its loaded mesh. It builds a pose from the climb offset, the yaw
 * and, when not viewed from inside, a tilt driven by acceleration and slip. It then interpolates
 * wheel, steering, yoke and door state between ticks. Before calling HypercarMesh.render it sets
 * the mesh's static insideView, lightsOn and ventDeg, because drawPart reads them during that
 * call. Camera distance picks the LOD and whether the interior and the instrument cluster are
 * drawn.
 */
package com.example.hypercar.client;

import com.example.hypercar.entity.CarModel;
import com.example.hypercar.entity.CarSpec;
import com.example.hypercar.entity.HypercarEntity;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;

import org.joml.Matrix3f;
import org.joml.Matrix4f;

public class HypercarRenderer extends EntityRenderer<HypercarEntity> {
    private static final ResourceLocation TEXTURE = new ResourceLocation("hypercar", "textures/entity/v12_apex.png");
    // Beyond 40 blocks the low-detail LOD is drawn; the interior and cluster only within 14 blocks.
    private static final double LOD_DISTANCE_SQ = 40.0 * 40.0;
    /**
     * Squared radii are compared against squared distance, so no square root is needed: 1600 for
     * LOD, 196 for interior.
     */
    private static final double INTERIOR_DISTANCE_SQ = 14.0 * 14.0;

    public HypercarRenderer(EntityRendererProvider.Context ctx) {
        super(ctx);
        f_114477_ = 1.8f;
    }

    /**
     * Smoothstep on a 0..1 input, e.g. 0.25 gives 0.15625 and 0.5 stays 0.5; used to ease door
     * progress before the mesh applies its own door phases.
     */
    private static float ease(float t) {
        return t * t * (3.0f - 2.0f * t); // smoothstep
    }

    @Override
    public void m_7392_(HypercarEntity entity, float entityYaw, float partialTicks, PoseStack pose,
                      MultiBufferSource buffer, int light) {
        // A mesh that failed to load returns null, so the car is skipped without retrying, and
        // only the super call runs.
        HypercarMesh mesh = HypercarMesh.get(entity.getModel());
        if (mesh != null) {
            pose.m_85836_();
            // Climb offset is interpolated between its previous and current tick values, like
            // every other animated value below.
            pose.m_85837_(0.0, Mth.m_14179_(partialTicks, entity.climbOffO, entity.climbOff), 0.0);
            pose.m_252781_(Axis.f_252436_.m_252977_(-entityYaw));

            // Body tilt: acceleration drives pitch, slip drives roll. Skipped when the local player rides
            // this car in first person so the view doesn't tilt.
            float accelNorm = Mth.m_14036_(Mth.m_14179_(partialTicks, entity.accelO, entity.accel) / 0.03f, -0.4f, 1.2f);
            float slipNow = Mth.m_14179_(partialTicks, entity.slipAnimO, entity.slipAnim);
            Minecraft mcc = Minecraft.m_91087_();
            boolean inside = mcc.f_91074_ != null
                    && mcc.f_91074_.m_20202_() == entity
                    && mcc.f_91066_.m_92176_().m_90612_();
            float bodyScale = CarSpec.SCALE;
            if (!inside) {
                float pitchDeg = -accelNorm * 2.4f; // nose dips on accel, rises under braking
                // Slip is clamped to plus or minus 1, so roll stays within plus or minus 3
                // degrees.
                float rollDeg = -Mth.m_14036_(slipNow, -1.0f, 1.0f) * 5.0f * 0.6f;
                // Lift raises the body so a tilted car does not sink; e.g. 3 degrees of roll adds
                // 1.23·sin 3° ≈ 0.064 and 2.4 degrees of pitch adds 2.2·sin 2.4° ≈ 0.092.
                float lift = 1.23f * Mth.m_14031_(Math.abs(rollDeg) * 0.017453292F)
                           + 2.2f * Mth.m_14031_(Math.abs(pitchDeg) * 0.017453292F);
                pose.m_85837_(0.0, lift, 0.0);
                pose.m_252781_(Axis.f_252529_.m_252977_(pitchDeg));
                pose.m_252781_(Axis.f_252403_.m_252977_(rollDeg));
            }
            // Scale comes after the tilt, so lift and the climb offset are in unscaled units.
            pose.m_85841_(bodyScale, bodyScale, bodyScale);
            int rgb = entity.getColorRGB();
            // Channels are unpacked from 0xRRGGBB, e.g. 0xFF8000 gives 1.0, 0.502, 0.0.
            float r = ((rgb >> 16) & 0xFF) / 255.0f;
            float g = ((rgb >> 8) & 0xFF) / 255.0f;
            float b = (rgb & 0xFF) / 255.0f;
            float spin = Mth.m_14179_(partialTicks, entity.wheelAngleO, entity.wheelAngle);
            float steer = Mth.m_14179_(partialTicks, entity.steerAnimO, entity.steerAnim);
            float steerDeg = -steer * CarSpec.MAX_STEER_DEG; // front wheel steer angle
            float yokeSteer = Mth.m_14179_(partialTicks, entity.yokeAnimO, entity.yokeAnim);
            float steerWheelDeg = -yokeSteer * CarSpec.STEER_WHEEL_LOCK_DEG;
            float doorL = ease(Mth.m_14179_(partialTicks, entity.doorAnimO[0], entity.doorAnim[0]));
            float doorR = ease(Mth.m_14179_(partialTicks, entity.doorAnimO[1], entity.doorAnim[1]));
            // Vents open with speed, fully open at 75% of top speed, and only while the engine runs.
            float spdFrac = Mth.m_14036_(Math.abs(entity.getSpeedBpt()) / (float) entity.maxSpeed(), 0.0f, 1.0f);
            float ventOpen = Mth.m_14036_(spdFrac / 0.75f, 0.0f, 1.0f);
            // These statics are shared by every car drawn, so each car must set them right before
            // its own render call.
            HypercarMesh.insideView = inside;
            HypercarMesh.lightsOn = entity.isLightsOn();
            HypercarMesh.ventDeg = 45.0f * ventOpen * ventOpen * (3.0f - 2.0f * ventOpen)
                    * (entity.isEngineOn() ? 1.0f : 0.0f);
            // LOD and interior visibility follow the camera's distance to the car.
            Camera cc = f_114476_.f_114358_;
            // With no camera the distance is 0, which selects LOD 0 and shows the interior.
            double distSq = cc != null ? cc.m_90583_().m_82531_(entity.m_20185_(), entity.m_20186_(), entity.m_20189_()) : 0.0;
            // The LOD switches to 1 once distSq passes 1600, i.e. beyond 40 blocks.
            int lod = distSq > LOD_DISTANCE_SQ ? 1 : 0;
            mesh.render(pose, buffer, TEXTURE, light, OverlayTexture.f_118083_, r, g, b, spin, steerDeg, steerWheelDeg, doorL, doorR,
                    lod, distSq < INTERIOR_DISTANCE_SQ, entity.getColorIndex() >= HypercarEntity.DYE_BASE, r, g, b);
            if (entity.getModel().hasCluster && distSq < INTERIOR_DISTANCE_SQ) {
                // For example, 0.5 blocks per tick gives 36 km/h.
                int kmh = Math.round(Math.abs(entity.getSpeedBpt()) * 72.0f); // b/t × 20 t/s × 3.6
                pose.m_85836_();
                if (entity.getModel() == CarModel.SOLO) {
                    // Reposition and shrink the cluster for this model.
                    pose.m_252880_(0.0f, 0.905f, 0.822f);
                    pose.m_85841_(0.85f, 0.85f, 0.85f);
                    pose.m_252880_(-0.388f, -0.735f, -0.685f);
                }
                HypercarCluster.render(pose, buffer.m_6299_(RenderType.m_110458_(TEXTURE)), OverlayTexture.f_118083_,
                        entity.isEngineOn(), kmh, entity.getRpm(), entity.getGear(), entity.getFuel());
                pose.m_85849_();
            }
            // This pop balances the push at the top; the super call below runs with the caller's
            // untouched pose.
            pose.m_85849_();
        }
        super.m_7392_(entity, entityYaw, partialTicks, pose, buffer, light);
    }

    /** Translucent light beams from both headlamps: each a frustum 24 m long, widening to 3.4 m and dropping 0.9 m, fading out with distance. */
    private void renderBeams(HypercarMesh mesh, PoseStack pose, MultiBufferSource buffer) {
        VertexConsumer vc = buffer.m_6299_(RenderType.m_110473_(TEXTURE));
        Matrix4f m = pose.m_85850_().m_252922_();
        Matrix3f nm = pose.m_85850_().m_252943_();
        float u = 0.5f / 16.0f, v = 0.5f / 16.0f;
        int full = 0xF000F0;
        float len = 24.0f, w0 = 0.07f, h0 = 0.05f, w1 = 3.4f, h1 = 1.1f, drop = 0.9f, a0 = 0.22f;
        for (float[] lamp : mesh.lamps) {
            if (lamp == null) continue;
            float x = lamp[0], y = lamp[1], z = lamp[2] + 0.05f;
            float[][] n0 = {{x - w0, y - h0, z}, {x + w0, y - h0, z}, {x + w0, y + h0, z}, {x - w0, y + h0, z}};
            float[][] f0 = {{x - w1, y - h1 - drop, z + len}, {x + w1, y - h1 - drop, z + len}, {x + w1, y + h1 - drop, z + len}, {x - w1, y + h1 - drop, z + len}};
            for (int i = 0; i < 4; i++) {
                int j = (i + 1) % 4;
                quad(vc, m, nm, n0[i], n0[j], f0[j], f0[i], a0, u, v, full);
            }
        }
    }

    private static void quad(VertexConsumer vc, Matrix4f m, Matrix3f nm, float[] a, float[] b, float[] c, float[] d,
                             float a0, float u, float v, int light) {
        float[][] p = {a, b, c, d};
        float[] al = {a0, a0, 0.0f, 0.0f};
        for (int i = 0; i < 4; i++) {
            vc.m_252986_(m, p[i][0], p[i][1], p[i][2]).m_85950_(1.0f, 0.95f, 0.78f, al[i])
              .m_7421_(u, v).m_86008_(OverlayTexture.f_118083_).m_85969_(light)
              .m_252939_(nm, 0.0f, 1.0f, 0.0f).m_5752_();
        }
    }

    @Override
    public ResourceLocation m_5478_(HypercarEntity entity) {
        return TEXTURE;
    }
}
