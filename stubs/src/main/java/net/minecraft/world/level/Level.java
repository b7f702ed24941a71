// Stand-in for Minecraft (not served here): only what the hypercar mod calls.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Predicate;
import javax.annotation.Nullable;
import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Holder;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LiquidBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.material.FlowingFluid;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

/** A world: blocks in a map (air by default), entities in add order, time, weather. */
public class Level implements LevelReader {
    /**
     * Every level gets the same fixed build limits, while Minecraft takes the height range from
     * the dimension type.
     */
    public static final int MIN_Y = -64, MAX_Y = 319;
    public final boolean isClientSide, f_46443_;
    private final Map<Long, BlockState> blocks = new HashMap<>();
    private final Set<Long> liquids = new HashSet<>(), lights = new HashSet<>();
    /** Positions changed since the mirror last copied them to the client. */
    public final Set<Long> changedBlocks = new LinkedHashSet<>();
    private int minBlockY = Integer.MAX_VALUE, maxBlockY = Integer.MIN_VALUE;
    private final List<Entity> entities = new ArrayList<>();
    private final Map<Integer, Entity> byId = new HashMap<>();
    public long gameTime;
    public float rainLevel, thunderLevel;
    public int loadedRadius = 256;
    /** Server: (entityId, event) broadcasts waiting for the mirror; eventLog keeps "id:event" for status. */
    public final List<int[]> pendingEvents = new ArrayList<>();
    public final List<String> eventLog = new ArrayList<>();
    private final DamageSources damageSources = new DamageSources();
    private final Biome biome = new Biome(Biome.Precipitation.RAIN);

    protected Level(boolean clientSide) {
        this.isClientSide = clientSide;
        this.f_46443_ = clientSide;
    }

    // ---- blocks ----
    public static long key(int x, int y, int z) {
        return ((long) (x & 0x3FFFFFF) << 38) | ((long) (z & 0x3FFFFFF) << 12) | (y & 0xFFF);
    }
    public static long key(BlockPos p) { return key(p.m_123341_(), p.m_123342_(), p.m_123343_()); }
    public static BlockPos posOf(long k) {
        return BlockPos.m_274561_((int) (k >> 38), (int) ((k << 52) >> 52), (int) ((k << 26) >> 38));
    }

    public BlockState m_8055_(BlockPos pos) {
        BlockState s = blocks.get(key(pos));
        return s != null ? s : Blocks.f_50016_.m_49966_();
    }

    /**
     * The flags are ignored: no neighbour updates, block callbacks or client packets follow as in
     * Minecraft, and the change is only recorded in changedBlocks for the mirror.
     */
    public boolean m_7731_(BlockPos pos, BlockState state, int flags) {
        int y = pos.m_123342_();
        if (y < MIN_Y || y > MAX_Y) return false;
        long k = key(pos);
        if (m_8055_(pos).equals(state)) return false;
        if (state.m_60795_()) blocks.remove(k); else blocks.put(k, state);
        if (state.m_60734_() instanceof LiquidBlock) liquids.add(k); else liquids.remove(k);
        if (state.m_60734_().getLightEmission() > 0) lights.add(k); else lights.remove(k);
        minBlockY = Math.min(minBlockY, y);
        maxBlockY = Math.max(maxBlockY, y);
        changedBlocks.add(k);
        return true;
    }

    /**
     * A square of loadedRadius around the origin counts as loaded, instead of Minecraft's check of
     * whether the chunk is loaded.
     */
    public boolean m_46805_(BlockPos pos) {
        return Math.abs(pos.m_123341_()) <= loadedRadius && Math.abs(pos.m_123343_()) <= loadedRadius;
    }

    public boolean hasCollision(BlockPos pos) { return m_8055_(pos).m_60734_().hasCollision(); }

    /** Boxes of solid blocks, and of entities solid to others, that touch the area (for movement). */
    public List<AABB> collisionBoxes(@Nullable Entity self, AABB area) {
        List<AABB> out = new ArrayList<>();
        int x0 = fl(area.f_82288_), x1 = fl(area.f_82291_), y0 = fl(area.f_82289_), y1 = fl(area.f_82292_);
        int z0 = fl(area.f_82290_), z1 = fl(area.f_82293_);
        y0 = Math.max(y0, Math.max(MIN_Y, minBlockY));
        y1 = Math.min(y1, Math.min(MAX_Y, maxBlockY));
        for (int x = x0; x <= x1; x++) for (int z = z0; z <= z1; z++) for (int y = y0; y <= y1; y++) {
            BlockState s = blocks.get(key(x, y, z));
            if (s != null && s.m_60734_().hasCollision()) out.add(new AABB(x, y, z, x + 1, y + 1, z + 1));
        }
        for (Entity e : entities) {
            if (e == self || e.m_213877_() || !e.m_5829_() || sameRide(self, e)) continue;
            if (e.m_20191_().m_82381_(area)) out.add(e.m_20191_());
        }
        return out;
    }
    private static boolean sameRide(@Nullable Entity a, Entity b) {
        if (a == null) return false;
        Entity ra = a, rb = b;
        while (ra.m_20202_() != null) ra = ra.m_20202_();
        while (rb.m_20202_() != null) rb = rb.m_20202_();
        return ra == rb;
    }
    private static int fl(double v) { return (int) Math.floor(v); }

    private boolean noCollision(Entity self, AABB box) {
        AABB inner = new AABB(box.f_82288_ + 1e-7, box.f_82289_ + 1e-7, box.f_82290_ + 1e-7,
                box.f_82291_ - 1e-7, box.f_82292_ - 1e-7, box.f_82293_ - 1e-7);
        for (AABB b : collisionBoxes(self, inner)) if (b.m_82381_(inner)) return false;
        return true;
    }
    public boolean m_45786_(Entity e) { return noCollision(e, e.m_20191_()); }

    /** Block light from light-emitting blocks; sky light 15 less the steps, through blocks without collision, to a cell open to the sky. */
    public int m_45517_(LightLayer layer, BlockPos pos) {
        int x = pos.m_123341_(), y = pos.m_123342_(), z = pos.m_123343_();
        if (layer == LightLayer.SKY) {
            List<BlockPos> ring = List.of(pos);
            Set<Long> seen = new HashSet<>(Set.of(key(pos)));
            for (int d = 0; d < 15; d++) {
                List<BlockPos> next = new ArrayList<>();
                for (BlockPos c : ring) {
                    if (openToSky(c.m_123341_(), c.m_123342_(), c.m_123343_())) return 15 - d;
                    for (Direction dir : Direction.values()) {
                        BlockPos n = c.m_121945_(dir);
                        if (seen.add(key(n)) && !m_8055_(n).m_60734_().hasCollision()) next.add(n);
                    }
                }
                ring = next;
            }
            return 0;
        }
        // Block light ignores walls and opacity, taking Manhattan distance straight through them,
        // unlike Minecraft's light engine, which spreads only through open cells.
        int best = 0;
        for (long k : lights) {
            BlockPos l = posOf(k);
            int d = Math.abs(l.m_123341_() - x) + Math.abs(l.m_123342_() - y) + Math.abs(l.m_123343_() - z);
            best = Math.max(best, m_8055_(l).m_60734_().getLightEmission() - d);
        }
        return best;
    }

    private boolean openToSky(int x, int y, int z) {
        for (int yy = y; yy <= maxBlockY; yy++) {
            BlockState s = blocks.get(key(x, yy, z));
            if (s != null && s.m_60734_().hasCollision()) return false;
        }
        return true;
    }

    /** 0 at bright noon up to 11 at night; rain and thunder darken it further. */
    public int m_7445_() {
        // This runs on gameTime, where Minecraft's sky darkening uses the day time, so here only
        // advancing gameTime moves the sun.
        double f = (gameTime / 24000.0 - 0.25) - Math.floor(gameTime / 24000.0 - 0.25);
        double sun = Math.cos(2 * Math.PI * (2 * f + 0.5 - Math.cos(Math.PI * f) / 2) / 3);
        double light = Math.max(0, Math.min(1, sun * 2 + 0.5));
        light *= 1 - rainLevel * 5 / 16.0;
        light *= 1 - thunderLevel * 5 / 16.0;
        return (int) ((1 - light) * 11);
    }

    public int getHeight(Heightmap.Types type, int x, int z) {
        for (int y = Math.min(MAX_Y, maxBlockY); y >= Math.max(MIN_Y, minBlockY); y--) {
            BlockState s = blocks.get(key(x, y, z));
            if (s == null) continue;
            if (type == Heightmap.Types.WORLD_SURFACE || s.m_60734_().hasCollision() || s.m_60734_() instanceof LiquidBlock) return y + 1;
        }
        return MIN_Y;
    }

    /**
     * One rain biome covers every position, unlike Minecraft, where the biome varies with
     * position.
     */
    public Holder<Biome> getBiome(BlockPos pos) { return Holder.direct(biome); }
    public float getRainLevel(float partialTick) { return rainLevel; }
    public void setRainLevel(float v) { rainLevel = Math.max(0, Math.min(1, v)); }
    public float getThunderLevel(float partialTick) { return thunderLevel; }
    public void setThunderLevel(float v) { thunderLevel = Math.max(0, Math.min(1, v)); }

    // ---- ray cast ----
    public final BlockHitResult clip(ClipContext c) { return m_45547_(c); }
    /** Walks the voxels along the ray; the first solid block (or liquid, if asked) is hit on the face it was entered by. */
    public BlockHitResult m_45547_(ClipContext c) {
        Vec3 from = c.getFrom(), to = c.getTo();
        double dx = to.x - from.x, dy = to.y - from.y, dz = to.z - from.z;
        int x = fl(from.x), y = fl(from.y), z = fl(from.z);
        int ex = fl(to.x), ey = fl(to.y), ez = fl(to.z);
        int sx = (int) Math.signum(dx), sy = (int) Math.signum(dy), sz = (int) Math.signum(dz);
        double tdx = sx == 0 ? Double.MAX_VALUE : Math.abs(1 / dx), tdy = sy == 0 ? Double.MAX_VALUE : Math.abs(1 / dy);
        double tdz = sz == 0 ? Double.MAX_VALUE : Math.abs(1 / dz);
        double tx = sx == 0 ? Double.MAX_VALUE : (sx > 0 ? x + 1 - from.x : from.x - x) * tdx;
        double ty = sy == 0 ? Double.MAX_VALUE : (sy > 0 ? y + 1 - from.y : from.y - y) * tdy;
        double tz = sz == 0 ? Double.MAX_VALUE : (sz > 0 ? z + 1 - from.z : from.z - z) * tdz;
        Direction entered = null;
        double t = 0;
        int guard = Math.abs(ex - x) + Math.abs(ey - y) + Math.abs(ez - z) + 3;
        for (int i = 0; i <= guard; i++) {
            BlockPos p = BlockPos.m_274561_(x, y, z);
            BlockState s = m_8055_(p);
            // Every colliding block counts as a full cube, while Minecraft's clip tests the
            // block's actual shape for the chosen Block mode.
            boolean hit = s.m_60734_().hasCollision()
                    || (c.fluid() != ClipContext.Fluid.NONE && s.m_60734_() instanceof LiquidBlock);
            if (hit) {
                if (entered == null) return new BlockHitResult(from, nearest(-dx, -dy, -dz), p, true);
                return new BlockHitResult(new Vec3(from.x + dx * t, from.y + dy * t, from.z + dz * t), entered, p, false);
            }
            if (x == ex && y == ey && z == ez) break;
            if (tx <= ty && tx <= tz) { t = tx; x += sx; tx += tdx; entered = sx > 0 ? Direction.WEST : Direction.EAST; }
            else if (ty <= tz) { t = ty; y += sy; ty += tdy; entered = sy > 0 ? Direction.DOWN : Direction.UP; }
            else { t = tz; z += sz; tz += tdz; entered = sz > 0 ? Direction.NORTH : Direction.SOUTH; }
            if (t > 1) break;
        }
        return BlockHitResult.miss(to, nearest(dx, dy, dz), BlockPos.m_274446_(to));
    }
    private static Direction nearest(double x, double y, double z) {
        double ax = Math.abs(x), ay = Math.abs(y), az = Math.abs(z);
        if (ax >= ay && ax >= az) return x >= 0 ? Direction.EAST : Direction.WEST;
        if (ay >= az) return y >= 0 ? Direction.UP : Direction.DOWN;
        return z >= 0 ? Direction.SOUTH : Direction.NORTH;
    }

    // ---- entities ----
    public List<Entity> allEntities() { return entities; }

    public boolean m_7967_(Entity e) {
        if (entities.contains(e)) return false;
        if (e.m_19879_() == 0) e.setId(Entity.nextId());
        addWithId(e);
        return true;
    }
    public void addWithId(Entity e) {
        Entity old = byId.put(e.m_19879_(), e);
        if (old != null && old != e) entities.remove(old);
        if (!entities.contains(e)) entities.add(e);
    }
    @Nullable public Entity m_6815_(int id) {
        Entity e = byId.get(id);
        return e == null || e.m_213877_() ? null : e;
    }
    @Nullable public Player m_46003_(UUID uuid) {
        for (Entity e : entities) if (e instanceof Player p && !p.m_213877_() && p.m_20148_().equals(uuid)) return p;
        return null;
    }

    public List<Entity> m_6249_(@Nullable Entity except, AABB box, Predicate<? super Entity> filter) {
        List<Entity> out = new ArrayList<>();
        for (Entity e : entities)
            if (e != except && !e.m_213877_() && e.m_20191_().m_82381_(box) && filter.test(e)) out.add(e);
        return out;
    }
    public <T extends Entity> List<T> m_6443_(Class<T> type, AABB box, Predicate<? super T> filter) {
        List<T> out = new ArrayList<>();
        for (Entity e : entities)
            if (type.isInstance(e) && !e.m_213877_() && e.m_20191_().m_82381_(box) && filter.test(type.cast(e))) out.add(type.cast(e));
        return out;
    }
    public final <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box) { return m_45976_(type, box); }
    public <T extends Entity> List<T> m_45976_(Class<T> type, AABB box) { return m_6443_(type, box, e -> !e.m_5833_()); }

    /** Ticks every root entity, then its riders (rider tick, then the vehicle places it); drops removed ones. */
    public void tickEntities() {
        // Only source creation is modelled, so fluids never flow or spread as they do under
        // Minecraft's scheduled fluid ticks.
        if (!isClientSide && gameTime % 5 == 0) tickFluids();
        Set<Entity> ticked = Collections.newSetFromMap(new IdentityHashMap<>());
        for (Entity e : new ArrayList<>(entities)) {
            if (e.m_213877_() || e.m_20159_() || !ticked.add(e)) continue;
            e.setOldPosAndRot();
            e.m_8119_();
            tickPassengers(e, ticked);
        }
        dropRemoved();
    }
    private void tickPassengers(Entity vehicle, Set<Entity> ticked) {
        for (Entity p : new ArrayList<>(vehicle.m_20197_())) {
            if (p.m_213877_() || p.m_20202_() != vehicle || !ticked.add(p)) continue;
            p.setOldPosAndRot();
            p.rideTick();
            tickPassengers(p, ticked);
        }
    }
    public void dropRemoved() {
        entities.removeIf(e -> {
            if (!e.m_213877_()) return false;
            byId.remove(e.m_19879_(), e);
            return true;
        });
    }
    /** Client, after ClientTickEvent END: yRotO (written by the mod) is copied to f_19859_. */
    public void afterClientTickEnd() {
        for (Entity e : entities) e.f_19859_ = e.yRotO;
    }
    public void advanceTime() { gameTime++; }
    public final long getGameTime() { return m_46467_(); }
    public long m_46467_() { return gameTime; }
    public DamageSources m_269111_() { return damageSources; }

    /** Server: an air cell beside two sources of one fluid, on solid ground, becomes a source if the fluid allows it. */
    private void tickFluids() {
        Map<Long, BlockState> fill = new HashMap<>();
        Direction[] sides = {Direction.NORTH, Direction.SOUTH, Direction.WEST, Direction.EAST};
        for (long k : liquids) {
            BlockPos src = posOf(k);
            for (Direction d : sides) {
                BlockPos n = src.m_121945_(d);
                if (!m_8055_(n).m_60795_() || fill.containsKey(key(n))) continue;
                BlockState liquid = m_8055_(src);
                int count = 0;
                for (Direction d2 : sides) if (m_8055_(n.m_121945_(d2)).equals(liquid)) count++;
                BlockState below = m_8055_(n.m_121945_(Direction.DOWN));
                if (count < 2 || !(below.m_60734_().hasCollision() || below.equals(liquid))) continue;
                FlowingFluid fluid = ((LiquidBlock) liquid.m_60734_()).getFluid();
                if (fluid.canConvertToSource(fluid.defaultFluidState(), this, n)) fill.put(key(n), liquid);
            }
        }
        fill.forEach((k, s) -> m_7731_(posOf(k), s, 3));
    }

    // ---- sounds and events ----
    public final void playSound(@Nullable Player player, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
        m_6263_(player, x, y, z, sound, source, volume, pitch);
    }
    /** Server: heard by every player but the one passed; client: only the local player's own sounds. */
    public void m_6263_(@Nullable Player player, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
        // On the client any non-null player makes the sound heard, where Minecraft's client level
        // plays it only for the local player; on the server it plays locally instead of being sent
        // to players as packets.
        boolean heard = isClientSide ? player != null : !(player instanceof ServerPlayer);
        if (heard) hear(x, y, z, sound, source, volume, pitch);
    }
    public void m_7785_(double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch, boolean distanceDelay) {
        // The distance delay flag is ignored, while Minecraft's client delays far sounds by their
        // distance.
        if (isClientSide) hear(x, y, z, sound, source, volume, pitch);
    }
    private static void hear(double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
        Minecraft mc = Minecraft.getInstance();
        if (mc != null) mc.getSoundManager().playOneShot(sound, source, x, y, z, volume, pitch);
    }
    public void m_7605_(Entity e, byte event) {
        if (isClientSide) return;
        // The event is queued for the mirror instead of being sent to tracking clients as
        // Minecraft's server level does.
        pendingEvents.add(new int[]{e.m_19879_(), event});
        eventLog.add(e.m_19879_() + ":" + event);
    }
}
