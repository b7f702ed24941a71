// Stand-in for Minecraft (not served here): only what the hypercar mod calls.
package net.minecraft.world.entity.vehicle;

import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.CollisionGetter;
import net.minecraft.world.phys.Vec3;

public final class DismountHelper {
    private DismountHelper() {}

    /** Stands the entity on the floor of that block if its box fits there among the blocks (entities do not count). */
    @Nullable
    public static Vec3 m_38441_(EntityType<?> type, CollisionGetter level, BlockPos pos, boolean ignoreDanger) {
        double floor = floorAt(level, pos);
        if (Double.isNaN(floor)) return null;
        double cx = pos.m_123341_() + 0.5, cz = pos.m_123343_() + 0.5, w = type.width() / 2.0;
        for (int x = Mth.m_14107_(cx - w); x <= Mth.m_14107_(cx + w - 1e-7); x++)
            for (int y = Mth.m_14107_(floor); y <= Mth.m_14107_(floor + type.height() - 1e-7); y++)
                for (int z = Mth.m_14107_(cz - w); z <= Mth.m_14107_(cz + w - 1e-7); z++)
                    if (level.hasCollision(new BlockPos(x, y, z))) return null;
        return new Vec3(cx, floor, cz);
    }

    private static double floorAt(CollisionGetter level, BlockPos pos) {
        if (level.hasCollision(pos)) return Double.NaN;
        return level.hasCollision(pos.m_121945_(Direction.DOWN)) ? pos.m_123342_() : Double.NaN;
    }
}
