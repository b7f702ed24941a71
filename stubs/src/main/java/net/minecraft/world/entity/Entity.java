// Stand-in for Minecraft (not served here): only what the hypercar mod calls.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;
import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.LiquidBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.fluids.FluidType;

public abstract class Entity {
    private static final AtomicInteger ID_SEQ = new AtomicInteger();
    private static final AtomicLong UUID_SEQ = new AtomicLong();
    public static int nextId() { return ID_SEQ.incrementAndGet(); }

    public enum RemovalReason { KILLED, DISCARDED }
    public enum MovementEmission {
        NONE, SOUNDS, ALL;
        public boolean emitsSounds() { return this == SOUNDS || this == ALL; }
    }
    @FunctionalInterface
    public interface MoveFunction { void m_20372_(Entity entity, double x, double y, double z); }

    protected final RandomSource f_19796_ = RandomSource.m_216327_();
    protected final SynchedEntityData f_19804_;
    public boolean f_19850_, f_19794_, f_19864_;
    public double xo, yo, zo, f_19854_, f_19855_, f_19856_;
    public float yRotO, f_19859_, xRotO;
    public int tickCount;
    public float fallDistance;

    private final EntityType<?> type;
    private final Level level;
    /**
     * Starts at 0 until setId is called; Minecraft gives each entity the next counter value when
     * it is constructed.
     */
    private int id;
    /**
     * Sequential here; Minecraft draws each UUID from the entity's random source.
     */
    private final UUID uuid = new UUID(0x5374616E64496EL, UUID_SEQ.incrementAndGet());
    private double x, y, z;
    private float yRot, xRot;
    private Vec3 deltaMovement = new Vec3(0, 0, 0);
    private AABB bb;
    private boolean onGround;
    private float maxUpStep;
    @Nullable private RemovalReason removalReason;
    @Nullable private Entity vehicle;
    private final List<Entity> passengers = new ArrayList<>();
    @Nullable private Vec3 stuckSpeedMultiplier;
    private float walkDist, nextStep = 1f;

    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
        this.bb = makeBox(0, 0, 0);
        // Here no base entries, such as the shared flags or air supply, are defined before
        // m_8097_; Minecraft defines them first.
        this.f_19804_ = new SynchedEntityData(this);
        this.m_8097_();
    }

    // ---- identity ----
    public final int getId() { return m_19879_(); }
    public int m_19879_() { return id; }
    public void setId(int id) { this.id = id; }
    public UUID m_20148_() { return uuid; }
    public EntityType<?> m_6095_() { return type; }
    public final Level level() { return m_9236_(); }
    public Level m_9236_() { return level; }
    public SynchedEntityData getEntityData() { return f_19804_; }
    public RandomSource m_217043_() { return f_19796_; }
    /**
     * Always false; Minecraft reads the silent flag from synced data.
     */
    public boolean m_20067_() { return false; }
    public final boolean isSpectator() { return m_5833_(); }
    public boolean m_5833_() { return false; }
    public final boolean isShiftKeyDown() { return m_6144_(); }
    /**
     * Always false; Minecraft reads the crouching bit of its shared flags.
     */
    public boolean m_6144_() { return false; }

    // ---- synced data and saving ----
    protected abstract void m_8097_();
    protected abstract void m_7378_(CompoundTag tag);
    protected abstract void m_7380_(CompoundTag tag);

    public CompoundTag saveWithoutId(CompoundTag tag) {
        // Writes separate X, Y, Z, Yaw and Pitch keys; Minecraft saves Pos, Motion and Rotation
        // lists plus UUID, OnGround and more.
        tag.putDouble("X", x); tag.putDouble("Y", y); tag.putDouble("Z", z);
        tag.m_128350_("Yaw", yRot); tag.m_128350_("Pitch", xRot);
        m_7380_(tag);
        return tag;
    }

    public void load(CompoundTag tag) {
        if (tag.m_128441_("X")) m_7678_(tag.getDouble("X"), tag.getDouble("Y"), tag.getDouble("Z"),
                tag.m_128457_("Yaw"), tag.m_128457_("Pitch"));
        m_7378_(tag);
    }

    // ---- position, rotation, box ----
    public final double getX() { return m_20185_(); }
    public final double getY() { return m_20186_(); }
    public final double getZ() { return m_20189_(); }
    public double m_20185_() { return x; }
    public double m_20186_() { return y; }
    public double m_20189_() { return z; }
    public float getEyeHeight() { return type.height() * 0.85f; }
    public double m_20188_() { return y + getEyeHeight(); }
    public Vec3 m_20182_() { return new Vec3(x, y, z); }
    public BlockPos m_20183_() { return BlockPos.m_274561_(x, y, z); }
    public final Vec3 getEyePosition() { return m_146892_(); }
    public Vec3 m_146892_() { return new Vec3(x, m_20188_(), z); }
    public final Vec3 getLookAngle() { return m_20154_(); }
    public Vec3 m_20154_() { return Vec3.m_82498_(xRot, yRot); }

    public final float getYRot() { return m_146908_(); }
    public float m_146908_() { return yRot; }
    public final void setYRot(float v) { m_146922_(v); }
    public void m_146922_(float v) { if (Float.isFinite(v)) yRot = v; }
    public float m_146909_() { return xRot; }
    public void m_146926_(float v) { if (Float.isFinite(v)) xRot = v; }
    protected void m_19915_(float yRot, float xRot) { m_146922_(yRot % 360f); m_146926_(xRot % 360f); }
    public final void setYBodyRot(float v) { m_5618_(v); }
    public void m_5618_(float v) {}
    public final void setYHeadRot(float v) { m_5616_(v); }
    public void m_5616_(float v) {}

    private AABB makeBox(double px, double py, double pz) {
        double w = type.width() / 2.0;
        return new AABB(px - w, py, pz - w, px + w, py + type.height(), pz + w);
    }
    public void m_6034_(double px, double py, double pz) { x = px; y = py; z = pz; bb = makeBox(px, py, pz); }
    public void m_146884_(Vec3 p) { m_6034_(p.x, p.y, p.z); }
    public void m_7678_(double px, double py, double pz, float yRot, float xRot) {
        m_6034_(px, py, pz);
        m_146922_(yRot); m_146926_(xRot);
        setOldPosAndRot();
    }
    /** Runtime: xo/yo/zo and yRotO under both names, as at the start of a tick. */
    public void setOldPosAndRot() {
        xo = f_19854_ = x; yo = f_19855_ = y; zo = f_19856_ = z;
        yRotO = f_19859_ = yRot; xRotO = xRot;
    }
    public AABB m_20191_() { return bb; }
    public AABB m_6921_() { return bb; }
    public float m_20205_() { return type.width(); }
    public float m_20206_() { return type.height(); }
    public double m_20280_(Entity o) { return m_20238_(o.m_20182_()); }
    public double m_20238_(Vec3 p) { double dx = x - p.x, dy = y - p.y, dz = z - p.z; return dx * dx + dy * dy + dz * dz; }

    public final Vec3 getDeltaMovement() { return m_20184_(); }
    public Vec3 m_20184_() { return deltaMovement; }
    public void m_20256_(Vec3 v) { deltaMovement = v; }
    public void m_20334_(double dx, double dy, double dz) { m_20256_(new Vec3(dx, dy, dz)); }
    public boolean m_20096_() { return onGround; }
    public void m_6853_(boolean v) { onGround = v; }
    public void m_274367_(float v) { maxUpStep = v; }
    public boolean m_20068_() { return false; }

    // ---- fluids (Forge IForgeEntity) ----
    public FluidType getEyeInFluidType() {
        BlockPos p = BlockPos.m_274561_(x, m_20188_(), z);
        LiquidBlock lb = liquidAt(p);
        // Every liquid block counts as 8/9 high, or full under the same liquid, whatever its flow
        // level; Minecraft uses each fluid state's own height.
        return lb != null && m_20188_() < p.m_123342_() + fluidHeight(p, lb) ? lb.getFluid().getFluidType() : FluidType.EMPTY_TYPE;
    }
    public boolean isInFluidType(FluidType t) {
        AABB b = bb;
        for (int bx = floor(b.f_82288_ + 1e-3); bx <= floor(b.f_82291_ - 1e-3); bx++)
            for (int by = floor(b.f_82289_ + 1e-3); by <= floor(b.f_82292_ - 1e-3); by++)
                for (int bz = floor(b.f_82290_ + 1e-3); bz <= floor(b.f_82293_ - 1e-3); bz++) {
                    BlockPos p = BlockPos.m_274561_(bx, by, bz);
                    LiquidBlock lb = liquidAt(p);
                    if (lb != null && lb.getFluid().getFluidType() == t && b.f_82289_ + 1e-3 < by + fluidHeight(p, lb)) return true;
                }
        return false;
    }
    public boolean m_20069_() { return isInFluidType(FluidType.WATER_TYPE); }
    @Nullable private LiquidBlock liquidAt(BlockPos p) {
        // Only LiquidBlock blocks count; Minecraft reads each block's fluid state, so waterlogged
        // blocks hold fluid there.
        return level.m_8055_(p).m_60734_() instanceof LiquidBlock lb ? lb : null;
    }
    private double fluidHeight(BlockPos p, LiquidBlock lb) {
        return level.m_8055_(p.m_121945_(net.minecraft.core.Direction.UP)).m_60734_() == lb ? 1.0 : 8.0 / 9.0;
    }
    private static int floor(double v) { return (int) Math.floor(v); }

    // ---- ticking and movement ----
    /** Also removes a non-living entity (server) that fell 64 blocks below the world's bottom. */
    public void m_8119_() {
        setOldPosAndRot();
        tickCount++;
        // Only the below-world check is kept. Here it skips living entities, which Minecraft hurts
        // instead of discarding.
        if (!level.isClientSide && !(this instanceof LivingEntity) && y < Level.MIN_Y - 64) m_146870_();
    }

    /** Runtime: a rider's tick, then the vehicle places it and (client) hears it turned. */
    public void rideTick() {
        m_20256_(new Vec3(0, 0, 0));
        m_8119_();
        Entity v = vehicle;
        if (v == null) return;
        v.positionRider(this);
        // Minecraft calls m_7340_ from Entity.turn when the rider turns, not from each client ride
        // tick.
        if (level.isClientSide) v.m_7340_(this);
        yRotO = f_19859_;
    }

    public void m_6478_(MoverType type, Vec3 v) {
        if (f_19794_) { m_6034_(x + v.x, y + v.y, z + v.z); return; }
        if (stuckSpeedMultiplier != null) {
            v = new Vec3(v.x * stuckSpeedMultiplier.x, v.y * stuckSpeedMultiplier.y, v.z * stuckSpeedMultiplier.z);
            stuckSpeedMultiplier = null;
            m_20256_(new Vec3(0, 0, 0));
        }
        double dx = v.x, dy = v.y, dz = v.z;
        List<AABB> obs = level.collisionBoxes(this, grow(bb, dx, dy, dz, maxUpStep));
        double[] r = collide(bb, dx, dy, dz, obs);
        boolean hitX = r[0] != dx, hitZ = r[2] != dz, hitY = r[1] != dy;
        if (maxUpStep > 0 && (onGround || (hitY && dy < 0)) && (hitX || hitZ)) {
            double up = clip(bb, 1, maxUpStep, obs);
            AABB raised = shift(bb, 0, up, 0);
            double[] h = collide(raised, dx, 0, dz, obs);
            AABB moved = shift(raised, h[0], 0, h[2]);
            double want = -up + Math.min(dy, 0);
            double down = clip(moved, 1, want, obs);
            if (h[0] * h[0] + h[2] * h[2] > r[0] * r[0] + r[2] * r[2] && up + down > 1e-7) {
                r = new double[]{h[0], up + down, h[2]};
                hitX = h[0] != dx; hitZ = h[2] != dz; hitY = down != want;
            }
        }
        AABB nb = shift(bb, r[0], r[1], r[2]);
        x = (nb.f_82288_ + nb.f_82291_) / 2; y = nb.f_82289_; z = (nb.f_82290_ + nb.f_82293_) / 2;
        bb = nb;
        boolean landed = hitY && dy < 0;
        if (landed) {
            // Charged to the generic source; Minecraft uses the fall source and goes through the
            // landed-on block's fallOn.
            if (fallDistance > 0) m_142535_(fallDistance, 1f, level.m_269111_().m_269264_());
            fallDistance = 0;
        } else if (r[1] < 0) fallDistance -= (float) r[1];
        onGround = landed;
        Vec3 d = deltaMovement;
        float f = m_6041_();
        // A vertical hit always zeroes y here; in Minecraft the block below decides, so slime
        // blocks and beds bounce.
        deltaMovement = new Vec3(hitX ? 0 : d.x * f, hitY ? 0 : d.y, hitZ ? 0 : d.z * f);
        if (onGround && m_142319_().emitsSounds()) {
            walkDist += (float) Math.sqrt(r[0] * r[0] + r[2] * r[2]) * 0.6f;
            if (walkDist > nextStep) {
                nextStep = walkDist + 1f;
                BlockPos below = BlockPos.m_274561_(x, y - 0.2, z);
                BlockState st = level.m_8055_(below);
                if (!st.m_60795_()) m_7355_(below, st);
            }
        }
    }

    private static AABB grow(AABB b, double dx, double dy, double dz, double step) {
        return new AABB(Math.min(b.f_82288_, b.f_82288_ + dx) - 1e-3, Math.min(b.f_82289_, b.f_82289_ + dy) - 1e-3,
                Math.min(b.f_82290_, b.f_82290_ + dz) - 1e-3, Math.max(b.f_82291_, b.f_82291_ + dx) + 1e-3,
                Math.max(b.f_82292_, b.f_82292_ + dy) + step + 1e-3, Math.max(b.f_82293_, b.f_82293_ + dz) + 1e-3);
    }
    private static AABB shift(AABB b, double dx, double dy, double dz) {
        return new AABB(b.f_82288_ + dx, b.f_82289_ + dy, b.f_82290_ + dz, b.f_82291_ + dx, b.f_82292_ + dy, b.f_82293_ + dz);
    }
    /** Y first, then the larger horizontal axis; returns the allowed offsets. */
    private static double[] collide(AABB b, double dx, double dy, double dz, List<AABB> obs) {
        double ry = clip(b, 1, dy, obs);
        b = shift(b, 0, ry, 0);
        double rx, rz;
        if (Math.abs(dx) >= Math.abs(dz)) {
            rx = clip(b, 0, dx, obs); b = shift(b, rx, 0, 0); rz = clip(b, 2, dz, obs);
        } else {
            rz = clip(b, 2, dz, obs); b = shift(b, 0, 0, rz); rx = clip(b, 0, dx, obs);
        }
        return new double[]{rx, ry, rz};
    }
    private static double lo(AABB b, int a) { return a == 0 ? b.f_82288_ : a == 1 ? b.f_82289_ : b.f_82290_; }
    private static double hi(AABB b, int a) { return a == 0 ? b.f_82291_ : a == 1 ? b.f_82292_ : b.f_82293_; }
    private static double clip(AABB b, int axis, double d, List<AABB> obs) {
        if (d == 0) return 0;
        final double eps = 1e-7;
        for (AABB o : obs) {
            boolean overlap = true;
            for (int a = 0; a < 3; a++)
                if (a != axis && (hi(o, a) <= lo(b, a) + eps || lo(o, a) >= hi(b, a) - eps)) { overlap = false; break; }
            if (!overlap) continue;
            if (d > 0 && lo(o, axis) >= hi(b, axis) - eps) d = Math.min(d, lo(o, axis) - hi(b, axis));
            else if (d < 0 && hi(o, axis) <= lo(b, axis) + eps) d = Math.max(d, hi(o, axis) - lo(b, axis));
        }
        return Math.abs(d) < eps ? 0 : d;
    }

    protected float m_6041_() {
        float f = level.m_8055_(m_20183_()).m_60734_().getSpeedFactor();
        return f != 1f ? f : level.m_8055_(BlockPos.m_274561_(x, y - 0.5, z)).m_60734_().getSpeedFactor();
    }
    public void m_7601_(BlockState state, Vec3 multiplier) { fallDistance = 0; stuckSpeedMultiplier = multiplier; }
    /**
     * Plays nothing here; Minecraft plays the block's step sound.
     */
    protected void m_7355_(BlockPos pos, BlockState state) {}
    protected Entity.MovementEmission m_142319_() { return MovementEmission.ALL; }
    public boolean m_142535_(float distance, float multiplier, DamageSource source) { return false; }

    /** Client side: a position update from the server; plain entities jump straight there. */
    public void m_6453_(double px, double py, double pz, float yRot, float xRot, int steps, boolean teleport) {
        m_6034_(px, py, pz);
        m_19915_(yRot, xRot);
    }
    public boolean m_6109_() {
        LivingEntity p = m_6688_();
        return p != null ? p.m_6109_() : !level.isClientSide;
    }

    // ---- removal ----
    public boolean m_213877_() { return removalReason != null; }
    public boolean m_6084_() { return !m_213877_(); }
    public final void discard() { m_146870_(); }
    public void m_146870_() { m_142687_(RemovalReason.DISCARDED); }
    public void m_142687_(Entity.RemovalReason reason) {
        if (removalReason != null) return;
        removalReason = reason;
        for (Entity p : new ArrayList<>(passengers)) p.m_8127_();
        if (vehicle != null) m_8127_();
    }

    // ---- riding ----
    public boolean m_20159_() { return vehicle != null; }
    public final Entity getVehicle() { return m_20202_(); }
    @Nullable public Entity m_20202_() { return vehicle; }
    public List<Entity> m_20197_() { return Collections.unmodifiableList(passengers); }
    public boolean m_20363_(Entity e) { return passengers.contains(e); }
    public boolean m_20329_(Entity v) { return startRiding(v, false); }
    /** Runtime: force skips canAddPassenger (the client mirror uses it). */
    public boolean startRiding(Entity v, boolean force) {
        if (v == vehicle || v.m_213877_() || m_213877_()) return false;
        for (Entity e = v; e != null; e = e.vehicle) if (e == this) return false;
        if (!force && !v.m_7310_(this)) return false;
        if (vehicle != null) m_8127_();
        vehicle = v;
        v.m_20348_(this);
        return true;
    }
    public void m_8127_() {
        Entity v = vehicle;
        if (v == null) return;
        vehicle = null;
        v.m_20351_(this);
        dismountedFrom(v);
    }
    /** Runtime hook after leaving a vehicle (living entities step out where the vehicle says). */
    protected void dismountedFrom(Entity v) {}
    protected boolean m_7310_(Entity passenger) { return passengers.isEmpty(); }
    protected void m_20348_(Entity passenger) {
        if (passenger.m_20202_() != this) throw new IllegalStateException("Use startRiding to add a passenger");
        passengers.add(passenger);
    }
    protected void m_20351_(Entity passenger) {
        if (passenger.m_20202_() == this) throw new IllegalStateException("Use stopRiding to remove a passenger");
        passengers.remove(passenger);
    }
    public final void positionRider(Entity passenger) { m_19956_(passenger, Entity::m_6034_); }
    protected void m_19956_(Entity passenger, Entity.MoveFunction move) {
        if (!m_20363_(passenger)) return;
        // Only the vehicle's 0.75-height seat is used; Minecraft also adds the rider's own riding
        // offset.
        move.m_20372_(passenger, x, y + type.height() * 0.75, z);
    }
    public void m_7340_(Entity passenger) {}
    public Vec3 m_7688_(LivingEntity passenger) { return new Vec3(x, bb.f_82292_, z); }
    public final LivingEntity getControllingPassenger() { return m_6688_(); }
    @Nullable public LivingEntity m_6688_() { return null; }

    // ---- interaction and damage ----
    public InteractionResult m_7111_(Player player, Vec3 hit, InteractionHand hand) { return InteractionResult.PASS; }
    public InteractionResult m_6096_(Player player, InteractionHand hand) { return InteractionResult.PASS; }
    public boolean m_6469_(DamageSource source, float amount) { return false; }
    public boolean m_6087_() { return false; }
    public boolean m_5829_() { return false; }
    public void m_7822_(byte id) {}

    @Nullable public ItemEntity m_19983_(ItemStack stack) {
        if (stack.m_41619_() || level.isClientSide) return null;
        // Minecraft also gives the drop its default pickup delay; none is set here.
        ItemEntity item = new ItemEntity(level, x, y, z, stack.m_41777_());
        level.m_7967_(item);
        return item;
    }

    @Override
    public String toString() {
        return String.format(java.util.Locale.ROOT, "%s#%d(%.2f, %.2f, %.2f)", type.id(), id, x, y, z);
    }
}
