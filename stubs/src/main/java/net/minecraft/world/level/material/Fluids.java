// Stand-in for Minecraft (not served here): only what the hypercar mod calls.
package net.minecraft.world.level.material;

import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.fluids.FluidType;

public final class Fluids {
    public static final FlowingFluid WATER = new Water();

    private Fluids() {}

    private static final class Water extends FlowingFluid {
        /**
         * This is always true, while Minecraft's water follows a game rule.
         */
        @Override protected boolean m_6760_(Level level) { return true; }
        @Override public FluidType getFluidType() { return FluidType.WATER_TYPE; }
        @Override public Block getLegacyBlock() { return Blocks.f_49990_; }
    }
}
