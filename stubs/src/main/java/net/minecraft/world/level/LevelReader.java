// Stand-in for Minecraft (not served here): only what the hypercar mod calls.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;

public interface LevelReader extends BlockGetter, CollisionGetter, EntityGetter {
    boolean m_46805_(BlockPos pos);
}
