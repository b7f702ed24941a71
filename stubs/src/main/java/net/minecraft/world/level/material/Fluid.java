// Stand-in for Minecraft (not served here): only what the hypercar mod calls.
package net.minecraft.world.level.material;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.fluids.FluidType;

public abstract class Fluid {
    private FluidState defaultState;

    public FluidType getFluidType() { return FluidType.EMPTY_TYPE; }
    public Block getLegacyBlock() { return Blocks.f_50016_; }
    public FluidState defaultFluidState() {
        if (defaultState == null) defaultState = new FluidState();
        return defaultState;
    }
}
