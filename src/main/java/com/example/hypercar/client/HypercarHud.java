package com.example.hypercar.client;

import com.example.hypercar.entity.HypercarEntity;
import com.mojang.math.Axis;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.client.gui.overlay.IGuiOverlay;

/**
 * Driving HUD shown while riding a hypercar.
 *
 * Gauge values are eased toward their true targets each frame so motion
 * feels physical, and the speedometer needle carries a small engine
 * vibration that only kicks in near top speed.
 *
 * Bottom-left → Brake + Accelerator pedals (glow ring brightens on press).
 * Centre → Speedometer gauge with digital readout and gear indicator.
 * Either side → Fuel dial (left, pump icon flashes at low fuel) and
 *               RPM dial (right, jittery at redline).
 * Bottom-right → HP and engine status.
 */
public final class HypercarHud {

    /** HUD palette. */
    private static final int WHITE = 0xFFFFFFFF;
    private static final int LABEL = 0xFF9AA4AE;
    private static final int ACCENT = 0xFF7FE0FF;

    private HypercarHud() {}

    /**
     * All eased values are static fields, so they carry over between rides and between cars.
     */
    public static final IGuiOverlay OVERLAY = (gui, g, partialTick, width, height) -> {
        var mc = Minecraft.m_91087_();
        // Nothing is drawn without a player or while f_92062_ is set.
        if (mc.f_91074_ == null || mc.f_91066_.f_92062_) return;

        Entity vehicle = mc.f_91074_.m_20202_();
        if (!(vehicle instanceof HypercarEntity car)) return;

        drawPedals(mc, g, width, height, car);
        drawGauge(mc, g, width, height, car);
        drawSideDials(mc, g, width, height, car);
        drawInfo(mc, g, width, height, car); // health + engine
    };

    // ─── Pedals ──────────────────────────────────────────────────────────

    // Pedals eased (press-in + glow level) so they feel mechanical, not toggled.
    private static float accVal, brkVal;

    private static void drawPedals(Minecraft mc, GuiGraphics g, int width, int height, HypercarEntity car) {
        boolean gas   = mc.f_91066_.f_92085_.m_90857_()    && car.isEngineOn();
        // Brake lights on the first key only while still rolling forward faster than 0.02 bpt
        // (1.44 km/h). The second key lights it at any speed.
        boolean brake = (mc.f_91066_.f_92087_.m_90857_() && car.getSpeedBpt() > 0.02f)
                         || mc.f_91066_.f_92089_.m_90857_();
        // Eased per frame, so the rate depends on frame rate. At 0.3 a press reaches 1 − 0.7⁵ ≈
        // 83% after five frames.
        accVal += ((gas ? 1f : 0f) - accVal) * 0.3f;   // fast press
        brkVal += ((brake ? 1f : 0f) - brkVal) * 0.35f;

        int bottom = height - 14;
        // Brake has a diamond tread, gas has vertical ribs.
        // Press shrinks them toward the centre and ramps in a bright glow ring.
        pedal(g, 14,  bottom - 54, 34, 54, brkVal, 0xFFFF4A4A, true);  // brake (left)
        pedal(g, 56,  bottom - 34, 44, 34, accVal, ACCENT, false);     // gas (right, wider)
    }

    private static void pedal(GuiGraphics g, int x, int y, int w, int h, float v, int glow, boolean diamond) {
        // Press = pedal sinks (shrinks) while it lights up.
        float scale = 1f - 0.07f * v;
        g.m_280168_().m_85836_();
        // Translate to the centre, scale, then translate back, so the press shrinks the pedal
        // toward its middle. Later drawing uses pedal-local coordinates.
        g.m_280168_().m_252880_(x + w / 2f, y + h / 2f, 0);
        g.m_280168_().m_85841_(scale, scale, 1f);
        g.m_280168_().m_252880_(-w / 2f, -h / 2f, 0);

        // v stays within 0..1 because it only eases toward 0 or 1. Alpha therefore runs from 40 at
        // rest to 255 fully pressed and fits the top byte.
        int ga = Math.round(40 + 215 * v);
        // Any alpha in the passed colour is masked off and replaced by the press alpha.
        int glowC = (ga << 24) | (glow & 0xFFFFFF);

        // Dark backing plus a glow rim that brightens with the press.
        g.m_280509_(-2, -2, w + 2, h + 2, 0xB0101214);
        g.m_280509_(-2, -2, w + 2, -1, glowC);
        g.m_280509_(-2, h + 1, w + 2, h + 2, glowC);
        g.m_280509_(-2, -1, -1, h + 1, glowC);
        g.m_280509_(w + 1, -1, w + 2, h + 1, glowC);

        // Pedal face.
        g.m_280509_(0, 0, w, h, 0xFF1D1F23);
        if (diamond) {
            for (int yy = 3; yy < h - 3; yy++)
                for (int xx = 3; xx < w - 3; xx++) {
                    // Two diagonal families every 7 px form the diamonds. Adding 70, a multiple of
                    // 7, does not shift the lines.
                    if (((xx + yy) % 7 == 0) || ((xx - yy + 70) % 7 == 0))
                        g.m_280509_(xx, yy, xx + 1, yy + 1, 0xFF3A3D44);
                }
        } else {
            for (int xx = 4; xx < w - 3; xx += 4)
                g.m_280509_(xx, 4, xx + 1, h - 4, 0xFF3A3D44);
        }

        g.m_280168_().m_85849_();
    }

    // ─── Speedometer gauge ───────────────────────────────────────────────

    // Gauge range follows the car's dial scale.
    private static float MAX_KMH = 360f;
    /** topKmh / dialKmh — kept in sync each frame so the jitter ramp below
     *  is always the top ~6.8% of the needle's actual travel. */
    private static float topRel = 355f / 360f;
    private static final float ANG_START = 135f;
    private static final float ANG_SWEEP = 270f;

    // Eased speedometer + needle.
    private static float shownKmh;
    private static float needlePos, needleVel;
    private static long needleLastNs;
    private static float rpmShown;

    private static void drawGauge(Minecraft mc, GuiGraphics g, int width, int height, HypercarEntity car) {
        var font = mc.f_91062_;
        MAX_KMH = car.getModel().dialKmh; // car's speedometer range
        // Assumes a positive dialKmh. Every fraction in this gauge divides by MAX_KMH.
        topRel = car.getModel().topKmh / MAX_KMH;
        // Blocks per tick × 20 ticks/s × 3.6 = km/h, treating one block as one metre.
        float kmhRaw = Math.abs(car.getSpeedBpt()) * 72.0f;
        shownKmh += (kmhRaw - shownKmh) * 0.3f;          // arc fill eases toward the true speed
        int kmh = Math.round(kmhRaw);

        int R = 42;                                        // modest, realistic gauge
        int cx = width / 2;
        int cy = height - 50 - R - 6;

        // Soft dark drop-disc for depth.
        for (int yy = -R - 6; yy <= R + 6; yy++) {
            int half = (int) Math.round(Math.sqrt((double)(R + 6) * (R + 6) - (double) yy * yy));
            g.m_280509_(cx - half, cy + yy, cx + half, cy + yy + 1, 0x70101418);
        }

        // Arc: tick ring lit up to the shown speed — white, pale blue above
        // 55% of the dial, red above 83%.
        int segs = 108;
        // Clamped so the lit ring never runs past either end of the dial.
        float frac = Mth.m_14036_(shownKmh / MAX_KMH, 0f, 1f);
        for (int i = 0; i <= segs; i++) {
            float t = (float) i / segs;
            float ang = ANG_START + ANG_SWEEP * t;
            int col = t > 0.83f ? 0xFFFF5A4A  // red zone
                    : t > 0.55f ? 0xFFBFEFFF : WHITE; // high-speed: pale blue
            // The unlit colour overrides the zone colour, so zones show only on the lit part.
            if (t > frac) col = 0x40FFFFFF; // unlit part of the ring
            g.m_280168_().m_85836_();
            g.m_280168_().m_252880_(cx, cy, 0);
            g.m_280168_().m_252781_(Axis.f_252403_.m_252977_(ang));
            g.m_280509_(R - 4, -1, R, 2, col);
            g.m_280168_().m_85849_();
        }
        // Major ticks every 60 km/h, or every 50 on dials above 380. A 360 dial gets 7 ticks, from
        // 0 to 360.
        for (int v = 0; v <= (int)(MAX_KMH); v += (MAX_KMH > 380 ? 50 : 60)) {
            float ang = ANG_START + ANG_SWEEP * v / MAX_KMH;
            g.m_280168_().m_85836_();
            g.m_280168_().m_252880_(cx, cy, 0);
            g.m_280168_().m_252781_(Axis.f_252403_.m_252977_(ang));
            g.m_280509_(R - 9, 0, R - 6, 1, 0x90FFFFFF);
            g.m_280168_().m_85849_();
        }

        // Needle — spring-damped, with a slight shudder near top speed.
        float needleFrac = updateNeedle(kmhRaw / MAX_KMH, car.isEngineOn(), car.getRpm());
        float ang = ANG_START + ANG_SWEEP * needleFrac;
        g.m_280168_().m_85836_();
        g.m_280168_().m_252880_(cx, cy, 0);
        g.m_280168_().m_252781_(Axis.f_252403_.m_252977_(ang));
        g.m_280509_(10, 0, R - 10, 1, 0xFFFF5A3C);
        g.m_280509_(R - 6, -2, R + 3, 3, WHITE);
        g.m_280168_().m_85849_();

        // ── KM/H — crisp digital readout ──
        Component num = Component.m_237113_(String.valueOf(kmh)).m_130940_(ChatFormatting.BOLD);
        float sc = 2.4f;
        g.m_280168_().m_85836_();
        g.m_280168_().m_252880_(cx, cy - 12, 0);
        g.m_280168_().m_85841_(sc, sc, 1f);
        g.m_280614_(font, num, -font.m_92852_(num) / 2, -4, WHITE, false);
        g.m_280168_().m_85849_();
        g.m_280168_().m_85836_();
        g.m_280168_().m_252880_(cx, cy + 6, 0);
        g.m_280168_().m_85841_(0.8f, 0.8f, 1f);
        g.m_280056_(font, "km/h", -font.m_92895_("km/h") / 2, -4, LABEL, false);
        g.m_280168_().m_85849_();

        // ── Gear — big status chip ──
        int gear = car.getGear();
        // Negative gears read R and zero reads N.
        String gearText = gear < 0 ? "R" : gear == 0 ? "N" : String.valueOf(gear);
        Component gc = Component.m_237113_(gearText).m_130940_(ChatFormatting.BOLD);
        g.m_280168_().m_85836_();
        g.m_280168_().m_252880_(cx, cy + R - 7, 0);
        g.m_280168_().m_85841_(1.4f, 1.4f, 1f);
        g.m_280614_(font, gc, -font.m_92852_(gc) / 2, -4, ACCENT, false);
        g.m_280168_().m_85849_();
    }

    /**
     * Spring-damped needle: stiffness and damping pull it toward the target,
     * so it sweeps and settles with a small overshoot, plus a slight shudder
     * near top speed. Integrated in fixed sub-steps of a clamped frame time.
     */
    private static float updateNeedle(float target, boolean engineOn, int rpm) {
        long now = System.nanoTime();
        // The first call assumes a 60 fps frame. Later gaps are clamped to 1–50 ms, so a pause or
        // lag spike cannot fling the spring past its target.
        float dt = needleLastNs == 0 ? 0.016f
                : Mth.m_14036_((now - needleLastNs) / 1_000_000_000f, 0.001f, 0.05f);
        needleLastNs = now;
        target = Mth.m_14036_(target, 0f, 1f);

        final float k = 85f, damp = 10.5f;          // spring stiffness / viscosity
        // Sub-steps of about 4 ms keep the stiff spring stable. A 50 ms frame becomes 13 steps of
        // about 3.8 ms.
        int steps = Math.max(1, Math.round(dt / 0.004f));
        float h = dt / steps;
        for (int i = 0; i < steps; i++) {
            float accel = k * (target - needlePos) - damp * needleVel;
            // Velocity is updated before position (semi-implicit Euler). Swapping these two lines
            // makes the spring gain energy and oscillate.
            needleVel += accel * h;
            needlePos += needleVel * h;
        }

        // Engine shudder near top speed, stronger at higher rpm.
        float t = now / 1_000_000_000f;
        float vib = 0f;
        // The shudder ramps in from 0.933·topRel to 0.9938·topRel of the dial. With topRel =
        // 355/360 ≈ 0.986 that is fractions 0.920 to 0.980, about 331 to 353 km/h on a 360 dial,
        // so it only starts near the car's real top speed.
        float nearTop = Mth.m_14036_((target - 0.933f * topRel) / (0.0608f * topRel), 0f, 1f);
        // Smoothstep (3n² − 2n³) so the shudder fades in without a visible kink at either end of
        // the ramp.
        nearTop = nearTop * nearTop * (3f - 2f * nearTop);
        if (engineOn && nearTop > 0f) {
            float amp = nearTop * (0.012f + 0.012f * Mth.m_14036_(rpm / 8000f, 0f, 1f));
            // The three sine weights add to 1, so vib never exceeds amp. That is at most 0.024 of
            // the sweep, with nearTop at 1 and rpm at or above 8000.
            vib = (Mth.m_14031_(t * 52f) * 0.55f
                    + Mth.m_14031_(t * 87f + 1.7f) * 0.3f
                    + Mth.m_14031_(t * 131f + 0.4f) * 0.15f) * amp;
        }
        // The needle may overshoot either end of the scale only slightly.
        return Mth.m_14036_(needlePos + vib, -0.012f, 1.012f);
    }

    // ─── Side dials (RPM + Fuel) ─────────────────────────────────────────

    // Eased dial values so they sweep rather than snap.
    private static float fuelShown = 1f;

    private static void drawSideDials(Minecraft mc, GuiGraphics g, int width, int height, HypercarEntity car) {
        var font = mc.f_91062_;
        int R = 34;              // fairly small dials
        int cy = height - 56 - R;
        // RPM eased + tiny jitter that grows near redline.
        float rpmT = car.isEngineOn() ? Mth.m_14036_(car.getRpm() / 9000f, 0f, 1f) : 0f;
        rpmShown += (rpmT - rpmShown) * 0.25f;
        float t = System.nanoTime() / 1_000_000_000f;
        // Always a 0.004 wobble while running, growing to 0.02 between 90% and 100% of the 9000
        // rpm scale (8100–9000 rpm).
        float jitter = car.isEngineOn()
                ? Mth.m_14031_(t * 61f) * (0.004f + 0.016f * Mth.m_14036_((rpmT - 0.90f) / 0.10f, 0f, 1f))
                : 0f;
        // Ten labels give nine majors. Four minors split each 1000 rpm into 200 rpm ticks.
        dial(g, font, width / 2 + 98, cy, R, 135f, 270f, Mth.m_14036_(rpmShown + jitter, 0f, 1f),
                new String[]{"0", "1", "2", "3", "4", "5", "6", "7", "8", "9"}, 4,
                0.833f, 1.00f, "RPM x 1000"); // red zone 7.5k–9k

        // The readout eases slowly, but the low-fuel check below uses the raw value, so the
        // warning reacts immediately.
        fuelShown += (car.getFuel() - fuelShown) * 0.1f; // slow burn readout
        float fuel = car.getFuel();
        // The red zone 0–0.15 matches the low-fuel threshold used for the pump icon.
        dial(g, font, width / 2 - 98, cy, R, 200f, 140f, Mth.m_14036_(fuelShown, 0f, 1f),
                new String[]{"E", "1/2", "F"}, 3, 0f, 0.15f, null);

        // Fuel pump icon — flashes at low fuel.
        boolean low = fuel < 0.15f;
        // Visible for 350 ms and hidden for 350 ms while low, otherwise always drawn.
        boolean blink = !low || (System.currentTimeMillis() / 350) % 2 == 0;
        if (blink) pump(g, width / 2 - 98, cy + 14, low ? 0xFFFF4A3C : 0xFFFFA126);
    }

    /** Filled circle via horizontal scanlines. */
    private static void disc(GuiGraphics g, int cx, int cy, int r, int color) {
        for (int dy = -r; dy <= r; dy++) {
            int half = (int) Math.round(Math.sqrt((double) r * r - (double) dy * dy));
            g.m_280509_(cx - half, cy + dy, cx + half, cy + dy + 1, color);
        }
    }

    private static void dial(GuiGraphics g, Font font, int cx, int cy, int R,
                             float start, float sweep, float frac,
                             String[] labels, int minor,
                             float redFrom, float redTo, String title) {
        disc(g, cx, cy, R + 6, 0x70101418);

        // ── Scale ticks only (no coloured arc). ──
        int segs = 90;
        for (int i = 0; i <= segs; i++) {
            float t = (float) i / segs;
            float ang = start + sweep * t;
            tick(g, cx, cy, ang, R - 1, R, 1, 0xB0D8DCE0);               // faint
            // Passing redTo ≤ redFrom disables the red zone entirely.
            if (redTo > redFrom && t >= redFrom && t <= redTo)
                tick(g, cx, cy, ang, R + 1, R + 4, 1, 0xFFE02828);       // red zone
        }

        // labels needs at least two entries, or the fraction below divides by zero.
        int majors = labels.length - 1;
        for (int m = 0; m <= majors; m++) {
            float t = (float) m / majors;
            float ang = start + sweep * t;
            tick(g, cx, cy, ang, R - 7, R, 1, WHITE);               // major tick
            double rad = Math.toRadians(ang);
            float lx = cx + (float) Math.cos(rad) * (R - 15);
            float ly = cy + (float) Math.sin(rad) * (R - 15);
            g.m_280168_().m_85836_();
            g.m_280168_().m_252880_(lx, ly, 0);
            g.m_280168_().m_85841_(0.75f, 0.75f, 1f);
            boolean red = t >= redFrom && t <= redTo && redTo > redFrom;
            g.m_280056_(font, labels[m], -font.m_92895_(labels[m]) / 2, -4,
                    red ? 0xFFFF6A5A : WHITE, false); // labels in the red zone turn red
            g.m_280168_().m_85849_();
            if (m < majors)
                for (int k = 1; k <= minor; k++) {
                    // Minor ticks sit evenly between majors. With minor = 4 they fall at 1/5 to
                    // 4/5 of each gap.
                    float t2 = (m + (float) k / (minor + 1)) / majors;
                    tick(g, cx, cy, start + sweep * t2, R - 4, R, 1, 0xFF9AA4AE);
                }
        }
        if (title != null) {
            g.m_280168_().m_85836_();
            g.m_280168_().m_252880_(cx, cy - R * 0.5f, 0);
            g.m_280168_().m_85841_(0.6f, 0.6f, 1f);
            g.m_280056_(font, title, -font.m_92895_(title) / 2, -4, 0xFFB8C0C8, false);
            g.m_280168_().m_85849_();
        }

        // ── Needle — tail, body and bright tip. ──
        float ang = start + sweep * frac;
        g.m_280168_().m_85836_();
        g.m_280168_().m_252880_(cx, cy, 0);
        g.m_280168_().m_252781_(Axis.f_252403_.m_252977_(ang));
        g.m_280509_(-7, -1, 0, 1, 0xFF7FB8D8); // tail
        g.m_280509_(0, -1, R - 8, 1, 0xFFB8E4FF); // body
        g.m_280509_(R - 14, 0, R - 8, 1, WHITE);  // crisp tip
        g.m_280168_().m_85849_();
        // The hub is drawn after the needle so it covers the pivot.
        disc(g, cx, cy, 5, 0xB03A3E44); // hub
        disc(g, cx, cy, 3, 0xB0111316);
    }

    private static void tick(GuiGraphics g, int cx, int cy, float ang, int r0, int r1, int w, int color) {
        g.m_280168_().m_85836_();
        g.m_280168_().m_252880_(cx, cy, 0);
        g.m_280168_().m_252781_(Axis.f_252403_.m_252977_(ang));
        g.m_280509_(r0, 0, r1, w, color);
        g.m_280168_().m_85849_();
    }

    private static void pump(GuiGraphics g, int cx, int cy, int c) {
        g.m_280509_(cx - 5, cy - 6, cx + 2, cy + 5, c);   // body
        g.m_280509_(cx - 4, cy - 5, cx + 1, cy - 2, 0xFF1A1C20); // screen
        g.m_280509_(cx - 6, cy + 5, cx + 3, cy + 6, c);   // base
        g.m_280509_(cx + 2, cy - 4, cx + 4, cy - 3, c);   // nozzle joint
        g.m_280509_(cx + 4, cy - 3, cx + 5, cy + 3, c);   // nozzle
        g.m_280509_(cx + 3, cy + 2, cx + 6, cy + 4, c);   // nozzle tip
    }

    // ─── Health + engine ─────────────────────────────────────────────────

    private static void drawInfo(Minecraft mc, GuiGraphics g, int width, int height, HypercarEntity car) {
        var font = mc.f_91062_;
        int right = width - 14;
        int left = right - 112;
        int top = height - 14 - 26;
        g.m_280509_(left - 8, top - 6, right + 6, top + 32, 0x50101418); // no border
        // Thin accent strip on the left edge.
        g.m_280509_(left - 8, top - 6, left - 6, top + 32, ACCENT);

        int hp = Math.round(car.getCarHealth());
        // Health is rounded first. Above 60 is green, 31–60 yellow, 30 and under red.
        int hpColor = hp > 60 ? 0xFF8CFFA0 : hp > 30 ? 0xFFFFE070 : 0xFFFF6060;
        row(g, font, left, right, top, "HP", String.valueOf(hp), hpColor);

        String status; int color;
        // Uses the same 0.02 bpt threshold as the brake light to tell idle from moving.
        if (!car.isEngineOn()) { status = "OFF"; color = 0xFFFF6060; }
        else if (Math.abs(car.getSpeedBpt()) < 0.02f) { status = "IDLE"; color = 0xFFFFE070; }
        else { status = "ON"; color = 0xFF8CFFA0; }
        row(g, font, left, right, top + 15, "ENGINE", status, color);
    }

    private static void row(GuiGraphics g, Font font, int left, int right, int y,
                            String label, String value, int color) {
        g.m_280056_(font, label, left, y, LABEL, false);
        g.m_280056_(font, value, right - font.m_92895_(value), y, color, false);
    }
}
