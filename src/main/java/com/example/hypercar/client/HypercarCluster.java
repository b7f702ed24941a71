package com.example.hypercar.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.joml.Vector3f;
import org.joml.Vector4f;

/**
 * The instrument cluster, drawn as flat quads in the model's pose. Each quad
 * samples one texel column of the bound texture picked by its colour class
 * and is lit at full brightness.
 *
 * Geometry: main gauge = 220 deg arc (7:30 -> 4:30) with 22 LED ticks, cyan
 * up to the redline and red beyond it. Near top speed the needle picks up a
 * vibration whose amplitude grows with RPM.
 *
 * Panel-local frame: u -> R (-X), v -> UP, lift along the panel normal N.
 */
public final class HypercarCluster {

    // Panel centre in model space.
    private static final float CX = 0.388f;
    private static final float CY = 0.735f;
    private static final float CZ = 0.685f;

    // Panel normal.
    private static final float NX = 0f;
    private static final float NY = 0.42f;
    private static final float NZ = -0.907f;

    // Panel "up" (v axis).
    private static final float UPX = 0f;
    private static final float UPY = 0.907f;
    private static final float UPZ = 0.421f;

    // Panel "right" (u axis).
    private static final float RX = -1f;
    private static final float RY = 0f;
    private static final float RZ = 0f;

    // Colour classes: texel column in the texture.
    private static final int CLS_DARK = 4;      // cluster backing
    private static final int CLS_GREY = 2;      // dim scales / unlit units
    private static final int CLS_RED = 7;       // redline + warning lamps
    private static final int CLS_CYAN = 13;     // lit tach ticks
    private static final int CLS_AMBER = 14;    // gear digit + fuel
    private static final int CLS_WHITE = 12;

    private static final int FULL_BRIGHT = 0x00F000F0;

    // Seven-segment masks: bit0 top, 1 top-right, 2 bot-right, 3 bot,
    // 4 bot-left, 5 top-left, 6 middle.
    private static final int[] DIGITS =
            {0x3F, 0x06, 0x5B, 0x4F, 0x66, 0x6D, 0x7D, 0x07, 0x7F, 0x6F};
    private static final int GLYPH_N = 0x37;    // neutral: top + both sides
    private static final int GLYPH_R = 0x73;    // reverse

    private VertexConsumer vc;
    private int overlay;
    private float lift;

    public static void render(PoseStack pose, VertexConsumer vc, int overlay,
                              boolean engineOn, int kmh, int rpm, int gear, float fuelFraction) {
        INSTANCE.draw(pose, vc, overlay, engineOn, kmh, rpm, gear, fuelFraction);
    }

    private HypercarCluster() {}
    /**
     * A single shared instance and static matrices hold per-draw state, so draw must not run on
     * two threads or re-enter itself.
     */
    private static final HypercarCluster INSTANCE = new HypercarCluster();

    private void draw(PoseStack pose, VertexConsumer vc, int overlay,
                      boolean engineOn, int kmh, int rpm, int gear, float fuel) {
        this.vc = vc;
        this.overlay = overlay;
        // Copied once per draw; every vertex below is transformed by these.
        M.set(pose.m_85850_().m_252922_());
        NM.set(pose.m_85850_().m_252943_());

        // Dark backing behind the whole cluster.
        lift = 0.0f;
        rect(0f, 0f, 0.270f, 0.100f, CLS_DARK);

        lift = 0.0015f;
        // Thin grey rule along the bottom edge.
        rect(0f, -0.047f, 0.262f, 0.002f, CLS_GREY);

        // Engine off shows only the backing and the bottom rule.
        if (!engineOn) return; // cold dash: just the housing

        // --- LED tach arc: 22 ticks, 7:30 (200 deg) -> 4:30 (-20 deg) ---
        final int ticks = 22;
        // RPM is capped at 8500. For example, 4250 rpm gives round(0.5*22) = 11 lit ticks.
        // Negative RPM lights none.
        int lit = Math.round(Math.min(rpm, 8500) / 8500f * ticks);
        float r = 0.034f; // radius
        for (int i = 0; i < ticks; i++) {
            // The step is 220/21 ≈ 10.48 degrees, so tick 0 sits at 200 degrees and tick 21 at
            // -20.
            double deg = 200.0 - i * (220.0 / (ticks - 1));
            double a = Math.toRadians(deg);
            float tu = -0.066f + (float) Math.cos(a) * r;
            float tv = -0.004f + (float) Math.sin(a) * r;
            // Ticks 16 to 21 are the redline; at 8500 rpm all 22 light, 6 of them red.
            int cls = i < lit ? (i < 16 ? CLS_CYAN : CLS_RED) : CLS_GREY;
            // Each layer sits a little further along the normal (backing 0, unlit 0.0015, lit
            // 0.0025, needle 0.0032), so overlapping quads don't flicker.
            lift = i < lit ? 0.0025f : 0.0015f;
            rotRect(tu, tv, 0.0075f, 0.0048f, (float) a, cls);
        }

        // --- needle with vibration ---
        float t = System.nanoTime() / 1e9f;
        float frac = Math.min(rpm, 8500) / 8500f;
        // The gate is 0 below 0.92*355 ≈ 327 km/h and reaches 1 at 0.98*355 ≈ 348 km/h.
        float vibrationGate = Math.max(0f, Math.min(1f, (kmh / 355f - 0.92f) / 0.06f));
        // Smoothstep, so the vibration fades in without a kink.
        vibrationGate = vibrationGate * vibrationGate * (3f - 2f * vibrationGate);
        float amp = vibrationGate * (0.015f + frac * 0.025f);
        // The sine weights sum to 1, so the wobble stays within ±amp, at most 0.04 of full scale.
        float wob = (float) (Math.sin(t * 52.0) * 0.55 + Math.sin(t * 87.0 + 1.7) * 0.30 + Math.sin(t * 131.0 + 0.4) * 0.15) * amp;
        // Clamped so the needle never leaves the arc.
        float needleFrac = Math.max(0f, Math.min(1f, frac + wob));
        double na = Math.toRadians(200.0 - needleFrac * 220.0);
        lift = 0.0032f;
        rotRect(-0.066f + (float) Math.cos(na) * 0.0215f,
                -0.004f + (float) Math.sin(na) * 0.0215f,
                0.019f, 0.002f, (float) na, CLS_RED);

        // --- gear digit (centre of gauge) ---
        lift = 0.0025f;
        // Negative gears show R, 0 shows N, and gears above 9 show 9.
        int glyph = gear < 0 ? GLYPH_R : gear == 0 ? GLYPH_N : DIGITS[Math.min(gear, 9)];
        segments(-0.066f, -0.004f, 0.012f, 0.026f, glyph, CLS_AMBER);

        // --- speed readout (big 3-digit seven segment) ---
        int spd = Math.max(0, Math.min(kmh, 999));
        // For example, 87 km/h gives h=0, d=8, u=7.
        int h = spd / 100, d = (spd / 10) % 10, u = spd % 10;
        int[] dig = {h, d, u};
        for (int i = 0; i < 3; i++) {
            // The units digit is always drawn, so 0 km/h reads "0".
            if (i >= 2 || spd >= (i == 0 ? 100 : 10)) { // leading zero blank
                segments(0.040f + i * 0.0225f, 0.002f, 0.0145f, 0.034f, DIGITS[dig[i]], CLS_WHITE);
            }
        }
        // km/h label nub
        rect(0.075f, -0.026f, 0.020f, 0.0035f, CLS_GREY);

        // --- fuel lamp: blinks red when low ---
        boolean lowFuel = fuel < 0.15f;
        // The lamp toggles every 350 ms, a 0.7 s blink cycle.
        boolean blinkOn = !lowFuel || (System.currentTimeMillis() / 350L) % 2 == 0L;
        int fuelCls = lowFuel ? CLS_RED : CLS_AMBER;
        lift = 0.0025f;
        if (blinkOn) {
            // pump body
            rect(0.108f, 0.026f, 0.011f, 0.016f, fuelCls);
            // dark window on top of the body
            lift = 0.0032f;
            rect(0.108f, 0.030f, 0.007f, 0.006f, CLS_DARK);
            lift = 0.0025f;
            // base and hose
            rect(0.108f, 0.017f, 0.015f, 0.002f, fuelCls);
            rect(0.116f, 0.024f, 0.002f, 0.012f, fuelCls);
        }

        // --- fuel gauge bar ---
        int bars = Math.round(Math.min(1f, fuel) * 5f);
        for (int i = 0; i < 5; i++) {
            lift = i < bars ? 0.0025f : 0.0015f;
            rect(0.098f + i * 0.0068f, 0.004f, 0.0048f, 0.012f,
                    i < bars ? (i == 0 && lowFuel ? CLS_RED : CLS_AMBER) : CLS_GREY);
        }
    }

    /** 7-segment glyph from up to 7 quads, centered (cu,cv), w x h metres. */
    private void segments(float cu, float cv, float w, float h, int mask, int cls) {
        // Segment thickness is 13% of the glyph height.
        float th = h * 0.13f, half = h / 2f, hw = w / 2f;
        if ((mask & 1) != 0) rect(cu, cv + half - th / 2, w - th, th, cls);
        if ((mask & 2) != 0) rect(cu + hw - th / 2, cv + half / 2, th, half - th, cls);
        if ((mask & 4) != 0) rect(cu + hw - th / 2, cv - half / 2, th, half - th, cls);
        if ((mask & 8) != 0) rect(cu, cv - half + th / 2, w - th, th, cls);
        if ((mask & 16) != 0) rect(cu - hw + th / 2, cv - half / 2, th, half - th, cls);
        if ((mask & 32) != 0) rect(cu - hw + th / 2, cv + half / 2, th, half - th, cls);
        if ((mask & 64) != 0) rect(cu, cv, w - th, th, cls);
    }

    private void rect(float cu, float cv, float w, float h, int cls) {
        rotRect(cu, cv, w, h, 0f, cls);
    }

    private void rotRect(float cu, float cv, float w, float h, float angle, int cls) {
        float ca = (float) Math.cos(angle), sa = (float) Math.sin(angle);
        float hwx = ca * w / 2, hwy = sa * w / 2;
        float hhx = -sa * h / 2, hhy = ca * h / 2;
        // Samples the centre of texel column cls in the first row of a 16-texel-wide texture.
        float u = (cls + 0.5f) / 16f, v = 0.5f / 16f;
        for (int k = 0; k < 4; k++) {
            // The corners run (-,-), (+,-), (+,+), (-,+), keeping one winding for every quad.
            float su = k != 0 && k != 3 ? 1f : -1f;
            float sv = k < 2 ? -1f : 1f;
            float wx = cu + su * hwx + sv * hhx;
            float wy = cv + su * hwy + sv * hhy;
            // panel centre + u along R + v along UP + lift along N
            float x = CX + RX * wx + UPX * wy + NX * lift;
            float y = CY + RY * wx + UPY * wy + NY * lift;
            float z = CZ + RZ * wx + UPZ * wy + NZ * lift;
            M.transform(x, y, z, 1f, V4);
            // The panel normal is the same for all four vertices.
            NM.transform(NX, NY, NZ, V3);
            vc.m_5954_(V4.x(), V4.y(), V4.z(), 1f, 1f, 1f, 1f, u, v, overlay, FULL_BRIGHT, V3.x(), V3.y(), V3.z());
        }
    }

    private static final Matrix4f M = new Matrix4f();
    private static final Matrix3f NM = new Matrix3f();
    private static final Vector4f V4 = new Vector4f();
    private static final Vector3f V3 = new Vector3f();
}
