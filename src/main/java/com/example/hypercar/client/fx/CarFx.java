package com.example.hypercar.client.fx;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.phys.Vec3;

/**
 * Client-side particle emitters for the car. Every particle is added to the
 * client's particle engine; nothing happens when no client level is loaded.
 */
public final class CarFx {

    private CarFx() {}

    private static final RandomSource R = RandomSource.m_216327_();

    private static void add(FxParticle p) {
        Minecraft.m_91087_().f_91061_.m_107344_(p);
    }

    /**
     * This is null when no client level is loaded. Each emitter reads it once and returns before
     * building any particle.
     */
    private static ClientLevel level() {
        return Minecraft.m_91087_().f_91073_;
    }

    // ===================================================================================
    // JET EXHAUST
    // ===================================================================================

    /**
     * A column of fire shooting out of a nozzle opening, aligned with the
     * nozzle's axis {@code back}.
     */
    public static void jet(Vec3 tip, Vec3 back, Vec3 carVel, float length, float width) {
        ClientLevel lv = level();
        if (lv == null) return;
        float w = width * (0.85f + R.m_188501_() * 0.3f);
        // The argument after back is length divided by the jittered width w, so length 2 at w 0.5
        // gives 4.
        add(new FxParticle(lv, FxParticle.Kind.JET,
                tip.f_82479_, tip.f_82480_, tip.f_82481_,
                carVel.f_82479_, carVel.f_82480_, carVel.f_82481_,
                2 + R.m_188503_(2),
                w, w * 1.15f,
                1.0f, 0xFFFFFF, 0xFFB080,
                back, length / w, 0.0, 1.0f));
    }

    // ===================================================================================
    // NOZZLE FLASH
    // ===================================================================================

    /** A brief glowing flash at a nozzle. */
    public static void flash(Vec3 tip, Vec3 carVel, float size) {
        ClientLevel lv = level();
        if (lv == null) return;
        add(new FxParticle(lv, FxParticle.Kind.GLOW,
                tip.f_82479_, tip.f_82480_, tip.f_82481_,
                carVel.f_82479_, carVel.f_82480_, carVel.f_82481_,
                2,
                size * 0.7f, size,
                1.0f, 0xFFF0C8, 0xFF7A30,
                null, 1.0f, 0.0, 1.0f));
    }

    /** Rising grey exhaust smoke at a nozzle. */
    public static void exhaustSmoke(Vec3 tip, Vec3 back, Vec3 carVel) {
        ClientLevel lv = level();
        if (lv == null) return;
        // Only the car's horizontal velocity carries over, scaled to 80%, plus a slight push along
        // back. The vertical part ignores carVel, so the smoke's rise does not follow the car
        // climbing or falling.
        add(new FxParticle(lv, FxParticle.Kind.SMOKE,
                tip.f_82479_, tip.f_82480_, tip.f_82481_,
                carVel.f_82479_ * 0.8 + back.f_82479_ * 0.03, 0.006 + R.m_188500_() * 0.01,
                carVel.f_82481_ * 0.8 + back.f_82481_ * 0.03,
                26 + R.m_188503_(18),
                0.10f, 0.55f + R.m_188501_() * 0.25f,
                0.30f,
                0x58595E, 0x9A9B9F,
                null, 1.0f, 0.0008, 0.93f));
    }

    // ===================================================================================
    // TYRE SMOKE / DUST
    // ===================================================================================

    /** Tyre smoke at the contact patch. */
    public static void tyreSmoke(double x, double y, double z, Vec3 vel, float strength) {
        ClientLevel lv = level();
        if (lv == null) return;
        float s0 = 0.45f + R.m_188501_() * 0.30f;
        float s1 = 2.4f + R.m_188501_() * 1.8f;
        // Puffs scatter around the contact point in x and z, raised 0.10. The value after the two
        // sizes goes from 0.45 at strength 0 to 0.80 at strength 1.
        add(new FxParticle(lv, FxParticle.Kind.SMOKE,
                x + (R.m_188500_() - 0.5) * 0.4, y + 0.10, z + (R.m_188500_() - 0.5) * 0.4,
                vel.f_82479_ + (R.m_188500_() - 0.5) * 0.10,
                0.012 + R.m_188500_() * 0.03,
                vel.f_82481_ + (R.m_188500_() - 0.5) * 0.10,
                40 + R.m_188503_(36),
                s0, s1,
                0.45f + 0.35f * strength,
                0xF8F8F8, 0xC8C8CA,
                null, 1.0f, 0.0012, 0.92f));
    }

    /**
     * Off-road dust under a wheel. {@code groundRgb} lets the dust take on the
     * colour of the ground, lightened a little.
     */
    public static void dust(double x, double y, double z, Vec3 vel, int groundRgb, float strength) {
        ClientLevel lv = level();
        if (lv == null) return;
        // Each channel is lightened by 40 and held within 0..255, and only the low 24 bits of
        // groundRgb are read. Ground 0x806040 gives c0 0xA88868, and c1, a further 30 per channel,
        // gives 0xC6A686.
        int r = Mth.m_14045_(((groundRgb >> 16) & 0xFF) + 40, 0, 255);
        int g = Mth.m_14045_(((groundRgb >> 8) & 0xFF) + 40, 0, 255);
        int b = Mth.m_14045_((groundRgb & 0xFF) + 40, 0, 255);
        int c0 = (r << 16) | (g << 8) | b;
        // The cap keeps each channel within one byte, so the shifts never spill into the next
        // channel.
        int c1 = (Math.min(255, r + 30) << 16)
                | (Math.min(255, g + 30) << 8)
                | Math.min(255, b + 30);
        // Dust moves 20% faster than the wheel horizontally, plus a small random spread.
        add(new FxParticle(lv, FxParticle.Kind.SMOKE,
                x + (R.m_188500_() - 0.5) * 0.5, y + 0.06, z + (R.m_188500_() - 0.5) * 0.5,
                vel.f_82479_ * 1.2 + (R.m_188500_() - 0.5) * 0.05,
                0.03 + R.m_188500_() * 0.04,
                vel.f_82481_ * 1.2 + (R.m_188500_() - 0.5) * 0.05,
                16 + R.m_188503_(14),
                0.22f + R.m_188501_() * 0.15f, 0.8f + R.m_188501_() * 0.5f,
                0.30f + 0.25f * strength,
                c0, c1,
                null, 1.0f, -0.0015, 0.88f));
    }

    // ===================================================================================
    // MIST
    // ===================================================================================

    /**
     * A single soft mist puff moving with the given velocity, tinted {@code rgb}.
     */
    public static void mist(double x, double y, double z,
                            double vx, double vy, double vz, int rgb) {
        ClientLevel lv = level();
        if (lv == null) return;
        // The same rgb goes in both colour slots, so the puff keeps one tint throughout.
        add(new FxParticle(lv, FxParticle.Kind.SMOKE, x, y, z,
                vx, vy, vz, 8 + R.m_188503_(6),
                0.08f, 0.30f + R.m_188501_() * 0.15f,
                0.45f, rgb, rgb,
                null, 1.0f, 0.0, 0.85f));
    }

    // ===================================================================================
    // WALL IMPACT  — sparks + dust + a glow flash.
    // ===================================================================================

    /**
     * Heavy wall / object impact. Builds several layers:
     *  <ol>
     *    <li><b>dust</b> — dirty smoke thrown back off the surface,</li>
     *    <li><b>sparks</b> — glowing shards hurled back and sideways with gravity
     *        so they arc and fall,</li>
     *    <li>a brief core glow, all scaling with {@code strength}.</li>
     *  </ol>
     * {@code dirX,dirZ} is the horizontal direction of travel INTO the wall.
     */
    public static void impact(double x, double y, double z,
                              double dirX, double dirZ, float strength) {
        // dirX,dirZ are used as given, not normalised. Dust spread, dust speed and spark speed all
        // scale with their length, so a unit vector is expected. With a zero vector, the dust all
        // starts on one vertical line and the sparks fly straight up.
        ClientLevel lv = level();
        if (lv == null) return;

        // Dust: spread sideways along the surface at the point of contact.
        int dust = (int) (8f + 14f * strength);
        // The count truncates, so strength 1 gives 22 dust puffs and 0.5 gives 15.
        for (int i = 0; i < dust; i++) {
            double side = (R.m_188500_() - 0.5) * 1.6;
            double sp = 0.05 + R.m_188500_() * 0.16 * strength;
            double vx = -dirX * sp * 0.5 + (R.m_188500_() - 0.5) * 0.22 * strength;
            double vz = -dirZ * sp * 0.5 + (R.m_188500_() - 0.5) * 0.22 * strength;
            // The offset (-dirZ, dirX) is perpendicular to the travel direction, so dust spreads
            // along the wall face rather than into it.
            add(new FxParticle(lv, FxParticle.Kind.SMOKE,
                    x + side * (-dirZ) * 0.7, y + R.m_188500_() * 0.5, z + side * dirX * 0.7,
                    vx, 0.02 + R.m_188500_() * 0.05, vz,
                    18 + R.m_188503_(18),
                    0.35f + R.m_188501_() * 0.25f, 1.2f + R.m_188501_() * 1.2f * strength,
                    0.55f,
                    0x8E8A84, 0xC9C5BE,
                    null, 1.0f, 0.0005, 0.90f));
        }

        // Hurled sparks — spread along -dir (the bounce direction) plus a fan
        // sideways, all gravity-affected so they arc over and drop. Short-lived.
        int sparks = (int) (10f + 22f * strength);
        // Strength 1 gives 32 sparks and 0.5 gives 21.
        for (int i = 0; i < sparks; i++) {
            // sideways fan around the bounce direction (-dir)
            double a = (R.m_188500_() - 0.5) * 2.2;
            double e = R.m_188500_() * 0.9;                 // elevation into the air
            double sp = 0.18 + R.m_188500_() * 0.45 * strength;
            double bx = -dirX, bz = -dirZ;                   // bounce forward vector
            // (bz, -bx) is perpendicular to the bounce vector (bx, bz). So a sets the sideways
            // share, and the first term sets the share thrown straight back.
            double vx = bx * sp * (0.3 + R.m_188500_() * 0.7)
                    + bz * a * sp * 0.6;
            double vz = bz * sp * (0.3 + R.m_188500_() * 0.7)
                    + (-bx) * a * sp * 0.6;
            add(new FxParticle(lv, FxParticle.Kind.GLOW,
                    x, y + 0.1 + R.m_188500_() * 0.4, z,
                    vx, 0.05 + e * 0.22 * strength, vz,
                    8 + R.m_188503_(10),                       // short life
                    0.16f + R.m_188501_() * 0.10f, 0.04f,
                    1.0f, 0xFFF0B8, 0xFF5A1E,
                    null, 1.0f, -0.035, 0.90f));
        }

        // Core glow flash.
        add(new FxParticle(lv, FxParticle.Kind.GLOW,
                x, y + 0.3, z, 0, 0, 0, 4,
                0.6f * strength + 0.3f, 1.8f * strength + 0.5f, 0.95f,
                0xFFF2CC, 0xFF8A3A,
                null, 1.0f, 0.0, 1.0f));
    }

    // ===================================================================================
    // BIG EXPLOSION
    // ===================================================================================

    /**
     * An explosion centred at (x,y,z). Layers:
     * <ol>
     *   <li>a bright flash,</li>
     *   <li>a few large glow bursts around the centre,</li>
     *   <li>a rising smoke cloud,</li>
     *   <li>a burst of glowing debris sparks,</li>
     *   <li>a ring of smoke spreading outward along the ground,</li>
     *   <li>a long-lived dark smoke cap.</li>
     * </ol>
     */
    public static void explosion(double x, double y, double z) {
        // Counts here are fixed and not scaled: 1 + 6 + 34 + 60 + 24 + 22 = 147 particles per
        // call.
        ClientLevel lv = level();
        if (lv == null) return;

        // ---- 1. flash core -------------------------------------------------------------
        add(new FxParticle(lv, FxParticle.Kind.GLOW, x, y + 0.7, z, 0,0,0, 6,
                1.5f, 5.5f, 1.0f, 0xFFF6D8, 0xFF9A40, null, 1.0f, 0.0, 1.0f));

        // ---- 2. glow bursts — short-lived and large ------------------------------------
        for (int i = 0; i < 6; i++) {
            add(new FxParticle(lv, FxParticle.Kind.GLOW,
                    x + (R.m_188500_() - 0.5) * 1.6, y + 0.5 + R.m_188500_() * 1.0,
                    z + (R.m_188500_() - 0.5) * 1.6,
                    0, 0.02, 0,
                    8 + R.m_188503_(6),
                    1.0f, 3.0f + R.m_188501_() * 1.5f, 0.9f,
                    0xFFD880, 0xFF4A1A, null, 1.0f, 0.0, 1.0f));
        }

        // ---- 3. rising smoke cloud -----------------------------------------------------
        for (int i = 0; i < 34; i++) {
            double ang = R.m_188500_() * Math.PI * 2;
            double spd = 0.05 + R.m_188500_() * 0.20;
            add(new FxParticle(lv, FxParticle.Kind.SMOKE,
                    x + (R.m_188500_() - 0.5) * 1.4, y + 0.3 + R.m_188500_() * 0.8,
                    z + (R.m_188500_() - 0.5) * 1.4,
                    Math.cos(ang) * spd, 0.05 + R.m_188500_() * 0.12, Math.sin(ang) * spd,
                    18 + R.m_188503_(14),
                    0.8f + R.m_188501_() * 0.6f, 2.6f + R.m_188501_() * 2.0f, 0.85f,
                    0xFFB040, 0x3A2A22, null, 1.0f, 0.0006, 0.92f));
        }

        // ---- 4. debris — glowing sparks under gravity ----------------------------------
        for (int i = 0; i < 60; i++) {
            double ang = R.m_188500_() * Math.PI * 2;
            double hSp = 0.25 + R.m_188500_() * 0.7;
            // All debris starts from one point and spreads only by angle and speed.
            add(new FxParticle(lv, FxParticle.Kind.GLOW,
                    x, y + 0.6, z,
                    Math.cos(ang) * hSp, 0.15 + R.m_188500_() * 0.5, Math.sin(ang) * hSp,
                    14 + R.m_188503_(14),
                    0.18f + R.m_188501_() * 0.14f, 0.04f,
                    1.0f, 0xFFF0B8, 0xFF4A18,
                    null, 1.0f, -0.045, 0.93f));
        }

        // ---- 5. ground ring — evenly spaced smoke puffs spreading outward --------------
        for (int i = 0; i < 24; i++) {
            // Base angles are 15 degrees apart, so the 24 puffs cover the full circle. The random
            // term only nudges each one.
            double ang = (i / 24.0) * Math.PI * 2 + R.m_188500_() * 0.2;
            double hSp = 0.28 + R.m_188500_() * 0.12;
            add(new FxParticle(lv, FxParticle.Kind.SMOKE,
                    x, y + 0.15, z,
                    Math.cos(ang) * hSp, 0.01, Math.sin(ang) * hSp,
                    22 + R.m_188503_(10),
                    0.5f, 1.8f + R.m_188501_(), 0.55f,
                    0x9C968E, 0xCFC9C0,   // grey, fading to a paler grey
                    null, 1.0f, 0.0, 0.88f));
        }

        // ---- 6. smoke cap — slow, long-lived dark smoke at the top ---------------------
        for (int i = 0; i < 22; i++) {
            add(new FxParticle(lv, FxParticle.Kind.SMOKE,
                    x + (R.m_188500_() - 0.5) * 1.2, y + 0.6 + R.m_188500_() * 0.6,
                    z + (R.m_188500_() - 0.5) * 1.2,
                    (R.m_188500_() - 0.5) * 0.04, 0.08 + R.m_188500_() * 0.10,
                    (R.m_188500_() - 0.5) * 0.04,
                    50 + R.m_188503_(40),
                    1.0f, 3.4f + R.m_188501_() * 1.6f, 0.65f,
                    0x1E1E20, 0x5C5C60,   // dark-grey cap fading to a lighter haze
                    null, 1.0f, 0.0010, 0.96f));
        }
    }
}
