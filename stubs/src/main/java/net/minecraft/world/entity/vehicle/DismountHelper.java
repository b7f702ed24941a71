// Stand-in for Minecraft (not served here): only what the hypercar mod calls.
package net.minecraft.world.entity.vehicle;

import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.CollisionGetter;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public final class DismountHelper {
    private DismountHelper() {}

    /** Stands the entity on the floor of that block (or of the block under it) if its box fits there. */
    @Nullable
    public static Vec3 m_38441_(EntityType<?> type, CollisionGetter level, BlockPos pos, boolean ignoreDanger) {
        double floor = floorAt(level, pos);
        if (Double.isNaN(floor)) return null;
        double cx = pos.m_123341_() + 0.5, cz = pos.m_123343_() + 0.5, w = type.width() / 2.0;
        AABB box = new AABB(cx - w, floor + 1e-5, cz - w, cx + w, floor + type.height(), cz + w);
        return level.noCollision(box) ? new Vec3(cx, floor, cz) : null;
    }

    private static double floorAt(CollisionGetter level, BlockPos pos) {
        if (level.hasCollision(pos)) return Double.NaN;
        return level.hasCollision(pos.m_121945_(Direction.DOWN)) ? pos.m_123342_() : Double.NaN;
    }
}
