package com.example.hypercar.client;

import com.example.hypercar.entity.CarSpec;
import com.example.hypercar.entity.HypercarEntity;

import net.minecraft.client.Minecraft;
import net.minecraft.util.Mth;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * When the local player is inside a Hypercar:
 *   1. Adds the car's FOV kick on top of a fixed widening.
 *   2. Adds a subtle handheld-camera drift: layered off-phase sines of the
 *      world time produce organic micro-roll/pitch/yaw that grows with speed,
 *      plus drift lean, acceleration/braking pitch and crash shake.
 *
 * The offsets are applied to the view only (camera event), so physics/hitboxes
 * are unaffected.
 */
@Mod.EventBusSubscriber(modid = "hypercar", bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
public final class CarCameraEvents {

    private CarCameraEvents() {}

    private static HypercarEntity ridden() {
        Minecraft mc = Minecraft.getInstance();
        // Null whenever the local player is not riding a Hypercar. Every handler returns early
        // then.
        if (mc.player == null || !(mc.player.getVehicle() instanceof HypercarEntity car)) return null;
        return car;
    }

    @SubscribeEvent
    public static void onFov(ViewportEvent.ComputeFov event) {
        HypercarEntity car = ridden();
        if (car == null) return;
        // Only the FOV taken from the options is changed. Zoomed or otherwise overridden FOV is
        // left as is.
        if (!event.usedConfiguredFov()) return; // don't fight other mods' zooms

        float pt = (float) event.getPartialTick();
        float fovKick = Mth.lerp(pt, car.fovKickO, car.fovKick);
        // A fixed 6 degrees wider while riding, plus the interpolated FOV kick.
        event.setFOV(event.getFOV() + CarSpec.FOV_BASE_BONUS + fovKick);
    }

    @SubscribeEvent
    public static void onCameraAngles(ViewportEvent.ComputeCameraAngles event) {
        HypercarEntity car = ridden();
        Minecraft mc = Minecraft.getInstance();
        if (car == null || mc.level == null) return;

        float pt = (float) event.getPartialTick();
        // Scaled by 0.55, so the sines below run at roughly half their nominal rate per tick.
        double t = (mc.level.getGameTime() + pt) * 0.55; // world time → slow drift

        // Everything scales with speed: camera is still at a stand, alive on the road.
        float speed = Mth.clamp(Math.abs(car.getSpeedBpt()) / (float) car.maxSpeed(), 0f, 1f);
        // Smoothstep from 30% to 100% of max speed. Below 30% the drift is 0. At 65% t = 0.5,
        // giving 0.5 × 0.55 = 0.275.
        float amp = smooth(0.30f, 1.0f, speed) * CarSpec.SHAKE_MAX_DEG; // base amplitude factor
        // Sliding adds at most 0.35 more, even when standing still.
        amp += Math.min(Math.abs(Mth.lerp(pt, car.slipAnimO, car.slipAnim)), 1f) * 0.35f;

        // Layered sines at irrational-ish ratios → organic wander, never repeats exactly.
        float roll  = (float) (Math.sin(t * 1.9) * 0.6 + Math.sin(t * 3.3 + 1.3) * 0.4);
        // The sine weights sum to 1, so before scaling each axis stays within ±1 degree.
        float pitch = (float) (Math.sin(t * 2.3 + 0.7) * 0.6 + Math.sin(t * 4.1) * 0.4);
        float yaw   = (float) (Math.sin(t * 2.9 + 2.0));
        roll *= amp; pitch *= amp * 0.7f; yaw *= amp * 0.30f;

        // Impact shocks.
        float crash = Mth.lerp(pt, car.crashShakeO, car.crashShake);
        // Tiny residual shake is skipped.
        if (crash > 0.02f) {
            // Unscaled time, so crash shake oscillates faster than the drift.
            double ct = mc.level.getGameTime() + pt;
            roll  += (float) Math.sin(ct * 1.7) * crash * 5.0f;
            pitch += (float) Math.sin(ct * 2.3 + 1.0) * crash * 4.0f;
            yaw   += (float) Math.sin(ct * 1.3 + 2.0) * crash * 2.5f;
        }

        float accel = Mth.lerp(pt, car.accelO, car.accel);
        // An acceleration of 0.030 maps to 1. The clamp keeps the pitch offset between -2.88 and
        // +0.96 degrees.
        float ax = Mth.clamp(accel / 0.030f, -0.4f, 1.2f); // braking dips forward
        pitch -= ax * CarSpec.ACCEL_PITCH_DEG;
        // Unlike the amplitude above, slip here is not capped at 1.
        roll  -= Mth.lerp(pt, car.slipAnimO, car.slipAnim) * CarSpec.DRIFT_ROLL_DEG; // slide leans into the turn

        // Offsets are added to the incoming angles, so other changes to the camera are kept.
        event.setRoll(event.getRoll() + roll);
        event.setPitch(event.getPitch() + pitch);
        event.setYaw(event.getYaw() + yaw);
    }

    /**
     * Smoothstep: 0 at or below a, 1 at or above b. Needs a != b.
     */
    private static float smooth(float a, float b, float x) {
        float t = Mth.clamp((x - a) / (b - a), 0f, 1f);
        return t * t * (3f - 2f * t);
    }
}
