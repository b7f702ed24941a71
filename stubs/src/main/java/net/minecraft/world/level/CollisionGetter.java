// Stand-in for Minecraft (not served here): only what the hypercar mod calls.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.phys.AABB;

public interface CollisionGetter extends BlockGetter {
    /** Runtime: no solid block (nor solid entity) overlaps the box. */
    boolean noCollision(AABB box);
    /** Runtime: the block at pos has a collision shape. */
    boolean hasCollision(BlockPos pos);
}
