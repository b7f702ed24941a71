// Stand-in for Minecraft (not served here): only what the hypercar mod calls.
package net.minecraft.world.phys;

import net.minecraft.core.Position;

public class Vec3 implements Position {
    public static final Vec3 ZERO = new Vec3(0, 0, 0);
    public final double x, y, z;
    public final double f_82479_, f_82480_, f_82481_;

    public Vec3(double x, double y, double z) {
        this.x = this.f_82479_ = x; this.y = this.f_82480_ = y; this.z = this.f_82481_ = z;
    }

    /** Unit look vector for a pitch (xRot, down positive) and yaw (yRot, 0 = +z, 90 = -x), in degrees. */
    public static Vec3 m_82498_(float xRot, float yRot) {
        // This uses exact Math.sin and Math.cos, while Minecraft's lookup-table sine can differ in
        // the low digits.
        double p = Math.toRadians(xRot), w = Math.toRadians(yRot), h = Math.cos(p);
        return new Vec3(-Math.sin(w) * h, -Math.sin(p), Math.cos(w) * h);
    }

    @Override public double x() { return x; }
    @Override public double y() { return y; }
    @Override public double z() { return z; }

    public Vec3 m_82490_(double f) { return new Vec3(x * f, y * f, z * f); }
    public final Vec3 scale(double f) { return m_82490_(f); }
    public Vec3 m_82549_(Vec3 o) { return new Vec3(x + o.x, y + o.y, z + o.z); }
    public final Vec3 add(Vec3 o) { return m_82549_(o); }
    public Vec3 m_82520_(double dx, double dy, double dz) { return new Vec3(x + dx, y + dy, z + dz); }
    public Vec3 m_82546_(Vec3 o) { return new Vec3(x - o.x, y - o.y, z - o.z); }
    public Vec3 m_82541_() {
        double l = m_82553_();
        return l < 1.0E-4 ? ZERO : new Vec3(x / l, y / l, z / l);
    }
    public double lengthSqr() { return x * x + y * y + z * z; }
    public double m_82553_() { return Math.sqrt(lengthSqr()); }
    public double m_82554_(Vec3 o) { return Math.sqrt(distanceToSqr(o)); }
    public double distanceToSqr(Vec3 o) { return m_82531_(o.x, o.y, o.z); }
    public double m_82531_(double px, double py, double pz) {
        double dx = px - x, dy = py - y, dz = pz - z;
        return dx * dx + dy * dy + dz * dz;
    }
    public Vec3 m_165921_(Vec3 to, double t) { return new Vec3(x + (to.x - x) * t, y + (to.y - y) * t, z + (to.z - z) * t); }
    public double horizontalDistance() { return Math.sqrt(x * x + z * z); }

    @Override public boolean equals(Object o) {
        return o instanceof Vec3 v && Double.compare(v.x, x) == 0 && Double.compare(v.y, y) == 0 && Double.compare(v.z, z) == 0;
    }
    @Override public int hashCode() { return java.util.Objects.hash(x, y, z); }
    @Override public String toString() { return "(" + x + ", " + y + ", " + z + ")"; }
}
