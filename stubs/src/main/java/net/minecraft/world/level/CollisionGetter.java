// Stand-in for Minecraft (not served here): only what the hypercar mod calls.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;

public interface CollisionGetter extends BlockGetter {
    /** Runtime: the block at pos has a collision shape. */
    boolean hasCollision(BlockPos pos);
}
