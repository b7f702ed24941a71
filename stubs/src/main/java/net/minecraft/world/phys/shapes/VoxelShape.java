// Stand-in for Minecraft (not served here): only what the hypercar mod calls.
package net.minecraft.world.phys.shapes;

import java.util.List;
import net.minecraft.core.Direction;
import net.minecraft.world.phys.AABB;

/** A shape as a list of boxes (block-local for block shapes). */
public class VoxelShape {
    private final List<AABB> boxes;

    /**
     * Minecraft's VoxelShape is abstract and built on a voxel grid; this stub instead keeps the
     * boxes as a plain list and never merges overlapping ones.
     */
    VoxelShape(List<AABB> boxes) { this.boxes = List.copyOf(boxes); }

    public boolean m_83281_() { return boxes.isEmpty(); }
    public AABB m_83215_() {
        if (boxes.isEmpty()) throw new UnsupportedOperationException("No bounds for empty shape.");
        AABB b = boxes.get(0);
        double x0 = b.minX, y0 = b.minY, z0 = b.minZ, x1 = b.maxX, y1 = b.maxY, z1 = b.maxZ;
        for (AABB a : boxes) {
            x0 = Math.min(x0, a.minX); y0 = Math.min(y0, a.minY); z0 = Math.min(z0, a.minZ);
            x1 = Math.max(x1, a.maxX); y1 = Math.max(y1, a.maxY); z1 = Math.max(z1, a.maxZ);
        }
        return new AABB(x0, y0, z0, x1, y1, z1);
    }
    public double m_83297_(Direction.Axis a) { return boxes.isEmpty() ? Double.NEGATIVE_INFINITY : m_83215_().max(a); }
    public double m_83288_(Direction.Axis a) { return boxes.isEmpty() ? Double.POSITIVE_INFINITY : m_83215_().min(a); }
    @Override public String toString() { return "VoxelShape" + boxes; }
}
