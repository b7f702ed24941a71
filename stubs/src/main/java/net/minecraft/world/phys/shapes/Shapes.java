// Stand-in for Minecraft (not served here): only what the hypercar mod calls.
package net.minecraft.world.phys.shapes;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.Direction;
import net.minecraft.world.phys.AABB;

public final class Shapes {
    private static final VoxelShape EMPTY = new VoxelShape(List.of());
    private static final VoxelShape BLOCK = new VoxelShape(List.of(new AABB(0, 0, 0, 1, 1, 1)));

    private Shapes() {}

    public static VoxelShape empty() { return EMPTY; }
    public static VoxelShape block() { return BLOCK; }
    public static VoxelShape create(AABB box) { return new VoxelShape(List.of(box)); }
    public static VoxelShape box(double x0, double y0, double z0, double x1, double y1, double z1) { return create(new AABB(x0, y0, z0, x1, y1, z1)); }
    public static VoxelShape or(VoxelShape a, VoxelShape... more) {
        List<AABB> all = new ArrayList<>(a.toAabbs());
        for (VoxelShape s : more) all.addAll(s.toAabbs());
        return new VoxelShape(all);
    }
    /** Movement along one axis clipped against every (world-placed) shape. */
    public static double collide(Direction.Axis axis, AABB moving, Iterable<VoxelShape> shapes, double d) {
        for (VoxelShape s : shapes) d = s.collide(axis, moving, d);
        return d;
    }
}
