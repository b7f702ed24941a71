package com.example.hypercar.entity;

/**
 * Shared dimensions of the car, together with the camera feel constants
 * that tune how driving it looks and feels.
 */
public final class CarSpec {

    // ─── Dimensions ────────────────────────────────────────────────────────

    /** Scale from raw model units to blocks. */
    public static final float SCALE = 1.4f;

    // ─── Hitbox ────────────────────────────────────────────────────────────

    public static final float HITBOX_WIDTH = 3.0f;
    /**
     * Both hitbox values are in blocks.
     */
    public static final float HITBOX_HEIGHT = 1.5f;

    // ─── Rider viewpoint (model units) ─────────────────────────────────────

    public static final double EYE_X = 0.5431999907493591;
    /**
     * Together with EYE_X, these repeat V12_APEX's eye, as WHEEL_DEG_PER_BLOCK repeats its 128.
     * Change both places together. In blocks the eye height is 1.2607 × SCALE 1.4 ≈ 1.765.
     */
    public static final double EYE_Y = 1.260699978530407;
    public static final double EYE_Z = 0.04759999918937684;

    /**
     * Eye height of a standing player, in blocks.
     */
    public static final double PLAYER_EYE_HEIGHT = 1.62;

    // ─── Wheels & steering ─────────────────────────────────────────────────

    /** Wheel roll per block travelled, in degrees. */
    public static final float WHEEL_DEG_PER_BLOCK = 128.0f;
    /** Maximum steering angle, in degrees. */
    public static final float MAX_STEER_DEG = 30.0f;
    /** The steering wheel's total turn over full lock, in degrees. */
    public static final float STEER_WHEEL_LOCK_DEG = 270f;
    
    /** How far a door swings open, in degrees. */
    public static final float DOOR_ANGLE_DEG = 72f;

    /** How far a door moves to unlatch, in degrees. */
    public static final float DOOR_UNLATCH_DEG = 7f;

    /** How far the rider leans when opening a door, in degrees. */
    public static final float DOOR_LEAN_DEG = 9f;

    /** Outward offset of a closed door. */
    public static final float DOOR_OUTWARD = 0.12f;
    
    // ─── Door-collision probe points (forward, lateral) ────────────────────

    public static final double[][] PROBES = {
        {+3.10, -0.55}, {+3.10, 0.0}, {+3.10, +0.55},
        {+2.50, -1.05}, {+2.50, +1.05},
        {+1.60, -1.20}, {+1.60, +1.20},
        {-3.05, -0.95}, {-3.05, 0.0}, {-3.05, +0.95},
        {-2.40, -1.10}, {-2.40, +1.10},
        {-1.60, -1.20}, {-1.60, +1.20},
    };
    /** Lower and upper heights of the probe band. */
    public static final double PROBE_Y0 = 1.05;
    /**
     * Each PROBES point is tested across this band, which is 0.40 high. Every lateral PROBES pair
     * is mirrored about the centreline, with forward points running to +3.10 and rear points to
     * -3.05.
     */
    public static final double PROBE_Y1 = 1.45;

    // ─── First-person camera ───────────────────────────────────────────────

    /** Extra FOV at max speed vs idle (degrees). */
    public static final float FOV_SPEED_BONUS = 32f;
    /** Base FOV bias on top of the player's option. */
    public static final float FOV_BASE_BONUS  = 6f;
    /** Extra FOV kick when accelerating. */
    public static final float FOV_ACCEL_KICK  = 5f;
    /** Camera push-back under acceleration, in blocks. */
    public static final float PUSH_BACK_BLOCKS      = 0.05f;
    /** Camera pitch under throttle (degrees). */
    public static final float ACCEL_PITCH_DEG  = 2.4f;
    /** Cap on the camera shake (degrees). */
    public static final float SHAKE_MAX_DEG    = 0.55f;
    /** Roll lean while drifting (degrees). */
    public static final float DRIFT_ROLL_DEG   = 5f;

    /**
     * Holds constants only and cannot be instantiated.
     */
    private CarSpec() {}
}
