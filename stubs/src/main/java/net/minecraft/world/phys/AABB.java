// Stand-in for Minecraft (not served here): only what the hypercar mod calls.
package net.minecraft.world.phys;

import java.util.Optional;
import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;

public class AABB {
    public final double minX, minY, minZ, maxX, maxY, maxZ;
    public final double f_82288_, f_82289_, f_82290_, f_82291_, f_82292_, f_82293_;

    public AABB(double x1, double y1, double z1, double x2, double y2, double z2) {
        minX = f_82288_ = Math.min(x1, x2); minY = f_82289_ = Math.min(y1, y2); minZ = f_82290_ = Math.min(z1, z2);
        maxX = f_82291_ = Math.max(x1, x2); maxY = f_82292_ = Math.max(y1, y2); maxZ = f_82293_ = Math.max(z1, z2);
    }
    public AABB(Vec3 a, Vec3 b) { this(a.x, a.y, a.z, b.x, b.y, b.z); }
    public AABB(BlockPos p) { this(p.m_123341_(), p.m_123342_(), p.m_123343_(), p.m_123341_() + 1, p.m_123342_() + 1, p.m_123343_() + 1); }

    public AABB m_82400_(double d) { return m_82377_(d, d, d); }
    public final AABB inflate(double d) { return m_82400_(d); }
    public AABB m_82377_(double dx, double dy, double dz) {
        return new AABB(minX - dx, minY - dy, minZ - dz, maxX + dx, maxY + dy, maxZ + dz);
    }
    public final AABB inflate(double dx, double dy, double dz) { return m_82377_(dx, dy, dz); }
    /** Grows the box in the direction of (dx, dy, dz) only. */
    public AABB m_82363_(double dx, double dy, double dz) {
        return new AABB(minX + Math.min(0, dx), minY + Math.min(0, dy), minZ + Math.min(0, dz),
                maxX + Math.max(0, dx), maxY + Math.max(0, dy), maxZ + Math.max(0, dz));
    }
    public AABB move(double dx, double dy, double dz) { return new AABB(minX + dx, minY + dy, minZ + dz, maxX + dx, maxY + dy, maxZ + dz); }
    public AABB move(Vec3 v) { return move(v.x, v.y, v.z); }
    public AABB m_82338_(BlockPos p) { return move(p.m_123341_(), p.m_123342_(), p.m_123343_()); }
    public final AABB move(BlockPos p) { return m_82338_(p); }
    public boolean m_82381_(AABB o) { return intersects(o.minX, o.minY, o.minZ, o.maxX, o.maxY, o.maxZ); }
    public boolean intersects(double x1, double y1, double z1, double x2, double y2, double z2) {
        return minX < x2 && maxX > x1 && minY < y2 && maxY > y1 && minZ < z2 && maxZ > z1;
    }
    public boolean contains(Vec3 v) { return contains(v.x, v.y, v.z); }
    public boolean contains(double x, double y, double z) {
        return x >= minX && x < maxX && y >= minY && y < maxY && z >= minZ && z < maxZ;
    }
    public double min(Direction.Axis a) { return a.choose(minX, minY, minZ); }
    public double max(Direction.Axis a) { return a.choose(maxX, maxY, maxZ); }

    /** Where the segment from->to first enters this box (empty when it misses or starts inside). */
    public Optional<Vec3> clip(Vec3 from, Vec3 to) {
        double t = enter(from, to, null);
        return t >= 0 && t <= 1 ? Optional.of(from.m_165921_(to, t)) : Optional.empty();
    }

    /** Nearest hit of the segment on any box offset by pos; a start inside a box hits there, facing back along the ray. */
    @Nullable
    public static BlockHitResult clip(Iterable<AABB> boxes, Vec3 from, Vec3 to, BlockPos pos) {
        double best = Double.MAX_VALUE; Direction bestFace = null;
        Direction[] face = new Direction[1];
        for (AABB b : boxes) {
            AABB w = b.m_82338_(pos);
            if (w.contains(from)) {
                Vec3 d = to.m_82546_(from);
                return new BlockHitResult(from, Direction.getNearest(d.x, d.y, d.z).getOpposite(), pos, true);
            }
            double t = w.enter(from, to, face);
            if (t >= 0 && t <= 1 && t < best) { best = t; bestFace = face[0]; }
        }
        return bestFace == null ? null : new BlockHitResult(from.m_165921_(to, best), bestFace, pos, false);
    }

    /** Slab test: entry fraction along from->to (NaN when missed), entry face written into face[0]. */
    private double enter(Vec3 from, Vec3 to, @Nullable Direction[] face) {
        double tIn = Double.NEGATIVE_INFINITY, tOut = Double.POSITIVE_INFINITY; Direction in = null;
        for (Direction.Axis a : Direction.Axis.values()) {
            double s = a.choose(from.x, from.y, from.z), d = a.choose(to.x, to.y, to.z) - s, lo = min(a), hi = max(a);
            if (d == 0) { if (s < lo || s > hi) return Double.NaN; continue; }
            double t1 = (lo - s) / d, t2 = (hi - s) / d;
            Direction f = Direction.get(d > 0 ? Direction.AxisDirection.NEGATIVE : Direction.AxisDirection.POSITIVE, a);
            if (t1 > t2) { double k = t1; t1 = t2; t2 = k; }
            if (t1 > tIn) { tIn = t1; in = f; }
            tOut = Math.min(tOut, t2);
        }
        if (in == null || tIn > tOut || tIn < 0) return Double.NaN;
        if (face != null) face[0] = in;
        return tIn;
    }

    @Override public boolean equals(Object o) {
        return o instanceof AABB b && b.minX == minX && b.minY == minY && b.minZ == minZ && b.maxX == maxX && b.maxY == maxY && b.maxZ == maxZ;
    }
    @Override public int hashCode() { return java.util.Objects.hash(minX, minY, minZ, maxX, maxY, maxZ); }
    @Override public String toString() { return "AABB[" + minX + ", " + minY + ", " + minZ + "] -> [" + maxX + ", " + maxY + ", " + maxZ + "]"; }
}
