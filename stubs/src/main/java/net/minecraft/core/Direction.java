// Stand-in for Minecraft (not served here): only what the hypercar mod calls.
package net.minecraft.core;

public enum Direction {
    DOWN(0, -1, 0), UP(0, 1, 0), NORTH(0, 0, -1), SOUTH(0, 0, 1), WEST(-1, 0, 0), EAST(1, 0, 0);

    private final int dx, dy, dz;

    Direction(int dx, int dy, int dz) { this.dx = dx; this.dy = dy; this.dz = dz; }

    public int m_122411_() { return ordinal(); }
    /**
     * Here -1 wraps to EAST, while Minecraft takes the absolute remainder, which gives UP.
     */
    public static Direction m_122376_(int i) { return values()[Math.floorMod(i, 6)]; }
    public int m_122429_() { return dx; }
    public int m_122430_() { return dy; }
    public int m_122431_() { return dz; }
    public Direction getOpposite() { return values()[ordinal() ^ 1]; }
    public String getName() { return name().toLowerCase(java.util.Locale.ROOT); }

    @Override public String toString() { return getName(); }

    public enum Axis {
        X, Y, Z;
        public double choose(double x, double y, double z) { return this == X ? x : this == Y ? y : z; }
    }
}
