// Stand-in for Minecraft (not served here): only what the hypercar mod calls.
package net.minecraft.world.phys.shapes;

import java.util.ArrayList;
import java.util.List;
import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

/** A shape as a list of boxes (block-local for block shapes). */
public class VoxelShape {
    private final List<AABB> boxes;

    VoxelShape(List<AABB> boxes) { this.boxes = List.copyOf(boxes); }

    public boolean m_83281_() { return boxes.isEmpty(); }
    public final boolean isEmpty() { return m_83281_(); }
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
    public final AABB bounds() { return m_83215_(); }
    public double m_83297_(Direction.Axis a) { return boxes.isEmpty() ? Double.NEGATIVE_INFINITY : m_83215_().max(a); }
    public final double max(Direction.Axis a) { return m_83297_(a); }
    public double m_83288_(Direction.Axis a) { return boxes.isEmpty() ? Double.POSITIVE_INFINITY : m_83215_().min(a); }
    public final double min(Direction.Axis a) { return m_83288_(a); }
    public List<AABB> toAabbs() { return boxes; }
    public VoxelShape move(double dx, double dy, double dz) {
        List<AABB> out = new ArrayList<>();
        for (AABB b : boxes) out.add(b.move(dx, dy, dz));
        return new VoxelShape(out);
    }
    /** Ray cast from->to against this block-local shape placed at pos; null when missed. */
    @Nullable
    public BlockHitResult clip(Vec3 from, Vec3 to, BlockPos pos) { return AABB.clip(boxes, from, to, pos); }
    /** How far a box moving along one axis by d can go before touching this (world-placed) shape. */
    public double collide(Direction.Axis axis, AABB moving, double d) {
        for (AABB b : boxes) {
            if (Math.abs(d) < 1.0E-7) return 0;
            boolean overlapOthers = switch (axis) {
                case X -> moving.maxY > b.minY && moving.minY < b.maxY && moving.maxZ > b.minZ && moving.minZ < b.maxZ;
                case Y -> moving.maxX > b.minX && moving.minX < b.maxX && moving.maxZ > b.minZ && moving.minZ < b.maxZ;
                case Z -> moving.maxX > b.minX && moving.minX < b.maxX && moving.maxY > b.minY && moving.minY < b.maxY;
            };
            if (!overlapOthers) continue;
            if (d > 0 && moving.max(axis) <= b.min(axis) + 1.0E-7) d = Math.min(d, b.min(axis) - moving.max(axis));
            else if (d < 0 && moving.min(axis) >= b.max(axis) - 1.0E-7) d = Math.max(d, b.max(axis) - moving.min(axis));
        }
        return d;
    }
    @Override public String toString() { return "VoxelShape" + boxes; }
}
