// Stand-in for Minecraft (not served here): only what the hypercar mod calls.
package net.minecraft.core;

import net.minecraft.world.phys.Vec3;

public enum Direction {
    DOWN(0, -1, 0), UP(0, 1, 0), NORTH(0, 0, -1), SOUTH(0, 0, 1), WEST(-1, 0, 0), EAST(1, 0, 0);

    private final int dx, dy, dz;

    Direction(int dx, int dy, int dz) { this.dx = dx; this.dy = dy; this.dz = dz; }

    public int m_122411_() { return ordinal(); }
    public static Direction m_122376_(int i) { return values()[Math.floorMod(i, 6)]; }
    public int m_122429_() { return dx; }
    public int m_122430_() { return dy; }
    public int m_122431_() { return dz; }
    public Direction getOpposite() { return values()[ordinal() ^ 1]; }
    public Axis getAxis() { return dx != 0 ? Axis.X : dy != 0 ? Axis.Y : Axis.Z; }
    public AxisDirection getAxisDirection() { return dx + dy + dz > 0 ? AxisDirection.POSITIVE : AxisDirection.NEGATIVE; }
    public String getName() { return name().toLowerCase(java.util.Locale.ROOT); }
    public Vec3 normal() { return new Vec3(dx, dy, dz); }

    public static Direction get(AxisDirection ad, Axis a) {
        for (Direction d : values()) if (d.getAxis() == a && d.getAxisDirection() == ad) return d;
        throw new IllegalArgumentException(ad + " " + a);
    }
    /** The direction closest to the vector (x, y, z). */
    public static Direction getNearest(double x, double y, double z) {
        Direction best = NORTH; double bestDot = Double.NEGATIVE_INFINITY;
        for (Direction d : values()) {
            double dot = x * d.dx + y * d.dy + z * d.dz;
            if (dot > bestDot) { bestDot = dot; best = d; }
        }
        return best;
    }
    @Override public String toString() { return getName(); }

    public enum Axis {
        X, Y, Z;
        public double choose(double x, double y, double z) { return this == X ? x : this == Y ? y : z; }
        public int choose(int x, int y, int z) { return this == X ? x : this == Y ? y : z; }
    }

    public enum AxisDirection { POSITIVE, NEGATIVE }
}
