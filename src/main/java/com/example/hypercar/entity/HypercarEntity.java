package com.example.hypercar.entity;

import com.example.hypercar.client.fx.CarFx;
import com.example.hypercar.client.fx.SkidMarks;
import com.example.hypercar.item.SprayItem;
import com.example.hypercar.registry.ModSounds;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * Drivable hypercar.
 *
 *  • Movement speeds are in BLOCKS PER TICK (1 bpt = 72 km/h).
 *  • Throttle ramps up, coasting bleeds speed off, and steering authority
 *    drops as speed rises.
 *  • Drifts: handbrake at speed while steering cuts the rear grip.
 *  • Walls stop the car; hard impacts rebound it and hop it off the ground.
 *  • Driver and copilot seats. Doors and wheels animate on the client.
 *  • Driving is computed on the server; rounded values are synced for the
 *    client HUD and model.
 */
public class HypercarEntity extends Entity {

    // ---- handling ----
    public static final double MAX_SPEED        = 4.93;
    public static final double MAX_REVERSE      = 0.45;
    public static final double ACCEL_BASE       = 0.0275;
    public static final double ACCEL_EXTRA      = 0.0045;
    public static final double BRAKE            = 0.045;
    public static final double HANDBRAKE        = 0.075;
    public static final double CRASH_MIN_SPEED  = 0.30;
    // Riders are not thrown out on a crash.
    public static final boolean EJECT_ON_CRASH  = false;
    public static final double EJECT_SPEED      = 2.20;

    // Collision damage / shake.
    public static final int    CRASH_COOLDOWN_TICKS = 14;
    public static final double DRIFT_MIN_SPEED      = 0.45; // drifting needs at least this speed
    public static final double DRIFT_STEER_BOOST    = 1.7;  // extra steering while drifting
    public static final double GRIP_NORMAL          = 0.45; // share of slip lost per tick
    public static final double GRIP_DRIFT           = 0.035;
    public static final double HIT_MIN_SPEED    = 0.20;  // below this speed nobody gets hit
    public static final double HIT_HURT_MIN     = 0.28;  // relative speed needed to deal damage
    public static final int    HIT_COOLDOWN_TICKS = 24; // per target

    /**
     * Event ids share one byte space with each other: 70, 71, 72 to 74 (backfire stages), 75, 76
     * to 79 (crash bursts) and 80, 81. A new id must not fall inside these ranges.
     */
    public static final byte EVENT_CAR_HIT  = 81;
    public static final byte EVENT_CRASH = 70; // wall/block bonk (light)
    public static final byte EVENT_CRASH_HEAVY   = 71; // hard wall hit (strong shake)
    public static final byte EVENT_BOOM          = 72; // exhaust pop (72..): flame + bang
    public static final byte EVENT_CRASH_FX = 76;
    public static final byte EVENT_DESTROY_FX    = 80; // the car exploding
    public static final byte EVENT_HIT           = 75; // ran into a living entity

    public static final float  MAX_HEALTH        = 100f;
    /** forward speeds (bpt) at which the exhaust backfires */
    public static final double[] BOOM_SPEEDS     = {2.0, 3.2, 4.4};

    public static final int  BOARD_DELAY_TICKS   = 10;
    public static final int  DOOR_HOLD_AFTER_BOARD = 30;
    public static final int  DOOR_HOLD_EXIT        = 40;
    public static final int  DOOR_LEFT = 1, DOOR_RIGHT = 2; // door bits in DATA_DOORS

    public static final int INPUT_FORWARD = 1, INPUT_BACK = 2, INPUT_LEFT = 4,
                            INPUT_RIGHT = 8, INPUT_HANDBRAKE = 16;

    // ---- colors ----
    // The colour index is saved to NBT, so existing indices must stay stable.
    public static final int[] COLORS = buildColors();

    /**
     * 9 hand-picked shades, then one slot per vanilla dye.
     *
     * Indices 9+ are appended AFTER the originals: colour index is saved to
     * NBT, so reordering would silently recolour saved cars.
     */
    private static int[] buildColors() {
        int[] base = {
                0x1A1A1A, 0xF2F2F2, 0xC81414, 0x1E4FD8, 0xF0C814, 0x1E9A32,
                0xF07814, 0x7A2BC8, 0xB4B8C0
        };
        net.minecraft.world.item.DyeColor[] dyes = net.minecraft.world.item.DyeColor.values();
        // The table has 9 fixed shades plus one slot per dye. setColorIndex and getColorRGB clamp
        // to this length, so out-of-range saved indices land on the last entry.
        int[] all = java.util.Arrays.copyOf(base, base.length + dyes.length);
        for (net.minecraft.world.item.DyeColor d : dyes) {
            // Each dye goes to DYE_BASE plus its id. The spray uses the same formula, so both must
            // change together.
            all[DYE_BASE + d.m_41060_()] = d.m_41071_();
        }
        return all;
    }
    public static final int DYE_BASE = 9; // first dye-backed index

    // ---- synced data ----
    private static final EntityDataAccessor<Boolean> DATA_LIGHTS =
            SynchedEntityData.m_135353_(HypercarEntity.class, EntityDataSerializers.f_135035_);
    private static final EntityDataAccessor<Boolean> DATA_ENGINE =
            SynchedEntityData.m_135353_(HypercarEntity.class, EntityDataSerializers.f_135035_);
    private static final EntityDataAccessor<Float> DATA_SPEED =
            SynchedEntityData.m_135353_(HypercarEntity.class, EntityDataSerializers.f_135029_);
    private static final EntityDataAccessor<Integer> DATA_MODEL =
            SynchedEntityData.m_135353_(HypercarEntity.class, EntityDataSerializers.f_135028_);
    private static final EntityDataAccessor<Integer> DATA_DRIVER =
            SynchedEntityData.m_135353_(HypercarEntity.class, EntityDataSerializers.f_135028_);
    private static final EntityDataAccessor<Integer> DATA_COPILOT =
            SynchedEntityData.m_135353_(HypercarEntity.class, EntityDataSerializers.f_135028_);
    private static final EntityDataAccessor<Integer> DATA_GEAR =
            SynchedEntityData.m_135353_(HypercarEntity.class, EntityDataSerializers.f_135028_);
    private static final EntityDataAccessor<Integer> DATA_RPM =
            SynchedEntityData.m_135353_(HypercarEntity.class, EntityDataSerializers.f_135028_);
    private static final EntityDataAccessor<Float> DATA_STEER =
            SynchedEntityData.m_135353_(HypercarEntity.class, EntityDataSerializers.f_135029_);
    private static final EntityDataAccessor<Integer> DATA_DOORS =
            SynchedEntityData.m_135353_(HypercarEntity.class, EntityDataSerializers.f_135028_);
    private static final EntityDataAccessor<Float> DATA_SLIP =
            SynchedEntityData.m_135353_(HypercarEntity.class, EntityDataSerializers.f_135029_);
    /** 0..1 — filled by gasoline buckets, drained by the engine. */
    private static final EntityDataAccessor<Float> DATA_FUEL =
            SynchedEntityData.m_135353_(HypercarEntity.class, EntityDataSerializers.f_135029_);
    /** Fuel one gasoline bucket adds. */
    public static final float FUEL_PER_BUCKET = 0.5f;
    private static final EntityDataAccessor<Float> DATA_HEALTH =
            SynchedEntityData.m_135353_(HypercarEntity.class, EntityDataSerializers.f_135029_);
    private static final EntityDataAccessor<Integer> DATA_COLOR =
            SynchedEntityData.m_135353_(HypercarEntity.class, EntityDataSerializers.f_135028_);

    // ---- server-side driving state (never synced raw; we publish rounded) ----
    private double speed;      // bpt, forward
    private double steerSmooth;

    // Seat side picked from where the car was clicked (interactAt); -1 = none.
    private int clickSeat = -1;
    private int      boardingSeat  = 0;
    private double throttle;   // 0..1, ramps while W is held
    private double verticalVel, hopVel;
    private double slip;
    private int    boomStage;
    /** entity id → game time it was last hit by this car */
    private final Map<Integer, Long> hitStamp = new HashMap<>();
    private int    inputs;
    private int    crashCooldown;
    private final int[] doorTimer = new int[2];
    @Nullable private UUID boardingPlayer;
    private int    boardingTicks;

    // ---- client interpolation ----
    private int    lerpSteps;
    private double lerpX, lerpY, lerpZ, lerpYRot, lerpXRot;

    // ---- animation state (read by the model/renderer) ----
    public float   wheelAngle, wheelAngleO;
    public float   steerAnim,  steerAnimO;
    public float   yokeAnim,   yokeAnimO;   // steering yoke; follows slower on the solo
    public final float[] doorAnim  = new float[2];
    public final float[] doorAnimO = new float[2];

    // ---- per-tick feel (client) ----
    public float accel, accelO;
    public float fovKick, fovKickO;
    public float slipAnim, slipAnimO;
    public float crashShake, crashShakeO;

    // ---- contact + climb ----
    /** riders pushed back under acceleration, eases out */
    public float   pushBack;
    public float   climbOff, climbOffO;   // rider eye offset while climbing/dropping ledges
    private double lastTickY;
    private boolean yInit, speedInit;
    private float  lastSpeedC;
    private int skidTicks;

    public HypercarEntity(EntityType<? extends HypercarEntity> type, Level level) {
        super(type, level);
        this.m_274367_(1.0f);
        this.f_19850_ = true;
    }

    @Override
    protected void m_8097_() {
        this.f_19804_.m_135372_(DATA_ENGINE, false);
        this.f_19804_.m_135372_(DATA_LIGHTS, false);
        this.f_19804_.m_135372_(DATA_SPEED, 0f);
        this.f_19804_.m_135372_(DATA_GEAR, 0);
        this.f_19804_.m_135372_(DATA_MODEL, 0);
        // -1 means the seat is empty. Entity ids are never negative.
        this.f_19804_.m_135372_(DATA_DRIVER, -1);
        this.f_19804_.m_135372_(DATA_COPILOT, -1);
        this.f_19804_.m_135372_(DATA_RPM, 0);
        this.f_19804_.m_135372_(DATA_STEER, 0f);
        this.f_19804_.m_135372_(DATA_DOORS, 0);
        this.f_19804_.m_135372_(DATA_COLOR, 2);
        this.f_19804_.m_135372_(DATA_SLIP, 0f);
        this.f_19804_.m_135372_(DATA_HEALTH, MAX_HEALTH);
        this.f_19804_.m_135372_(DATA_FUEL, 1.0f); // freshly minted cars arrive full
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        if (tag.m_128441_("Color"))  setColorIndex(tag.m_128451_("Color"));
        if (tag.m_128441_("Fuel"))   setFuel(tag.m_128457_("Fuel"));
        // The stored model id goes through CarModel.byId, so the synced value is whatever that
        // lookup returns for the saved number.
        if (tag.m_128441_("Model")) this.f_19804_.m_135381_(DATA_MODEL, CarModel.byId(tag.m_128451_("Model")).id);
        // Loaded health is clamped to at least 1, so a saved car never comes back already
        // destroyed.
        if (tag.m_128441_("CarHealth")) this.f_19804_.m_135381_(DATA_HEALTH, Mth.m_14036_(tag.m_128457_("CarHealth"), 1f, MAX_HEALTH));
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        tag.m_128405_("Color", getColorIndex());
        tag.m_128405_("Model", getModel().id);
        tag.m_128350_("CarHealth", getCarHealth());
        tag.m_128350_("Fuel", getFuel());
    }

    /** Which car this is — read by the renderer to pick the right body/seats. */
    public CarModel getModel() { return CarModel.byId(f_19804_.m_135370_(DATA_MODEL)); }
    public void setModel(CarModel m) { f_19804_.m_135381_(DATA_MODEL, m.id); }
    /** Riders it takes, from the car model. */
    public int getSeats() { return getModel().seats; }
    /** This car's top speed in blocks/tick. */
    public double maxSpeed() { return getModel().maxSpeed(); }

    /** 0..1. Zero and the engine stays dead no matter what the starter does. */
    public float getFuel() { return f_19804_.m_135370_(DATA_FUEL); }
    public void setFuel(float f) { f_19804_.m_135381_(DATA_FUEL, Mth.m_14036_(f, 0f, 1f)); }

    // ---- public accessors (read by the renderer / HUD) ----
    public boolean isLightsOn()   { return f_19804_.m_135370_(DATA_LIGHTS); }
    public boolean isEngineOn() { return f_19804_.m_135370_(DATA_ENGINE); }
    public float getSpeedBpt()   { return f_19804_.m_135370_(DATA_SPEED); }
    public int    getGear()      { return f_19804_.m_135370_(DATA_GEAR); }
    public int    getRpm()       { return f_19804_.m_135370_(DATA_RPM); }
    public float getSteer()     { return f_19804_.m_135370_(DATA_STEER); }
    public int    getDoors()     { return f_19804_.m_135370_(DATA_DOORS); }
    public float getCarHealth()  { return f_19804_.m_135370_(DATA_HEALTH); }
    public float getSlip()      { return f_19804_.m_135370_(DATA_SLIP); }
    public int    getColorIndex(){ return f_19804_.m_135370_(DATA_COLOR); }

    /** 0xRRGGBB for this car's colour index. */
    public int getColorRGB() { return COLORS[Mth.m_14045_(getColorIndex(), 0, COLORS.length - 1)]; }

    public void setColorIndex(int i) { f_19804_.m_135381_(DATA_COLOR, Mth.m_14045_(i, 0, COLORS.length - 1)); }

    private void setEngine(boolean on) { f_19804_.m_135381_(DATA_ENGINE, on); }

    /** Driver's packed input bits (WASD + handbrake) sent from the client. */
    public void setInputs(int mask) { this.inputs = mask & 0x1F; }

    /** Headlight switch — the lights only shine while the engine also runs. */
    private boolean lightsSwitch = true;
    public void toggleLights() {
        if (m_9236_().f_46443_ || m_6688_() == null) return;
        lightsSwitch = !lightsSwitch;
        if (m_6688_() instanceof Player p) {
            p.m_5661_(Component.m_237115_(lightsSwitch
                    ? "message.hypercar.lights_on" : "message.hypercar.lights_off"), true);
        }
        lightTimer = 2; // apply the change on the next tick
    }

    /** Engine — explicit, decoupled from "is there a driver". No tank → stays dead. */
    public void toggleEngine() {
        if (m_9236_().f_46443_ || m_6688_() == null) return;
        // The engine can always be switched off. It is only refused when switching on with an
        // empty tank.
        if (!isEngineOn() && getFuel() <= 0f) {
            if (m_6688_() instanceof Player p) p.m_5661_(Component.m_237115_("message.hypercar.no_fuel"), true);
            return;
        }
        setEngine(!isEngineOn());
    }

    /** Doors swing open, hold, then close themselves. Side 0 = left, 1 = right. */
    private void openDoor(int side, int holdTicks) {
        int bit = side == 0 ? DOOR_LEFT : DOOR_RIGHT;
        boolean wasOpen = (getDoors() & bit) != 0;
        f_19804_.m_135381_(DATA_DOORS, getDoors() | bit);
        // The longer of the current and the requested hold wins, so a short request never closes a
        // door early. The sound plays only when the door goes from closed to open.
        doorTimer[side] = Math.max(doorTimer[side], holdTicks);
        if (!wasOpen) {
            m_9236_().m_6263_(null, m_20185_(), m_20186_(), m_20189_(),
                    SoundEvents.f_12056_,
                    SoundSource.NEUTRAL, 0.7f, 1.4f);
        }
    }

    private void tickDoors() {
        for (int side = 0; side < 2; side++) {
            if (doorTimer[side] > 0) {
                doorTimer[side]--;
                if (doorTimer[side] == 0) {
                    int bit = side == 0 ? DOOR_LEFT : DOOR_RIGHT;
                    f_19804_.m_135381_(DATA_DOORS, getDoors() & ~bit);
                    m_9236_().m_6263_(null, m_20185_(), m_20186_(), m_20189_(),
                            SoundEvents.f_12055_,
                            SoundSource.NEUTRAL, 0.8f, 1.5f);
                }
            }
        }
    }

    private final ArrayList<BlockPos> lightBlocks = new ArrayList<>();
    private int lightTimer;

    /**
     * Headlights: syncs the lights flag (engine on + switch on) and clears any
     * light blocks the car has left in the world.
     */
    private void updateHeadlights() {
        if (++lightTimer % 3 != 0) return; // every third tick
        boolean on = isEngineOn() && lightsSwitch;
        if (on != isLightsOn()) f_19804_.m_135381_(DATA_LIGHTS, on);
        // Light blocks are cleared on every update, even with the lights on, so none outlive the
        // car's position.
        clearLightBlocks();
    }

    private void clearLightBlocks() {
        for (BlockPos old : lightBlocks) {
            // Only positions that still hold that block are reset, so anything placed there since
            // is left alone.
            if (m_9236_().m_8055_(old).m_60713_(Blocks.f_152480_)) {
                m_9236_().m_7731_(old, Blocks.f_50016_.m_49966_(), 2);
            }
        }
        lightBlocks.clear();
    }

    @Override
    public void m_142687_(Entity.RemovalReason reason) {
        if (!m_9236_().f_46443_) clearLightBlocks();
        super.m_142687_(reason);
    }

    // =====================================================================
    //  TICK
    // =====================================================================
    @Override
    public void m_8119_() {
        super.m_8119_();
        if (m_9236_().f_46443_) clientTick();
        else                  serverTick();
    }

    private void serverTick() {
        if (crashCooldown > 0) crashCooldown--;
        tickDoors();
        tickBoarding();

        // Without a driver, stale inputs are cleared first so the rest of this tick coasts rather
        // than acting on the last keys held.
        if (m_6688_() == null) inputs = 0;
        // A parked car is a stopped car.
        if (m_6688_() == null && isEngineOn()) setEngine(false);
        boolean engine = isEngineOn();
        boolean fwd = (inputs & INPUT_FORWARD) != 0;
        boolean back = (inputs & INPUT_BACK) != 0;
        boolean left = (inputs & INPUT_LEFT) != 0;
        boolean right = (inputs & INPUT_RIGHT) != 0;
        boolean hand = (inputs & INPUT_HANDBRAKE) != 0;

        // burn fuel while the engine runs — more when driving hard; an empty
        // tank stalls the engine
        if (engine) {
            // Fuel burn per tick is 0.000018 idle, plus up to 0.00012 scaled by speed over top
            // speed, plus 0.00003 while W is held. At top speed with W held that is 0.000168, so a
            // full tank lasts about 5950 ticks. Idling lasts about 55,600 ticks.
            double use = 0.000018 + Math.abs(speed) / maxSpeed() * 0.00012
                       + (fwd ? 0.00003 : 0);
            float fuelLeft = (float)(getFuel() - use);
            // The tank is set to exactly zero and the engine stalls in the same tick, so
            // toggleEngine will refuse to restart until fuel is added.
            if (fuelLeft <= 0f) {
                setFuel(0f);
                setEngine(false);
                engine = false;
                if (m_6688_() instanceof Player p) p.m_5661_(Component.m_237115_("message.hypercar.out_of_fuel"), true);
            } else setFuel(fuelLeft);
        }

        // a handbrake at speed turns a normal turn into a DRIFT
        boolean drifting = hand && engine && Math.abs(speed) > DRIFT_MIN_SPEED
                           && (left != right);

        // ---- longitudinal ----
        if (engine && fwd && !back) {
            // Throttle rises 0.12 per tick and reaches 1 on the ninth tick of holding W. It falls
            // 0.25 per tick, so it is empty four ticks after release. Holding W and S together
            // counts as no throttle.
            throttle = Math.min(1.0, throttle + 0.12);
        } else {
            throttle = Math.max(0.0, throttle - 0.25);
        }

        if (engine && fwd && !back) {
            if (speed < 0) {
                // W while rolling backward = BRAKE
                speed += BRAKE;
            } else {
                // acceleration levels off as the car approaches its top speed
                double accel = ACCEL_BASE * (1.0 - speed / maxSpeed()) + ACCEL_EXTRA;
                // At a standstill on full throttle with accelMul 1, the gain is 0.0275 + 0.0045 =
                // 0.032 bpt per tick. At top speed only ACCEL_EXTRA remains, and the clamp below
                // holds the car at maxSpeed. Even the first tick of W drives at 0.4 + 0.6 × 0.12 =
                // 0.472 of that.
                speed += accel * getModel().accelMul * (0.4 + 0.6 * throttle);
            }
        } else if (back && !fwd) {
            // Above 0.02 bpt, S brakes at 0.045 per tick. Reverse only starts near a standstill
            // and needs the engine, ramping 0.025 per tick down to -MAX_REVERSE.
            if (speed > 0.02) {
                speed = Math.max(0, speed - BRAKE);   // brake first, stopping at zero
            } else if (engine) {
                speed = Math.max(speed - 0.025, -MAX_REVERSE);
            } else {
                speed *= 0.97; // engine off: just roll to a stop
            }
        } else {
            // coasting — rolling deceleration plus a small fixed
            // engine-braking drag
            speed *= 0.992;
            // With the engine running, coasting loses 0.8% per tick plus 0.0022 bpt of drag. The
            // drag is skipped below 0.02 so it cannot push the car the other way.
            if (engine && Math.abs(speed) > 0.02) {
                speed -= Math.signum(speed) * 0.0022;
            }
        }

        // Drifting replaces the full handbrake with a mild 0.8% scrub, so the car keeps most of
        // its speed through the slide.
        if (drifting) {
            speed *= 0.992;                            // handbrake scrubs speed mid-drift
        } else if (hand) {
            // The plain handbrake removes 0.075 per tick and stops at zero instead of flipping the
            // direction of travel.
            speed = speed > 0 ? Math.max(0, speed - HANDBRAKE)
                              : Math.min(0, speed + HANDBRAKE);
        }

        // reverse past its limit tapers off
        if (speed < -MAX_REVERSE) speed *= 0.9;
        // Crash rebounds and car-to-car trades can set reverse speeds well past MAX_REVERSE. Those
        // bleed off by 10% per tick, and -1.35 is the hard floor.
        speed = Mth.m_14008_(speed, -1.35, maxSpeed());
        // Tiny leftovers are zeroed only when neither W nor S is held, so starting off from a
        // standstill is never cancelled.
        if (!fwd && !back && Math.abs(speed) < 0.003) speed = 0;

        // ---- steering ----
        // the wheel moves progressively toward the input and springs back to
        // centre faster when released
        double steerIn = (right ? 1.0 : 0.0) - (left ? 1.0 : 0.0);
        // Steering follows the input at 0.30 per tick at a standstill with steerMul 1, falling
        // with speed: at 4.93 bpt it is 0.30 / 5.44 ≈ 0.055. steerMul above 1.3 adds nothing here.
        double ramp = 0.30 * Math.min(1.3, getModel().steerMul) / (1.0 + Math.abs(speed) * 0.9);
        // On release, the return rate is never below 0.12 × 1.6 = 0.192 per tick, so the wheel
        // re-centres quickly even at top speed.
        steerSmooth += (steerIn - steerSmooth) * (steerIn == 0 ? Math.max(ramp, 0.12) * 1.6 : ramp);
        if (Math.abs(steerSmooth) < 0.02 && steerIn == 0) steerSmooth = 0; // spring to dead-centre

        // only rotate while actually moving; reversing turns the nose the
        // other way, like a real car
        float yawBefore = m_146908_();
        if (Math.abs(steerSmooth) > 0.01 && Math.abs(speed) > 0.01) {
            // barely any turn at a standstill, full authority by a creep
            double lowSpeed = Math.min(1.0, Math.abs(speed) / 0.35);
            // calmer steering the faster the car goes
            double damp = 1.0 / (1.0 + Math.abs(speed) * getModel().speedDamp);
            // This is degrees of yaw per tick: up to 6 × steerMul at full lock, scaled to zero at
            // a standstill and to full by 0.35 bpt, then divided by 1 + speed × speedDamp. The
            // signum makes reversing turn the nose the other way.
            float turnRate = (float)(steerSmooth * 6.0 * getModel().steerMul * lowSpeed * damp
                    * Math.signum(speed)    // reverse-steer, like a wheel
                    * (drifting ? DRIFT_STEER_BOOST : 1.0));
            this.m_146922_(m_146908_() + turnRate);
            // turning scrubs speed
            speed -= Math.signum(speed) * Math.min(Math.abs(speed),
                    Math.abs(steerSmooth) * speed * speed * getModel().scrub);
        }

        // slip builds from the heading change this tick times the speed, and
        // grip bleeds it off
        double dYawRad = Mth.m_14177_(m_146908_() - yawBefore) * (float) (Math.PI / 180.0);
        // Slip grows with speed times the heading change in radians. At 2 bpt, a 3° turn adds
        // about 2 × 0.052 = 0.105 blocks per tick of sideways motion.
        slip += speed * dYawRad;
        // Grip removes that share of the slip each tick. In a drift only 3.5% goes, so the slide
        // lasts.
        slip *= 1.0 - (drifting ? GRIP_DRIFT : getModel().grip);
        // Below 0.05 bpt slip is wiped, so a nearly stopped car cannot keep creeping sideways.
        if (Math.abs(speed) < 0.05) slip = 0.0;
        slip = Mth.m_14008_(slip, -2.6, 2.6);
        // Synced values are rounded (slip to 1/50, steer to 1/20, speed to 1/100, rpm to 50) so
        // tiny changes do not resync every tick.
        f_19804_.m_135381_(DATA_SLIP, (float)(Math.round(slip * 50) / 50.0));

        m_146926_(0f);
        f_19804_.m_135381_(DATA_STEER, (float)(Math.round(steerSmooth * 20) / 20.0));

        // ---- vertical ----
        if (hopVel > 0) {
            // A crash hop is used for exactly one tick as the upward velocity and then cleared.
            // Gravity takes over after that.
            verticalVel = hopVel;
            hopVel = 0;
        } else if (m_20096_()) {
            // On the ground a constant -0.08 keeps the car pressed down so it follows slopes and
            // small drops instead of floating off them.
            verticalVel = -0.08;                       // small gravity / snap to ground
        } else {
            // In the air, velocity gains 0.08 of gravity per tick, keeps 98% of its value, and
            // never falls faster than -3 per tick.
            verticalVel = Math.max((verticalVel - 0.08) * 0.98, -3.0);
        }
        if (m_20069_()) {                              // in water: slow down, limit sinking
            speed *= 0.9;
            verticalVel = Math.max(verticalVel, -0.15);
        }

        // ---- integrate ----
        // forward speed plus sideways slip, plus vertical velocity
        Vec3 dir = Vec3.m_82498_(0f, m_146908_());
        float yawRadNow = m_146908_() * (float) (Math.PI / 180.0);
        // (cos yaw, sin yaw) is the car's lateral axis, perpendicular to the forward vector (-sin,
        // cos). Slip is applied along it.
        double leftX = Mth.m_14089_(yawRadNow), leftZ = Mth.m_14031_(yawRadNow);
        Vec3 motion = new Vec3(dir.f_82479_ * speed + leftX * slip,
                               verticalVel,
                               dir.f_82481_ * speed + leftZ * slip);

        // don't enter unloaded terrain
        BlockPos ahead = BlockPos.m_274561_(m_20185_() + motion.f_82479_ * 3, m_20186_(), m_20189_() + motion.f_82481_ * 3);
        // The chunk check looks three ticks' worth of motion ahead. If that block is not loaded,
        // all horizontal motion stops and only vertical motion is kept.
        if (!m_9236_().m_46805_(ahead)) {
            speed = 0;
            slip  = 0;
            motion = new Vec3(0, verticalVel, 0);
        }

        Vec3 velocity = new Vec3(motion.f_82479_, 0, motion.f_82481_);
        boolean blocked = false;

        // move in sub-steps of at most 0.5 blocks, checking the footprint first
        double intended = Math.hypot(motion.f_82479_, motion.f_82481_);
        Vec3 before = m_20182_();
        // One sub-step per 0.5 blocks of horizontal motion, at least 1 and at most 12. At 4.93 bpt
        // that is ceil(9.86) = 10 steps. Motion above 6 blocks per tick still uses 12 steps, each
        // longer than 0.5.
        int n = (int) Mth.m_14008_(Math.ceil(intended / 0.5), 1, 12);
        Vec3 sub = motion.m_82490_(1.0 / n);
        // only worth the probe if the car is actually asking to move
        boolean moving = Math.abs(speed) > 0.005 || Math.abs(slip) > 0.02;
        // done holds the index of the sub-step that was cut short, so n - done is how many
        // sub-steps of vertical motion are still owed when the loop breaks.
        int done = 0;
        for (int i = 0; i < n; i++) {
            done = i;
            // The footprint probe runs before each sub-step, so a wall is found before the body
            // reaches it and not after vanilla movement has pushed it flush.
            if (moving && footprintBlocked(sub.f_82479_, sub.f_82481_)) { blocked = true; break; }
            Vec3 b0 = m_20182_();
            m_6478_(MoverType.SELF, sub);
            Vec3 mv = m_20182_().m_82546_(b0);
            // vanilla movement fell short: try stepping up one block, and only
            // count it as blocked if a solid block really is in the way
            double want = Math.hypot(sub.f_82479_, sub.f_82481_);
            double got = Math.hypot(mv.f_82479_, mv.f_82481_);
            // This step counts as short when it covered under 60% of what it asked for. Steps
            // below 0.02 blocks are never judged, so rounding at a standstill cannot fake a wall.
            if (want > 0.02 && got < want * 0.6
                    && !tryStepUp(sub.f_82479_ - mv.f_82479_, sub.f_82481_ - mv.f_82481_)) {
                // A short move only counts as a wall if a solid block really fills the part of the
                // step that was not covered, padded by 0.05 sideways and shrunk by 0.1 vertically.
                // Partial slowdowns with nothing solid in the way are ignored.
                if (solidIn(m_20191_().m_82363_(sub.f_82479_ - mv.f_82479_, 0.0, sub.f_82481_ - mv.f_82481_).m_82377_(0.05, -0.1, 0.05))) {
                    blocked = true; break;
                }
            }
        }
        // horizontal part stopped — the remaining vertical motion still applies
        if (blocked) m_6478_(MoverType.SELF, new Vec3(0, sub.f_82480_ * (n - done), 0));
        // Velocity is set to the actual displacement, not the intended motion, so a blocked or
        // stepped car reports what really happened.
        Vec3 moved = m_20182_().m_82546_(before);

        // hitEntities runs only when the car was not stopped by a wall, so a car pinned against a
        // block does not also hit someone.
        m_20256_(moved);
        if (blocked) {
            onBlocked(Math.hypot(speed, slip), dir);
        } else {
            hitEntities(velocity);
        }
        if (!m_9236_().f_46443_) {
            hitCars();
        }

        // ---- sound state + RPM model ----
        double s = Math.abs(speed) / maxSpeed();
        int gear;
        // Example: at half top speed, s × 7 = 3.5, which gives gear 4. Within that gear it is
        // halfway, so rpm = 3000 + 0.5 × 5000 = 5500.
        if (speed < -0.01) gear = -1;
        else if (Math.abs(speed) < 0.02) gear = 0;
        else gear = 1 + Math.min(6, (int)(s * 7)); // gear up as it sweeps toward top speed
        int rpm = 0;
        if (engine) {
            // In neutral or reverse the engine idles at 900, or 3100 while W or S is held.
            if (gear <= 0) rpm = 900 + (fwd || back ? 2200 : 0);
            else {
                double within = Mth.m_14008_(s * 7 - (gear - 1), 0.0, 1.0);
                rpm = (int)(3000 + within * 5000);
                // Off throttle, rpm may not rise above last tick's value minus 20, with a floor of
                // 1000, so it falls 20 per tick instead of jumping with the gear maths.
                if (!fwd) rpm = Math.max(1000, Math.min(rpm, rpmHold)); // engine braking
            }
            // The hold resets to zero when the engine is off, so restarting is not held down by an
            // old value.
            rpmHold = rpm - 20;
        } else rpmHold = 0;

        checkBoom();
        updateHeadlights();

        // round before publishing so the dirty-tracker doesn't spam packets
        f_19804_.m_135381_(DATA_SPEED, (float)(Math.round(speed * 100) / 100.0));
        f_19804_.m_135381_(DATA_GEAR, gear);
        f_19804_.m_135381_(DATA_RPM, (rpm / 50) * 50);
    }

    // rpm hold + client exhaust state
    private int rpmHold, popCooldown, flameBurst, flameSize;
    private boolean flameFresh;

    /**
     * Backfire tied to forward speed — one fires each time the car passes one
     * of the BOOM_SPEEDS gates going forward.
     */
    private void checkBoom() {
        double v = Math.max(speed, 0);   // forward speed (bpt)
        int stage = 0;
        // stage counts how many BOOM_SPEEDS gates the forward speed has passed. Reverse counts as
        // zero.
        for (double t : BOOM_SPEEDS) if (v >= t) stage++;
        // If two gates are crossed in one tick, only the higher stage fires.
        if (stage > boomStage) {         // crossed a new gate going forward
            boomStage = stage;
            doBoom(stage);
        } else if (boomStage > 0 && v < BOOM_SPEEDS[boomStage - 1] * 0.85) {
            // A gate re-arms only after speed drops below 85% of it (1.7 for the 2.0 gate), and
            // only one stage drops per tick, so hovering at a gate does not fire repeatedly.
            boomStage--;                 // dropped well below that gate → re-arm it
        }
    }

    private void doBoom(int stage) {
        // Stages 1 to 3 become event ids 72 to 74. The client maps them back to flame sizes 1 to
        // 3.
        m_9236_().m_6263_(null, m_20185_(), m_20186_(), m_20189_(),
                ModSounds.POP.get(),
                SoundSource.NEUTRAL,
                0.55f + stage * 0.15f, 0.95f + f_19796_.m_188501_() * 0.1f);
        // the client turns the event into the exhaust flame
        m_9236_().m_7605_(this, (byte) (EVENT_BOOM + stage - 1));
    }

    /** Roll forward and up onto a short wall instead of sticking against it. */
    private boolean tryStepUp(double rx, double rz) {
        double rem = Math.hypot(rx, rz);
        // Stepping up needs ground contact and at least 0.02 blocks of leftover motion. The car is
        // lifted 1.05, which is enough for a full block plus a little clearance.
        if (rem < 0.02 || !m_20096_()) return false;
        Vec3 here = m_20182_();
        m_6478_(MoverType.SELF, new Vec3(0, 1.05, 0));
        // If the lift gained under 0.9 blocks, a ceiling is in the way, so the car goes back to
        // where it started and reports failure.
        if (m_20186_() - here.f_82480_ < 0.9) { m_146884_(here); return false; } // ceiling
        m_6478_(MoverType.SELF, new Vec3(rx, 0, rz));
        // The raised car must cover at least 60% of the leftover horizontal distance. Otherwise it
        // is still pinned, and the position is restored so the failed attempt leaves no trace.
        if (Math.hypot(m_20185_() - here.f_82479_, m_20189_() - here.f_82481_) < rem * 0.6) {
            m_146884_(here); return false;                           // still pinned
        }
        // back down onto the new, higher surface
        m_6478_(MoverType.SELF, new Vec3(0, -1.05, 0));
        return true;
    }

    @Override
    public void m_7601_(BlockState block, Vec3 multiplier) { /* ignore web/cobweb slowdown */ }
    @Override
    protected float m_6041_() { return 1.0f; }

    private static final double CAR_HALF_LEN = 3.1;
    private static final double CAR_HALF_WID = 1.35;

    /** Any non-passable solid block intersecting the given box? */
    private boolean solidIn(AABB box) {
        BlockPos.MutableBlockPos mp = new BlockPos.MutableBlockPos();
        int x0 = Mth.m_14107_(box.f_82288_), x1 = Mth.m_14107_(box.f_82291_);
        int y0 = Mth.m_14107_(box.f_82289_), y1 = Mth.m_14107_(box.f_82292_);
        int z0 = Mth.m_14107_(box.f_82290_), z1 = Mth.m_14107_(box.f_82293_);
        for (int x = x0; x <= x1; x++) for (int y = y0; y <= y1; y++) for (int z = z0; z <= z1; z++) {
            mp.m_122178_(x, y, z);
            BlockState st = m_9236_().m_8055_(mp);
            if (st.m_60795_() || isPassable(st)) continue;
            // The collision shape is taken with this car as context, and only its bounding box is
            // tested against the query box, so detailed shapes are treated by their outer extent.
            VoxelShape shape = st.m_60742_(m_9236_(), mp, CollisionContext.m_82750_(this));
            if (shape.m_83281_()) continue;
            if (shape.m_83215_().m_82338_(mp).m_82381_(box)) return true;
        }
        return false;
    }

    private static boolean isPassable(BlockState st) {
        // && binds tighter than ||, so the second tag of that pair only narrows the tag just
        // before it, not the whole list.
        return st.m_204336_(BlockTags.f_278394_) || st.m_204336_(BlockTags.f_13041_)
                || st.m_204336_(BlockTags.f_13104_) || st.m_204336_(BlockTags.f_13073_)
                || st.m_204336_(BlockTags.f_215838_) || st.m_204336_(BlockTags.f_144279_)
                || st.m_204336_(BlockTags.f_278411_) && !st.m_204336_(BlockTags.f_13035_)
                || st.m_60734_() instanceof net.minecraft.world.level.block.BushBlock
                || st.m_60734_() instanceof net.minecraft.world.level.block.VineBlock
                || st.m_60734_() instanceof net.minecraft.world.level.block.SweetBerryBushBlock;
    }

    /**
     * Surface top under a point, searched from one block below {@code ref} to
     * 1.1 above it. Returns NaN if something solid sits in the 1.6-block band
     * above that surface (a wall), otherwise the ground Y.
     */
    private double groundAt(double x, double z, double ref) {
        BlockPos.MutableBlockPos mp = new BlockPos.MutableBlockPos();
        int bx = Mth.m_14107_(x), bz = Mth.m_14107_(z);
        double reach = ref + 1.1;
        // g starts one block below ref, and the loop keeps the highest collision top found between
        // there and ref + 1.1. Higher blocks are left to the wall check.
        double g = ref - 1.0;
        for (int yb = Mth.m_14107_(ref - 1.0); yb <= Mth.m_14107_(reach); yb++) {
            mp.m_122178_(bx, yb, bz);
            BlockState st = m_9236_().m_8055_(mp);
            if (st.m_60795_() || isPassable(st)) continue;
            VoxelShape sh = st.m_60812_(m_9236_(), mp);
            if (sh.m_83281_()) continue;
            double top = yb + sh.m_83297_(Direction.Axis.Y);
            if (top <= reach && top > g) g = top;
        }
        // anything solid between 0.06 and 1.6 above that surface is a wall
        for (int yb = Mth.m_14107_(g + 0.06); yb <= Mth.m_14107_(g + 1.6); yb++) {
            // Any collision shape reaching into the 0.06 to 1.6 band above the chosen surface
            // makes this point a wall (NaN), even if the surface itself was low enough to climb.
            mp.m_122178_(bx, yb, bz);
            BlockState st = m_9236_().m_8055_(mp);
            if (st.m_60795_() || isPassable(st)) continue;
            VoxelShape sh = st.m_60812_(m_9236_(), mp);
            if (!sh.m_83281_() && yb + sh.m_83288_(Direction.Axis.Y) < g + 1.6
                    && yb + sh.m_83297_(Direction.Axis.Y) > g + 0.06) return Double.NaN;
        }
        // The result is never more than one block below ref. This matches the floor clamp the
        // caller applies.
        return Math.max(g, ref - 1.0); // never more than one block below the reference
    }

    /**
     * Sweeps the car's probe points along (dx, dz) and reports whether any of
     * them would run into a solid block at body height. A ground profile is
     * walked ahead along the motion so the probes follow ramps and steps
     * instead of reading them as walls.
     */
    private boolean footprintBlocked(double dx, double dz) {
        double yawRad = m_146908_() * (float) (Math.PI / 180.0);
        double fx = -Math.sin(yawRad), fz = Math.cos(yawRad);
        double lx = Math.cos(yawRad), lz = Math.sin(yawRad);
        double dist = Math.hypot(dx, dz);
        // sliding probes every point; otherwise only the leading end
        boolean forward = speed >= 0;
        // With noticeable sideways slip, every probe point is checked. When gripping, probes more
        // than 0.5 behind the centre are skipped going forward, and probes more than 0.5 ahead are
        // skipped in reverse.
        boolean sliding = Math.abs(slip) > 0.1;
        // With no motion this step, the nose direction stands in for the motion direction so the
        // profile still has an axis.
        double mx = dist > 1e-4 ? dx / dist : fx, mz = dist > 1e-4 ? dz / dist : fz;
        // ground profile along the motion in 0.5 steps; NaN from the first wall on
        int K = (int) Math.ceil((dist + 3.4) / 0.5) + 1;
        // The profile holds ground heights every 0.5 blocks along the motion. Its length is
        // ceil((dist + 3.4) / 0.5) + 1: for a 0.5-block step that is 9 points, reaching 4.5 blocks
        // ahead. Index 0 is the car's own Y.
        double[] prof = new double[K + 1];
        double h = m_20186_();
        prof[0] = h;
        boolean wallAhead = false;
        for (int k = 1; k <= K; k++) {
            // Each point is searched around the previous point's height, not the car's, so a long
            // ramp is followed step by step instead of reading as a wall.
            double g = groundAt(m_20185_() + mx * 0.5 * k, m_20189_() + mz * 0.5 * k, h);
            // Once a wall is found, every later point is NaN, so any probe reaching that far
            // reports blocked.
            if (Double.isNaN(g)) { wallAhead = true; for (int q = k; q <= K; q++) prof[q] = Double.NaN; break; }
            // The profile never drops more than one block below the car per point, so a cliff edge
            // does not make the probe boxes sink and miss blocks.
            h = Math.max(g, m_20186_() - 1.0);
            prof[k] = h;
        }
        // The swept path is sampled every 0.75 blocks, at least once. A 2-block step is checked at
        // 1/3, 2/3 and the full distance.
        int steps = Math.max(1, (int) Math.ceil(dist / 0.75));
        for (int s = 1; s <= steps; s++) {
            double f = (double) s / steps;
            double cx = m_20185_() + dx * f, cz = m_20189_() + dz * f;
            for (double[] pr : CarSpec.PROBES) {
                if (!sliding && (forward ? pr[0] < -0.5 : pr[0] > 0.5)) continue;
                double px = cx + fx * pr[0] + lx * pr[1];
                double pz = cz + fz * pr[0] + lz * pr[1];
                double along = (px - m_20185_()) * mx + (pz - m_20189_()) * mz; // distance ahead of centre
                double floor = m_20186_();
                if (along > 0.0) {
                    // A probe's distance ahead is rounded to the nearest 0.5-block profile point
                    // and capped at the last one.
                    int k = Math.min(K, (int) Math.round(along / 0.5));
                    double pf = prof[k];
                    if (Double.isNaN(pf)) return true; // wall inside the swept range
                    // Probes behind the centre, or on ground lower than the car, use the car's own
                    // Y, so a downhill ahead never lowers the body box.
                    floor = Math.max(pf, m_20186_());
                }
                // The box spans 1.05 to 1.45 above the local floor, so slabs, steps and blocks up
                // to a full block are left to the ground profile. Only something at body height
                // blocks.
                AABB box = new AABB(px - 0.3, floor + CarSpec.PROBE_Y0, pz - 0.3, px + 0.3, floor + CarSpec.PROBE_Y1, pz + 0.3);
                if (solidIn(box)) return true;
            }
        }
        return false;
    }

    /**
     * Wall response. Light bumps just stop the car; harder hits rebound it
     * backwards, hop it up, shake and play the crash sound.
     */
    private void onBlocked(double impact, Vec3 dir) {
        // During the cooldown, repeated contact only halves speed and slip, so scraping along a
        // wall does not retrigger the crash every tick.
        if (crashCooldown > 0) {
            // still scraping the same wall — just slow down
            speed *= 0.5; slip *= 0.5;
            return;
        }
        // Below CRASH_MIN_SPEED (impact is the length of speed and slip) the car just stops dead,
        // with no rebound, sound or cooldown.
        if (impact < CRASH_MIN_SPEED) { speed = 0; slip = 0; return; }

        slip = 0;
        double sign = speed >= 0 ? 1.0 : -1.0;
        // rebound off the wall and hop
        double rebound = Math.min(impact * 0.45, 1.1);
        // Example: hitting at 2 bpt rebounds at 0.9 bpt the other way. The rebound is capped at
        // 1.1 bpt, which is past MAX_REVERSE and is tapered back by serverTick.
        speed = -sign * rebound;
        // Hop velocity is 0.10 + 0.05 × impact, clamped to 0.10..0.35. At 2 bpt that is 0.2.
        hopVel = Mth.m_14008_(0.10 + impact * 0.05, 0.10, 0.35);
        crashCooldown = CRASH_COOLDOWN_TICKS;

        // bigger impact = harder shake and louder bonk
        m_9236_().m_7605_(this, impact >= 1.4 ? EVENT_CRASH_HEAVY : EVENT_CRASH);
        // Volume is 0.7 + 0.6 × impact, clamped to 0.7..3.0. Impacts of 1.4 and above (about 100
        // km/h) also use the heavy shake event.
        float bonk = (float) Mth.m_14008_(0.7 + impact * 0.6, 0.7, 3.0);
        m_9236_().m_6263_(null, m_20185_(), m_20186_(), m_20189_(),
                ModSounds.CRASH.get(),
                SoundSource.NEUTRAL, bonk, 0.9f + f_19796_.m_188501_() * 0.2f);

        // 76 is a front light hit and 77 a front heavy hit. 78 and 79 are the rear versions, for
        // when the car was reversing. The client flips the burst to the rear for 78 and above.
        m_9236_().m_7605_(this, (byte)(EVENT_CRASH_FX + (sign >= 0 ? 0 : 2) + (impact >= 1.4 ? 1 : 0)));

        onCrash(impact);
    }

    /** Hook for car variants. */
    protected void onCrash(double impact) {}

    private void ejectRiders(Vec3 dir, double sign, double impact) {
        List<Entity> riders = new ArrayList<>(this.m_20197_());
        for (Entity rider : riders) {
            rider.m_8127_();
            rider.m_20334_(dir.f_82479_ * sign * impact * 0.6, 0.45, dir.f_82481_ * sign * impact * 0.6);
            rider.f_19864_ = true;
        }
    }

    /**
     * Shoves and hurts living things in the car's path. The leading probe
     * points are checked at three points along this tick's motion so a fast
     * car can't skip over anyone; each target is hit at most once per
     * HIT_COOLDOWN_TICKS. Relative speed sets the damage, size the launch.
     */
    private void hitEntities(Vec3 velocity) {
        double spd = Math.hypot(velocity.f_82479_, velocity.f_82481_);
        if (spd < HIT_MIN_SPEED) return;
        Vec3 vdir = new Vec3(velocity.f_82479_ / spd, 0, velocity.f_82481_ / spd);
        float yawRad = m_146908_() * (float) (Math.PI / 180.0);
        double fx = -Mth.m_14031_(yawRad), fz = Mth.m_14089_(yawRad);
        double lx = Mth.m_14089_(yawRad), lz = Mth.m_14031_(yawRad);
        Set<Entity> victims = new LinkedHashSet<>();
        for (double[] pr : CarSpec.PROBES) {
            double ox = fx * pr[0] + lx * pr[1];
            double oz = fz * pr[0] + lz * pr[1];
            // Probe points on the side facing away from the motion are skipped, so only the
            // leading edge hits.
            if (ox * vdir.f_82479_ + oz * vdir.f_82481_ < 0.0) continue; // trailing side
            // After the move, the boxes are placed 2/3, 1/3 and 0 of this tick's motion back from
            // the current position, so the swept path is covered and not just the end point.
            for (double fr : new double[]{0.34, 0.67, 1.0}) {
                double cx = m_20185_() + ox - velocity.f_82479_ * (1.0 - fr);
                double cz = m_20189_() + oz - velocity.f_82481_ * (1.0 - fr);
                AABB box = new AABB(cx - 0.4, m_20186_() + 0.05, cz - 0.4, cx + 0.4, m_20186_() + 1.5, cz + 0.4);
                // A LinkedHashSet collects each target once even when several probes and sample
                // points catch it, in a fixed order.
                victims.addAll(m_9236_().m_6249_(this, box, this::canHit));
            }
        }
        if (victims.isEmpty()) return;

        long now = m_9236_().m_46467_();
        boolean hitAny = false;
        double hardest = 0.0;
        for (Entity e : victims) {
            Long last = hitStamp.get(e.m_19879_());
            // The cooldown is per entity id, so one target is hit at most once per 24 ticks no
            // matter how long it stays in front of the car.
            if (last != null && now - last < HIT_COOLDOWN_TICKS) continue;
            hitStamp.put(e.m_19879_(), now);
            hitAny = true;
            Vec3 ev = e.m_20184_();
            // Relative speed is the car's speed minus the target's own speed along the car's
            // direction, floored at zero. Something running away at the same speed takes no hit.
            double rel = Math.max(0.0, spd - (ev.f_82479_ * vdir.f_82479_ + ev.f_82481_ * vdir.f_82481_));
            hardest = Math.max(hardest, rel);
            double kmh = rel * 72.0;
            // bigger targets fly less far
            double mass = Math.max(0.1, e.m_20205_() * e.m_20205_() * e.m_20206_() / 0.65);
            // A player (0.6 × 0.6 × 1.8) gives mass ≈ 1.0, so launchScale is 1.0. Smaller targets
            // fly up to 1.4× as far, and big ones as little as 0.3×.
            double launchScale = Mth.m_14008_(Math.pow(1.0 / mass, 0.5), 0.3, 1.4);
            double ax = e.m_20185_() - m_20185_(), az = e.m_20189_() - m_20189_();
            double al = Math.hypot(ax, az);
            if (al > 0.0001) { ax /= al; az /= al; }
            // mostly along the car's motion, a little away from its centre
            double kx = vdir.f_82479_ * 0.92 + ax * 0.08;
            double kz = vdir.f_82481_ * 0.92 + az * 0.08;
            double kl = Math.hypot(kx, kz);
            kx /= kl;
            kz /= kl;
            double launch = Mth.m_14008_((0.1 + rel * 0.45) * launchScale, 0.1, 1.5);
            double lift = Mth.m_14008_((0.16 + rel * 0.1) * Math.sqrt(launchScale), 0.12, 0.5);
            if (e instanceof LivingEntity living) {
                if (rel >= HIT_HURT_MIN) {
                    LivingEntity driver = m_6688_();
                    DamageSource src = driver instanceof Player p ? m_9236_().m_269111_().m_269075_(p)
                            : m_9236_().m_269111_().m_269264_();
                    // Damage is 0.0025 × km/h² + 0.05 × km/h. The minimum 0.28 bpt (about 20 km/h)
                    // deals about 2. At 2 bpt (144 km/h) it deals about 59.
                    float dmg = (float) (0.0025 * kmh * kmh + 0.05 * kmh);
                    living.m_6469_(src, dmg);
                }
                // Knockback resistance scales the horizontal launch and part of the lift. Fully
                // resistant targets still keep 40% of the lift.
                double resist = 1.0 - Mth.m_14008_(living.m_21133_(Attributes.f_22278_), 0.0, 1.0);
                living.m_20334_(ev.f_82479_ * 0.3 + kx * launch * resist,
                        Math.max(ev.f_82480_, 0.0) + lift * (0.4 + 0.6 * resist),
                        ev.f_82481_ * 0.3 + kz * launch * resist);
                living.m_6853_(false);
            } else {
                e.m_20256_(e.m_20184_().m_82520_(kx * launch, lift, kz * launch));
            }
            e.f_19864_ = true;
            // Every target hit costs the car speed: 0.02 + 0.015 × mass, clamped to 3..12%. A
            // player costs about 3.5%.
            speed *= 1.0 - Mth.m_14008_(0.02 + mass * 0.015, 0.03, 0.12);
        }
        if (hitAny) {
            float vol = (float) Mth.m_14008_(0.35 + hardest * 0.4, 0.35, 1.2);
            m_9236_().m_6263_(null, m_20185_(), m_20186_(), m_20189_(), SoundEvents.f_12316_,
                    SoundSource.NEUTRAL, vol, 0.7f + f_19796_.m_188501_() * 0.15f);
            m_9236_().m_6263_(null, m_20185_(), m_20186_(), m_20189_(), ModSounds.CRASH.get(),
                    SoundSource.NEUTRAL, vol * 0.35f, 1.5f);
            m_9236_().m_7605_(this, EVENT_HIT);
            // Old entries are purged only after more than 64 ids are stored, and then only those
            // older than 100 ticks, well past the 24-tick cooldown.
            if (hitStamp.size() > 64) {
                hitStamp.values().removeIf(t -> now - t > 100L); // forget old targets
            }
        }
    }

    private int lastGearC, lastRpmC;

    /**
     * Car vs car: 2D oriented-box overlap test on both cars' axes. Overlapping
     * cars are pushed apart along the smallest-overlap normal; if they were
     * closing, they trade forward speed, bounce along the normal and both
     * take damage. Only the car with the lower entity id resolves a pair, and
     * a car resolves at most one hit every 8 ticks.
     */
    private long lastCarHit = -100;

    private void hitCars() {
        long now = m_9236_().m_46467_();
        // The 8-tick cooldown is stamped on both cars, and the lower entity id resolves the pair.
        // Each contact is therefore handled once, not twice in the same tick.
        if (now - lastCarHit < 8) return;
        for (HypercarEntity o : m_9236_().m_6443_(HypercarEntity.class,
                m_20191_().m_82400_(7.0), c -> c != this && c.m_6084_())) {
            // one side resolves each pair
            if (m_19879_() > o.m_19879_() || Math.abs(m_20186_() - o.m_20186_()) > 1.3) continue;
            // The other car may already be in its cooldown from a different collision this tick,
            // so it is skipped here.
            if (now - o.lastCarHit < 8) continue; // other side already resolved
            double ya = m_146908_() * (float) (Math.PI / 180.0);
            double yb = o.m_146908_() * (float) (Math.PI / 180.0);
            double[][] axes = {{-Math.sin(ya), Math.cos(ya)}, {Math.cos(ya), Math.sin(ya)},
                               {-Math.sin(yb), Math.cos(yb)}, {Math.cos(yb), Math.sin(yb)}};
            double cx = o.m_20185_() - m_20185_(), cz = o.m_20189_() - m_20189_();
            double best = Double.MAX_VALUE, nx = 0, nz = 0;
            boolean hit = true;
            for (double[] ax : axes) {
                // Separating-axis test on the two cars' forward and lateral axes. Each box is
                // projected by its half length and half width. Four axes are enough for two
                // rectangles in 2D.
                double ra = CAR_HALF_LEN * Math.abs(axes[0][0] * ax[0] + axes[0][1] * ax[1])
                          + CAR_HALF_WID * Math.abs(axes[1][0] * ax[0] + axes[1][1] * ax[1]);
                double rb = CAR_HALF_LEN * Math.abs(axes[2][0] * ax[0] + axes[2][1] * ax[1])
                          + CAR_HALF_WID * Math.abs(axes[3][0] * ax[0] + axes[3][1] * ax[1]);
                double d = cx * ax[0] + cz * ax[1];
                double overlap = ra + rb - Math.abs(d);
                if (overlap <= 0) { hit = false; break; }
                // The normal is the axis with the least overlap, pointing from this car toward the
                // other, so the push-out below is as short as possible.
                if (overlap < best) { best = overlap; nx = d >= 0 ? ax[0] : -ax[0]; nz = d >= 0 ? ax[1] : -ax[1]; }
            }
            if (!hit) continue;
            double sa = this.speed, sb = o.speed; // bpt
            double vax = -Math.sin(ya) * sa, vaz = Math.cos(ya) * sa; // world forward velocity
            double vbx = -Math.sin(yb) * sb, vbz = Math.cos(yb) * sb;
            double closing = Math.max(0.0, (vax - vbx) * nx + (vaz - vbz) * nz); // bpt, toward each other
            // Each car moves half the overlap plus 0.02, so they end up just clear of each other
            // and do not touch again next tick.
            double sep = best * 0.5 + 0.02;
            this.m_6034_(m_20185_() - nx * sep, m_20186_(), m_20189_() - nz * sep);
            o.m_6034_(o.m_20185_() + nx * sep, o.m_20186_(), o.m_20189_() + nz * sep);
            // Cars that are only touching or drifting apart are separated but get no speed trade,
            // no damage and no cooldown.
            if (closing < 0.03) continue;
            lastCarHit = now; o.lastCarHit = now;

            // each car keeps 0.35 of its own forward speed and takes part of
            // the other's velocity along its own nose
            double fax = -Math.sin(ya), faz = Math.cos(ya);
            double fbx = -Math.sin(yb), fbz = Math.cos(yb);
            double oaAlongA = vbx * fax + vbz * faz; // other's velocity along a's nose
            double obAlongB = vax * fbx + vaz * fbz;
            // Each car keeps 35% of its own speed and gains 0.52 (0.65 × 0.8) of the other car's
            // velocity projected onto its own nose.
            this.speed  = 0.35 * sa + 0.65 * oaAlongA * 0.8;
            o.speed = 0.35 * sb + 0.65 * obAlongB * 0.8;
            // bounce apart along the contact normal
            double push = Mth.m_14008_(0.18 + closing * 0.7, 0.18, 1.0);
            double lax = Math.cos(ya), laz = Math.sin(ya);
            double lbx = Math.cos(yb), lbz = Math.sin(yb);
            // The push is 0.18 + 0.7 × closing, clamped to 0.18..1.0. It is split between forward
            // speed and sideways slip by how the normal lines up with each car's axes.
            this.speed  += -(nx * fax + nz * faz) * push;
            this.slip  += -(nx * lax + nz * laz) * push;
            o.speed +=  (nx * fbx + nz * fbz) * push;
            o.slip +=  (nx * lbx + nz * lbz) * push;
            // The heavy shake starts at 60 km/h, which is a closing speed of about 0.83 bpt. At 1
            // bpt (72 km/h), the damage total is 0.003 × 72² + 0.05 × 72 ≈ 19.2.
            double kmh = closing * 72.0;
            // damage split: each car takes more the faster the other one was
            float total = (float)(0.003 * kmh * kmh + 0.05 * kmh);
            double sum = Math.abs(sa) + Math.abs(sb) + 1e-4;
            // Each car takes 35% of the total plus up to 65% weighted by the other car's speed
            // share. If one car was parked, the moving one takes 0.35 × total and the parked one
            // takes the full total.
            float dmgA = total * (float)(0.35 + 0.65 * Math.abs(sb) / sum);
            float dmgB = total * (float)(0.35 + 0.65 * Math.abs(sa) / sum);
            m_9236_().m_6263_(null, m_20185_() + nx * 1.5, m_20186_() + 0.5, m_20189_() + nz * 1.5,
                    ModSounds.CRASH.get(), SoundSource.NEUTRAL,
                    (float) Mth.m_14008_(0.6 + closing, 0.6, 1.6), 0.9f);
            m_9236_().m_6263_(null, m_20185_() + nx * 1.5, m_20186_() + 0.5, m_20189_() + nz * 1.5,
                    SoundEvents.f_12058_, SoundSource.NEUTRAL, 0.8f, 0.6f);
            m_9236_().m_7605_(this, EVENT_CAR_HIT);
            m_9236_().m_7605_(o, EVENT_CAR_HIT);
            m_9236_().m_7605_(this, kmh > 60 ? EVENT_CRASH_HEAVY : EVENT_CRASH); // bigger hit, heavier shake
            m_9236_().m_7605_(o, kmh > 60 ? EVENT_CRASH_HEAVY : EVENT_CRASH);
            o.m_6469_(m_9236_().m_269111_().m_269264_(), dmgB);
            if (!m_213877_()) m_6469_(m_9236_().m_269111_().m_269264_(), dmgA);
            // At most one car pair is resolved per tick.
            return;
        }
    }

    /** A living thing the car can hurt and shove (not riders, not other cars). */
    private boolean canHit(Entity e) {
        if (e == this || !e.m_6084_() || e.m_5833_() || e.m_20159_()) return false;
        if (m_20363_(e)) return false;                    // never our own riders
        if (!(e instanceof LivingEntity)) return false;
        // cars are handled by hitCars()
        if (e instanceof HypercarEntity) return false;
        // not the player currently boarding
        if (boardingPlayer != null && boardingPlayer.equals(e.m_20148_())) return false;
        if (e instanceof Player p && p.m_150110_().f_35935_) return false; // invulnerable players
        return true;
    }

    /**
     * Seats the boarding player once the boarding delay runs out; cancels if
     * they leave, ride something else, or the car fills up.
     */
    private void tickBoarding() {
        if (boardingPlayer == null) return;
        Player p = m_9236_().m_46003_(boardingPlayer);
        // Boarding is cancelled if the player is gone, already riding something, too far away, or
        // every seat is taken. The door simply runs out its timer.
        if (p == null || p.m_20159_() || p.m_20280_(this) > 100.0
                || m_20197_().size() >= getSeats()) {
            boardingPlayer = null;
            return;
        }
        // The seat is given once the delay runs out: 10 ticks, or 34 for the SOLO.
        if (--boardingTicks <= 0) {
            // The slot is written before the mount call so the passenger-added override sees this
            // player already seated and does not pick a seat of its own.
            f_19804_.m_135381_(boardingSeat == 0 ? DATA_DRIVER : DATA_COPILOT, p.m_19879_());
            p.m_20329_(this);
            boardingPlayer = null;
        }
    }

    // =====================================================================
    //  CLIENT: lerp + animation
    // =====================================================================
    @Override
    protected void m_7355_(BlockPos pos, BlockState state) {}

    @Override
    protected Entity.MovementEmission m_142319_() { return Entity.MovementEmission.NONE; }

    @Override
    public void m_7822_(byte id) {
        if (id == EVENT_CRASH) {
            crashShake = Math.max(crashShake, 0.6f);
        } else if (id == EVENT_CRASH_HEAVY) {
            crashShake = 1.0f;
        } else if (id >= EVENT_BOOM && id <= EVENT_BOOM + 2) {
            crashShake = Math.max(crashShake, 0.1f);
            // Event ids 72 to 74 map back to flame intensities 1 to 3.
            exhaustFlames(id - EVENT_BOOM + 1);
        } else if (id >= EVENT_CRASH_FX && id <= EVENT_CRASH_FX + 3) {
            // wall impact burst at the front (76/77) or rear (78/79); odd = heavy
            float yaw = m_146908_() * (float)(Math.PI / 180.0);
            // Events 78 and 79 mean the car was reversing, so the burst direction is flipped to
            // the rear.
            double dirx = -Mth.m_14031_(yaw) * (id >= EVENT_CRASH_FX + 2 ? -1 : 1);
            double dirz =  Mth.m_14089_(yaw) * (id >= EVENT_CRASH_FX + 2 ? -1 : 1);
            CarFx.impact(m_20185_() + dirx * 3.3, m_20186_() + 0.5, m_20189_() + dirz * 3.3,
                    dirx, dirz, (id - EVENT_CRASH_FX) % 2 == 1 ? 1f : 0.55f);
        } else if (id == EVENT_CAR_HIT) {
            // impact burst midway between the two cars
            crashShake = Math.max(crashShake, 0.7f);
            for (HypercarEntity o : m_9236_().m_6443_(HypercarEntity.class, m_20191_().m_82400_(8), c -> c != this)) {
                // Both cars receive EVENT_CAR_HIT. Only the lower id draws the burst, so it
                // appears once.
                if (m_19879_() >= o.m_19879_()) continue; // one side draws it
                double mx = (m_20185_() + o.m_20185_()) * 0.5, mz = (m_20189_() + o.m_20189_()) * 0.5;
                double dx = o.m_20185_() - m_20185_(), dz = o.m_20189_() - m_20189_();
                double dl = Math.max(0.01, Math.hypot(dx, dz));
                CarFx.impact(mx, Math.min(m_20186_(), o.m_20186_()) + 0.6, mz, dx / dl, dz / dl, 1f);
            }
        } else if (id == EVENT_DESTROY_FX) {
            CarFx.explosion(m_20185_(), m_20186_(), m_20189_());
        } else if (id == EVENT_HIT) {
            crashShake = Math.max(crashShake, 0.3f);
            float yaw = m_146908_() * (float)(Math.PI / 180.0);
            double dirx = -Mth.m_14031_(yaw) * (getSpeedBpt() >= 0 ? 1 : -1);
            double dirz =  Mth.m_14089_(yaw) * (getSpeedBpt() >= 0 ? 1 : -1);
            CarFx.impact(m_20185_() + dirx * 3.1, m_20186_() + 0.6, m_20189_() + dirz * 3.1, dirx, dirz, 0.4f);
        } else {
            super.m_7822_(id);
        }
    }

    private void clientTick() {
        tickLerp();
        clientFeel();

        exhaustFx();

        wheelAngleO = wheelAngle;
        wheelAngle += getSpeedBpt() * getModel().wheelDegPerBlock;

        steerAnimO = steerAnim;
        steerAnim += (getSteer() - steerAnim) * 0.4f; // follows the synced steering
        yokeAnimO = yokeAnim;
        yokeAnim += (getSteer() - yokeAnim) * (getModel() == CarModel.SOLO ? 0.17f : 0.4f); // the solo's yoke lags more

        int doors = getDoors();
        for (int side = 0; side < 2; side++) {
            doorAnimO[side] = doorAnim[side];
            boolean open = (doors & (side == 0 ? DOOR_LEFT : DOOR_RIGHT)) != 0;
            float target = open ? 1f : 0f;
            // the solo's doors move more slowly
            float step = getModel() == CarModel.SOLO ? 0.032f : 0.055f;
            // Doors step 0.055 per tick (about 19 ticks to open fully) or 0.032 on the SOLO (about
            // 32 ticks), and stop exactly at 0 or 1.
            doorAnim[side] = doorAnim[side] < target
                    ? Math.min(target, doorAnim[side] + step)
                    : Math.max(target, doorAnim[side] - step);
        }
    }

    // =====================================================================
    //  EXHAUST
    // =====================================================================
    /** World position of exhaust tip {@code side} (−1 or +1). */
    private Vec3 exhaustTip(int side) {
        float yawRad = m_146908_() * (float) (Math.PI / 180.0);
        double fx = -Mth.m_14031_(yawRad), fz = Mth.m_14089_(yawRad); // forward
        double lx = Mth.m_14089_(yawRad),  lz = Mth.m_14031_(yawRad); // lateral
        CarModel cm = getModel(); // each car's twin tips sit where its pipes are
        double back = cm.exhaustBack;
        double lat = cm.exhaustCentre + side * cm.exhaustSpread;
        return new Vec3(m_20185_() + fx * back + lx * lat,
                        m_20186_() + cm.exhaustHeight,
                        m_20189_() + fz * back + lz * lat);
    }

    /** Starts (or extends) a flame burst out of both pipes; bigger sizes last longer. */
    private void exhaustFlames(int intensity) {
        // Intensity 0 (upshift or lift-off) lasts 3 ticks. Backfire stages 1 to 3 last 7, 10 and
        // 13 ticks. Overlapping bursts keep the longer time and the larger size.
        flameBurst = Math.max(flameBurst, intensity == 0 ? 3 : 4 + intensity * 3);
        flameSize = Math.max(flameSize, intensity);
        flameFresh = true;
    }

    private void tickFlames() {
        if (flameBurst <= 0) { flameSize = 0; return; }
        flameBurst--;
        // The first tick of a burst always draws. Later ticks skip about 30% of the time so the
        // flame flickers.
        boolean first = flameFresh; flameFresh = false;
        // after the first tick, skip some ticks so the flame flickers
        if (!first && f_19796_.m_188501_() > 0.7f) return;

        float yawRad = m_146908_() * (float) (Math.PI / 180.0);
        // flames and smoke shoot out the back of the car
        Vec3 back = new Vec3(Mth.m_14031_(yawRad), 0, -Mth.m_14089_(yawRad));
        Vec3 carVel = new Vec3(-back.f_82479_ * getSpeedBpt() * 0.9, 0, -back.f_82481_ * getSpeedBpt() * 0.9);
        for (int side = -1; side <= 1; side += 2) {
            Vec3 tip = exhaustTip(side).m_82549_(back.m_82490_(0.04));
            // core jet plus a wider, shorter mantle; flashes on most ticks
            float len = (0.75f + 0.32f * flameSize) * (0.6f + 0.8f * f_19796_.m_188501_());
            float wid = 0.24f + 0.06f * flameSize;
            CarFx.jet(tip, back, carVel, len, wid);
            CarFx.jet(tip, back, carVel, len * 0.6f, wid * 1.5f); // mantle
            if (first || f_19796_.m_188501_() < 0.6f) {
                CarFx.flash(tip.m_82549_(back.m_82490_(0.08)), carVel, 0.55f + 0.18f * flameSize);
                CarFx.flash(tip.m_82549_(back.m_82490_(0.30)), carVel, 0.85f + 0.25f * flameSize);
            }
            if (f_19796_.m_188501_() < 0.35f) {
                CarFx.exhaustSmoke(tip.m_82549_(back.m_82490_(0.15)), back, carVel);
            }
        }
    }

    /** Upshift at high rpm = a flame puff; lifting off at speed = an occasional backfire pop. */
    private void exhaustFx() {
        int gear = getGear();
        int rpm  = getRpm();
        float sp = getSpeedBpt();
        boolean on = isEngineOn();
        if (popCooldown > 0) popCooldown--;

        tickFlames();

        if (on) {
            // The upshift flame needs the previous gear to be at least 1 and the previous rpm at
            // least 6500. It fires 70% of the time, and its pop sound has a 6-tick cooldown.
            if (gear > lastGearC && lastGearC >= 1 && lastRpmC >= 6500 && f_19796_.m_188501_() < 0.7f) {
                exhaustFlames(0); // upshift
                if (popCooldown <= 0) {
                    m_9236_().m_7785_(m_20185_(), m_20186_(), m_20189_(), ModSounds.POP.get(), SoundSource.NEUTRAL, 0.35f, 0.9f + f_19796_.m_188501_() * 0.2f, false);
                    popCooldown = 6;
                }
            } else if (sp > 1.1f && accel < -0.004f && f_19796_.m_188501_() < 0.09f) {
                exhaustFlames(0); // lift-off
                if (popCooldown <= 0 && f_19796_.m_188501_() < 0.5f) {
                    m_9236_().m_7785_(m_20185_(), m_20186_(), m_20189_(), ModSounds.POP.get(), SoundSource.NEUTRAL, 0.22f, 1.0f + f_19796_.m_188501_() * 0.25f, false);
                    popCooldown = 8;
                }
            }
        }
        lastGearC = gear;
        lastRpmC = rpm;
    }

    /** Client feel: ledge climb offset, acceleration, FOV kick, slip, shake, tyre smoke and skid marks. */
    private void clientFeel() {
        // --- ledge climb: eye offset that eases out after a step up or down ---
        double yNow = m_20186_();
        if (!yInit) { lastTickY = yNow; yInit = true; }
        double dyT = yNow - lastTickY; lastTickY = yNow;
        climbOffO = climbOff; climbOff *= 0.78f;
        // Only height changes between 0.05 and 1.6 blocks count as a ledge. Falls and teleports do
        // not move the camera. The offset eases out at 78% per tick and is capped at ±1.3.
        if (Math.abs(dyT) > 0.05 && Math.abs(dyT) < 1.6) // a step, not a fall or teleport
            climbOff = Mth.m_14036_(climbOff - (float)dyT * 0.65f, -1.3f, 1.3f);

        // --- acceleration: smoothed Δspeed drives the FOV kick and push-back ---
        float sp = getSpeedBpt();
        if (!speedInit) { lastSpeedC = sp; speedInit = true; }
        accelO = accel;
        // Acceleration is the change in synced speed per tick, smoothed 25% per tick. Normalised
        // by 0.03, the result is clamped to -0.4..1.2.
        accel += ((sp - lastSpeedC) - accel) * 0.25f;
        lastSpeedC = sp;
        float aNorm = Mth.m_14036_(accel / 0.03f, -0.4f, 1.2f); // normalized launch punch
        float fNorm = Mth.m_14036_(Math.abs(sp) / (float) maxSpeed(), 0f, 1f);
        fovKickO = fovKick;
        // At top speed with steady speed the kick heads toward 32. Hard acceleration adds up to 6,
        // braking takes away up to 2, and the value moves 12% of the way per tick.
        fovKick += (CarSpec.FOV_SPEED_BONUS * (float) Math.pow(fNorm, 1.4) + aNorm * CarSpec.FOV_ACCEL_KICK - fovKick) * 0.12f;
        pushBack += (Math.max(aNorm, 0f) * CarSpec.PUSH_BACK_BLOCKS - pushBack) * 0.25f; // g on throttle, decays

        slipAnimO = slipAnim; slipAnim += (getSlip() - slipAnim) * 0.3f;
        crashShakeO = crashShake; crashShake *= 0.9f;

        // --- tyre skid: needs ground contact within the last few ticks;
        // a lower threshold keeps an ongoing skid going ---
        groundGrace = m_20096_() ? 4 : groundGrace - 1;
        // Hysteresis: a skid starts above 0.30 slip but continues down to 0.12, so marks do not
        // flicker on and off near the threshold.
        float sThresh = skidActive ? 0.12f : 0.30f;
        skidActive = Math.abs(getSlip()) > sThresh && Math.abs(sp) > 0.3f
                && groundGrace > 0;
        if (skidActive) {
            float skYaw = m_146908_() * (float)(Math.PI/180);
            double skFx = -Mth.m_14031_(skYaw), skFz = Mth.m_14089_(skYaw);
            double skLx =  Mth.m_14089_(skYaw), skLz = Mth.m_14031_(skYaw);
            double sSign = Math.signum(getSlip());
            float intensity = Mth.m_14036_(Math.abs(getSlip()), 0.30f, 1.0f);
            int puffs = Math.abs(sp) > 1.0f ? 6 : 4;
            for (int s = -1; s <= 1; s += 2) {
                double px = m_20185_() + skLx * s * 1.23 - skFx * 1.82; // rear wheel
                double pz = m_20189_() + skLz * s * 1.23 - skFz * 1.82;
                Vec3 outward = new Vec3(-skFx * Math.abs(sp) * 0.35 - skLx * sSign * 0.04,
                                        0,
                                        -skFz * Math.abs(sp) * 0.35 - skLz * sSign * 0.04);
                for (int k = 0; k < puffs; k++) CarFx.tyreSmoke(px, m_20186_(), pz, outward, intensity);

                // skid marks: link to this wheel's previous mark unless it
                // barely moved or jumped too far
                int si = s < 0 ? 0 : 1;
                if (skidHas[si]) {
                    double mdx = px - skidX[si], mdz = pz - skidZ[si];
                    // A segment joins this wheel's last point only if it moved between 0.1 and 3
                    // blocks, so there are no zero-length marks and no long streaks after a jump.
                    if (mdx*mdx + mdz*mdz > 0.01 && mdx*mdx + mdz*mdz < 9.0)
                        SkidMarks.add(skidX[si], m_20186_() + 0.03, skidZ[si], px, m_20186_() + 0.03, pz, intensity);
                }
                skidX[si] = px;
                skidZ[si] = pz;
                skidHas[si] = true;
                skidGap = 0;
                // dust tinted by the block under the wheel
                BlockState under = m_9236_().m_8055_(BlockPos.m_274561_(px, m_20186_() - 0.2, pz));
                if (!under.m_60795_()) {
                    int rgb = under.m_284242_(m_9236_(), BlockPos.m_274561_(px, m_20186_() - 0.2, pz)).f_283871_;
                    CarFx.dust(px, m_20186_(), pz, outward, rgb == 0 ? 0x8A7A66 : rgb, intensity);
                }
            }
            // The skid sound plays at once when a skid starts and then every 21 ticks.
            if (skidTicks-- <= 0) { skidTicks = 20;
                m_9236_().m_7785_(m_20185_(), m_20186_(), m_20189_(), ModSounds.SKID.get(),
                        SoundSource.NEUTRAL, Mth.m_14036_(0.6f + Math.abs(getSlip()) * 0.4f, 0.6f, 1.0f), 0.95f + f_19796_.m_188501_() * 0.1f, false); }
        } else {
            skidTicks = 0;
            // After more than 6 ticks without skidding, the chains break, and the next skid starts
            // fresh marks.
            if (++skidGap > 6) skidHas[0] = skidHas[1] = false;
        }
    }

    // last skid-mark point per rear wheel
    private final double[] skidX = new double[2], skidZ = new double[2];
    private final boolean[] skidHas = new boolean[2];
    private boolean skidActive; private int skidGap;
    private int groundGrace;

    @Override
    public void m_6453_(double x, double y, double z, float yRot, float xRot, int steps, boolean teleport) {
        // The step count from the packet is ignored. Every update is eased in over 3 ticks.
        lerpX = x; lerpY = y; lerpZ = z; lerpYRot = yRot; lerpXRot = xRot;
        lerpSteps = 3;
    }

    private void tickLerp() {
        if (lerpSteps > 0) {
            double nx = m_20185_() + (lerpX - m_20185_()) / lerpSteps;
            double ny = m_20186_() + (lerpY - m_20186_()) / lerpSteps;
            double nz = m_20189_() + (lerpZ - m_20189_()) / lerpSteps;
            // Yaw is moved along the wrapped difference, so crossing ±180° turns the short way.
            float yaw   = m_146908_() + (float) Mth.m_14175_(lerpYRot - m_146908_()) / lerpSteps;
            float pitch = m_146909_() + (float) (lerpXRot - m_146909_()) / lerpSteps;
            lerpSteps--;
            this.m_6034_(nx, ny, nz);
            this.m_19915_(yaw, pitch);
        }
    }

    // =====================================================================
    //  SEATS / RIDERS
    // =====================================================================
    @Override public boolean m_6109_() { return false; }
    @Override protected boolean m_7310_(Entity passenger) { return this.m_20197_().size() < getSeats(); }

    @Nullable
    @Override
    public LivingEntity m_6688_() {
        int id = f_19804_.m_135370_(DATA_DRIVER);
        for (Entity e : this.m_20197_()) {
            if (e.m_19879_() == id) return e instanceof LivingEntity le ? le : null;
        }
        return null;
    }

    /** Which seat (0 = driver, 1 = copilot) this passenger occupies. */
    private int seatOf(Entity passenger) {
        if (passenger.m_19879_() == f_19804_.m_135370_(DATA_DRIVER)) return 0;
        if (passenger.m_19879_() == f_19804_.m_135370_(DATA_COPILOT)) return 1;
        // Fallback for a rider holding neither slot: the first rider in the list counts as driver
        // and everyone else as copilot. A rider not in the list (-1) is also clamped to the driver
        // seat.
        int idx = Math.max(0, this.m_20197_().indexOf(passenger));
        return idx == 0 ? 0 : 1;
    }

    /** Is a given seat currently empty. */
    private boolean seatFree(int seat) {
        int id = f_19804_.m_135370_(seat == 0 ? DATA_DRIVER : DATA_COPILOT);
        for (Entity e : this.m_20197_()) if (e.m_19879_() == id) return false;
        return true;
    }

    /** Gives a passenger without a seat slot the driver seat if free, else the copilot seat. */
    @Override
    protected void m_20348_(Entity passenger) {
        super.m_20348_(passenger);
        if (!m_9236_().f_46443_) {
            // The boarding path writes the seat slot before it mounts the player, so that player
            // already holds DRIVER or COPILOT and gets -1 here, which keeps the seat they chose.
            // Only passengers who arrive by other means are given the driver seat if it is free,
            // else the copilot seat.
            int seat = (passenger.m_19879_() == f_19804_.m_135370_(DATA_DRIVER)
                     || passenger.m_19879_() == f_19804_.m_135370_(DATA_COPILOT))
                     ? -1 : (seatFree(0) ? 0 : 1);
            if (seat >= 0) f_19804_.m_135381_(seat == 0 ? DATA_DRIVER : DATA_COPILOT, passenger.m_19879_());
        }
    }

    @Override
    public InteractionResult m_7111_(Player player, Vec3 hit, InteractionHand hand) {
        // remember which side was clicked; m_6096_ uses it to pick the seat
        float yawRad = m_146908_() * (float)(Math.PI/180);
        // hit is relative to the car. Projecting it on the lateral axis gives which side was
        // clicked: positive means the driver seat.
        double lateral = hit.f_82479_ * Mth.m_14089_(yawRad) + hit.f_82481_ * Mth.m_14031_(yawRad);
        // within a few centimetres of the centreline doesn't count
        clickSeat = Math.abs(lateral) < 0.15 ? -1 : (lateral > 0 ? 0 : 1);
        return InteractionResult.PASS;
    }

    @Override
    public void m_19956_(Entity passenger, MoveFunction callback) {
        if (!this.m_20363_(passenger)) return;
        int    idx = seatOf(passenger);
        CarModel cm  = getModel();

        double  off = (idx == 0 ? 1.0 : -1.0) * cm.eyeX; // driver and copilot on opposite sides
        float   yawRad  = m_146908_() * (float)(Math.PI/180);
        double fx = -Mth.m_14031_(yawRad), fz = Mth.m_14089_(yawRad);
        double lx =  Mth.m_14089_(yawRad), lz = Mth.m_14031_(yawRad);
        double back = m_9236_().f_46443_ ? pushBack : 0; // acceleration pushes riders back
        // PLAYER_EYE_HEIGHT is subtracted so the rider's eyes, not their feet, end up at the model's eyeY.
        // Push-back and ledge offset apply on the client only, because their fields are only
        // updated there.
        callback.m_20372_(passenger,
                m_20185_() + lx * off + fx * (cm.eyeZ - back),
                m_20186_() + cm.eyeY - CarSpec.PLAYER_EYE_HEIGHT + (m_9236_().f_46443_ ? climbOff : 0), // eases over ledges
                m_20189_() + lz * off + fz * (cm.eyeZ - back));
    }

    @Override
    public void m_7340_(Entity passenger) { clampRotation(passenger); }

    private void clampRotation(Entity passenger) {
        passenger.m_5618_(m_146908_());
        // The rider's yaw is kept within 105° of the car's heading. The previous yaw is shifted by
        // the same amount so the clamp does not show as a swing between frames.
        float off  = Mth.m_14177_(passenger.m_146908_() - m_146908_());
        float clamp = Mth.m_14036_(off, -105, 105);
        passenger.f_19859_ += clamp - off;
        passenger.m_146922_(passenger.m_146908_() + clamp - off);
        passenger.m_5616_(passenger.m_146908_());
    }

    @Override
    protected void m_20351_(Entity passenger) {
        // The seat is read before super removes the passenger, because seatOf falls back on the
        // passenger's position in the rider list.
        int idx = m_20197_().contains(passenger) ? seatOf(passenger) : -1;
        super.m_20351_(passenger); // removes from the vanilla passenger list
        if (!m_9236_().f_46443_) {
            if (passenger.m_19879_() == f_19804_.m_135370_(DATA_DRIVER)) f_19804_.m_135381_(DATA_DRIVER, -1);
            if (passenger.m_19879_() == f_19804_.m_135370_(DATA_COPILOT)) f_19804_.m_135381_(DATA_COPILOT, -1);
        }
        if (!m_9236_().f_46443_ && idx >= 0 && !m_213877_()) {
            // exit: that seat's door opens for the step out
            openDoor(idx == 0 ? 0 : 1,
                    getModel() == CarModel.SOLO ? 70 : DOOR_HOLD_EXIT);
        }
    }

    @Override
    public Vec3 m_7688_(LivingEntity passenger) {
        float y = m_146908_() * (float)(Math.PI/180);
        double lx = Mth.m_14089_(y), lz = Mth.m_14031_(y);
        double d = (passenger.m_20185_() - m_20185_()) * lx + (passenger.m_20189_() - m_20189_()) * lz;
        // Dismounting tries 2.5 blocks out on the side the rider sits, then the opposite side,
        // then the default position.
        double side = d >= 0 ? 1 : -1;
        double out = 2.5;
        // try the rider's own side first, then the other one
        for (double sgn : new double[]{side, -side}) {
            Vec3 cand = new Vec3(m_20185_() + lx * sgn * out, m_20186_(), m_20189_() + lz * sgn * out);
            Vec3 safe = net.minecraft.world.entity.vehicle.DismountHelper.m_38441_(
                    passenger.m_6095_(), m_9236_(), BlockPos.m_274446_(cand), false);
            if (safe != null) return safe;
        }
        return super.m_7688_(passenger);
    }

    // =====================================================================
    //  INTERACT / DAMAGE
    // =====================================================================
    @Override
    public InteractionResult m_6096_(Player player, InteractionHand hand) {
        ItemStack held = player.m_21120_(hand);

        if (held.m_41720_() instanceof SprayItem && !player.m_6144_()) {
            // 9 plain colours + every dye
            int idx = DYE_BASE + SprayItem.getDye(held).m_41060_();
            if (!m_9236_().f_46443_ && getColorIndex() != idx) {
                boolean creative = player.m_150110_().f_35937_;
                // Only a full spray can (no damage) paints. Creative players skip the check and
                // keep their can.
                if (!creative && held.m_41773_() > 0) { // used spray can — nothing to paint with
                    player.m_5661_(Component.m_237115_("message.hypercar.spray_not_full"), true);
                    return InteractionResult.m_19078_(false);
                }
                setColorIndex(idx);
                if (!creative) player.m_21008_(hand, new ItemStack(com.example.hypercar.registry.ModItems.EMPTY_SPRAY.get()));
                m_9236_().m_6263_(null, m_20185_(), m_20186_(), m_20189_(),
                        ModSounds.SPRAY.get(),
                        SoundSource.NEUTRAL, 0.9f, 1.0f);
            }
            return InteractionResult.m_19078_(m_9236_().f_46443_);
        }

        // Gasoline — one bucket adds half a tank (and leaves an empty one).
        if (held.m_150930_(com.example.hypercar.registry.ModItems.GASOLINE_BUCKET.get()) && !player.m_6144_()) {
            if (!m_9236_().f_46443_) {
                // Tanks at 97% or more are refused. Below that, a bucket adds 0.5 and any excess
                // above 1 is lost.
                if (getFuel() >= 0.97f) { // full-ish tank — don't waste a bucket
                    player.m_5661_(Component.m_237115_("message.hypercar.tank_full"), true);
                } else {
                    setFuel(Math.min(1f, getFuel() + FUEL_PER_BUCKET));
                    if (!player.m_150110_().f_35937_) player.m_21008_(hand, new ItemStack(net.minecraft.world.item.Items.f_42446_));
                    m_9236_().m_6263_(null, m_20185_(), m_20186_(), m_20189_(),
                            SoundEvents.f_11778_,
                            SoundSource.NEUTRAL, 1f, 1f);
                    player.m_5661_(Component.m_237115_("message.hypercar.refueled"), true);
                }
            }
            return InteractionResult.m_19078_(m_9236_().f_46443_);
        }

        if (player.m_6144_()) {
            // A car is only picked up with no riders and nobody boarding. The key keeps colour and
            // fuel but not health.
            if (!m_9236_().f_46443_ && m_20197_().isEmpty() && boardingPlayer == null) pickUp(player);
            return InteractionResult.m_19078_(m_9236_().f_46443_);
        }

        if (m_20197_().size() < getSeats() && boardingPlayer == null) {
            if (!m_9236_().f_46443_) {
                int want = clickSeat;
                // The clicked side is used up here, so a later click without an interactAt cannot
                // reuse an old side.
                clickSeat = -1;
                // Single-seat models always use seat 0. Otherwise the clicked side is used if
                // free, then the driver seat if free, then the copilot seat.
                int seat = getSeats() < 2 ? 0
                        : (want >= 0 && seatFree(want)) ? want : (seatFree(0) ? 0 : 1);
                boardingSeat = seat;
                boardingPlayer  = player.m_20148_();
                int delay = getModel() == CarModel.SOLO ? 34 : BOARD_DELAY_TICKS;
                boardingTicks = delay;
                // The door stays open for the boarding delay plus the hold: 10 + 30 = 40 ticks, or
                // 34 + 40 = 74 ticks for the SOLO.
                openDoor(seat == 0 ? 0 : 1, delay
                        + (getModel() == CarModel.SOLO ? 40 : DOOR_HOLD_AFTER_BOARD));
            }
            return InteractionResult.m_19078_(m_9236_().f_46443_);
        }
        return InteractionResult.PASS;
    }

    private void pickUp(Player player) {
        ItemStack key = new ItemStack(getModel() == CarModel.SOLO
                ? com.example.hypercar.registry.ModItems.SOLO_KEY.get()
                : com.example.hypercar.registry.ModItems.KEY.get());
        key.m_41784_().m_128405_("Color", getColorIndex()); // the model is implied by the key item
        key.m_41784_().m_128350_("Fuel", getFuel());
        if (!player.m_150109_().m_36054_(key)) m_19983_(key);
        this.m_146870_();
    }

    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        // Damage is ignored on the client, on a removed car, for non-positive amounts, and from
        // the car's own riders. The tagged type is ignored when no entity caused it.
        if (m_9236_().f_46443_ || m_213877_() || amount <= 0) return false;
        Entity attacker = source.m_7639_();
        if (attacker != null && m_20363_(attacker)) return false; // own riders can't damage it
        if (source.m_269533_(DamageTypeTags.f_268738_) && attacker == null) return false;

        // Reaching zero health turns the car back into a key and removes it. The zero health is
        // never written to the synced value.
        float hp = getCarHealth() - amount;
        m_9236_().m_6263_(null, m_20185_(), m_20186_(), m_20189_(), SoundEvents.f_11668_,
                SoundSource.NEUTRAL, 0.5f, 1.6f);
        if (hp <= 0) {
            returnAsKey();
        } else {
            f_19804_.m_135381_(DATA_HEALTH, hp);
        }
        return true;
    }

    private void returnAsKey() {
        ItemStack key = new ItemStack(getModel() == CarModel.SOLO
                ? com.example.hypercar.registry.ModItems.SOLO_KEY.get()
                : com.example.hypercar.registry.ModItems.KEY.get());
        key.m_41784_().m_128405_("Color", getColorIndex()); // the model is implied by the key item
        key.m_41784_().m_128350_("Fuel", getFuel());
        if (m_9236_() instanceof ServerLevel) {
            m_9236_().m_7605_(this, EVENT_DESTROY_FX);
        }
        m_9236_().m_6263_(null, m_20185_(), m_20186_(), m_20189_(),
                ModSounds.BOOM.get(),
                SoundSource.NEUTRAL, 2.0f, 0.9f);
        m_9236_().m_6263_(null, m_20185_(), m_20186_(), m_20189_(),
                ModSounds.CRASH.get(),
                SoundSource.NEUTRAL, 1.5f, 0.7f);
        m_19983_(key);
        this.m_146870_();
    }

    @Override
    public AABB m_6921_() {
        // larger render-culling box than the hitbox
        return m_20191_().m_82377_(2.3, 0.4, 2.3);
    }

    @Override public boolean m_6087_() { return !m_213877_(); }
    @Override public boolean m_5829_() { return true; }

    // the car takes no fall damage
    @Override
    public boolean m_142535_(float fallDistance, float damageMultiplier, DamageSource source) {
        return false;
    }

}
