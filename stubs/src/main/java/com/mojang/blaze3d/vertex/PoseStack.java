// Stand-in for Mojang (not served here): only what the hypercar mod calls.
package com.mojang.blaze3d.vertex;

import java.util.ArrayDeque;
import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.joml.Quaternionf;

/** A stack of model matrices (position + normal), each push copying the top. */
public class PoseStack {
    private final ArrayDeque<Pose> stack = new ArrayDeque<>();

    public PoseStack() { stack.addLast(new Pose(new Matrix4f(), new Matrix3f())); }

    public void m_85836_() { Pose p = stack.getLast(); stack.addLast(new Pose(new Matrix4f(p.pose), new Matrix3f(p.normal))); }

    public void m_85849_() {
        if (stack.size() == 1) throw new IllegalStateException("PoseStack popped below its root");
        stack.removeLast();
    }

    public void m_85837_(double x, double y, double z) { m_252880_((float) x, (float) y, (float) z); }

    public void m_252880_(float x, float y, float z) { stack.getLast().pose.translate(x, y, z); }

    public void m_252781_(Quaternionf q) { Pose p = stack.getLast(); p.pose.rotate(q); p.normal.rotate(q); }

    public void m_85841_(float x, float y, float z) {
        Pose p = stack.getLast();
        p.pose.scale(x, y, z);
        if (x == y && y == z) {
            if (x < 0) p.normal.scale(-1f);   // uniform scale keeps normals, only a mirror flips them
            return;
        }
        // Normals take the inverse scale, renormalised by the cube root of the product.
        float ix = 1f / x, iy = 1f / y, iz = 1f / z, k = (float) Math.cbrt(ix * iy * iz);
        p.normal.scale(ix / k, iy / k, iz / k);
    }

    public Pose m_85850_() { return stack.getLast(); }

    public final Pose last() { return m_85850_(); }

    public static final class Pose {
        final Matrix4f pose;
        final Matrix3f normal;

        Pose(Matrix4f pose, Matrix3f normal) { this.pose = pose; this.normal = normal; }

        public Matrix4f m_252922_() { return pose; }

        public final Matrix4f pose() { return m_252922_(); }

        public Matrix3f m_252943_() { return normal; }
    }
}
