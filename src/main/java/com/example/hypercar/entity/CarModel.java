package com.example.hypercar.entity;

/**
 * Every car model, and the one place their differences live.
 *
 * <p>A model is data rather than a subclass: the handful of numbers below are
 * the things that distinguish one car from another.
 *
 * <ul>
 *   <li>{@code eye} — where the camera sits, in the model's own units.</li>
 *   <li>{@code wheelDegPerBlock} — how far the wheels roll per block travelled.</li>
 *   <li>{@code exhaust} — the exhaust outlets, in the model's own units.</li>
 * </ul>
 */
public enum CarModel {

    /**
     * The five unlabelled trailing numbers are accelMul, steerMul, speedDamp, grip and scrub, in
     * constructor order. The dial (360) sits above the top speed (355).
     */
    V12_APEX(
            0, "v12_apex",
            2,                                      // seats: driver + passenger
            0.5431999907493591, 1.260699978530407, 0.04759999918937684,   // eye (model units)
            128f,                                   // wheel deg per block
            true,                                   // has a dashboard
            -3.1499999463558197, -0.04619999921321869, 0.15399999737739564, 0.3919999933242798, 355f, 360f,   // exhaust, top 355 km/h
            1.0, 1.0, 0.55, 0.45, 0.0015
    ),

    /**
     * The dial (400) again reads above the top speed (378).
     */
    SOLO(
            1, "solo",
            1,                                      // one seat
            0, 1.3859999763965607, 0.16799999713897704,   // eye: on the centreline
            110f,                                   // fewer deg per block
            true,                                   // has a dashboard
            -3.079999947547913, 0.0, 0.25199999570846554, 0.629999989271164, 378f, 400f,   // exhaust, top 378 km/h
            1.12, 1.25, 0.38, 0.58, 0.001
    );

    /** Stable id used to look the model up. Never reorder. */
    public final int id;
    /** Asset base name of the model. */
    public final String meshName;
    public final int seats;
    /** Eye position in raw model units. */
    public final double eyeX, eyeY, eyeZ;
    public final float wheelDegPerBlock;
    public final boolean hasCluster;
    /** Exhaust outlets in raw model units. */
    public final double exhaustBack, exhaustCentre, exhaustSpread, exhaustHeight;
    /** Top speed on flat road, in km/h. */
    public final float topKmh;
    /** Full-scale value of the speedometer dial, in km/h. */
    public final float dialKmh;
    /** Per-car handling multipliers. */
    public final double accelMul, steerMul, speedDamp, grip, scrub;

    /** Top speed in blocks per tick; 72 km/h is one block per tick. */
    public double maxSpeed() {
        // For example, 355 / 72 ≈ 4.93 blocks per tick and 378 / 72 = 5.25. 72 km/h is 20 m/s,
        // which is one block per tick at 20 ticks per second.
        return topKmh / 72.0;
    }

    /**
     * Ids must be unique. With a duplicate, byId would always return the first constant declared
     * with it.
     */
    CarModel(int id, String meshName, int seats,
             double eyeX, double eyeY, double eyeZ,
             float wheelDegPerBlock, boolean hasCluster,
             double exhaustBack, double exhaustCentre, double exhaustSpread, double exhaustHeight,
             float topKmh, float dialKmh,
             double accelMul, double steerMul, double speedDamp, double grip, double scrub) {
        this.id = id;
        this.meshName = meshName;
        this.seats = seats;
        this.eyeX = eyeX;
        this.eyeY = eyeY;
        this.eyeZ = eyeZ;
        this.wheelDegPerBlock = wheelDegPerBlock;
        this.hasCluster = hasCluster;
        this.exhaustBack = exhaustBack;
        this.exhaustCentre = exhaustCentre;
        this.exhaustSpread = exhaustSpread;
        this.exhaustHeight = exhaustHeight;
        this.topKmh = topKmh;
        this.dialKmh = dialKmh;
        this.accelMul = accelMul;
        this.steerMul = steerMul;
        this.speedDamp = speedDamp;
        this.grip = grip;
        this.scrub = scrub;
    }

    /** Resolves an id, falling back to the first model rather than failing. */
    public static CarModel byId(int id) {
        // Lookup matches the id field, not the ordinal, so it does not depend on declaration
        // order.
        for (CarModel m : values()) {
            if (m.id == id) return m;
        }
        // Unknown ids resolve to V12_APEX, so callers never get null.
        return V12_APEX;
    }
}
