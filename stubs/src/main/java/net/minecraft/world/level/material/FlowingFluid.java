// Stand-in for Minecraft (not served here): only what the hypercar mod calls.
package net.minecraft.world.level.material;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;

public abstract class FlowingFluid extends Fluid {
    /** Whether two neighbouring sources make a new source here. */
    protected abstract boolean m_6760_(Level level);

    /** Forge's question, asked by the world where a new source would form. */
    public boolean canConvertToSource(FluidState state, LevelReader level, BlockPos pos) {
        return level instanceof Level l && m_6760_(l);
    }
}
