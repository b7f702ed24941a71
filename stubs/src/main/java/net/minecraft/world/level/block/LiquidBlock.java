// Stand-in for Minecraft (not served here): only what the hypercar mod calls.
package net.minecraft.world.level.block;

import java.util.function.Supplier;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.FlowingFluid;

/** A fluid's source block: no collision; the fluid is fetched from the supplier on first use only. */
public class LiquidBlock extends Block {
    private final Supplier<? extends FlowingFluid> supplier;
    private FlowingFluid fluid;

    public LiquidBlock(Supplier<? extends FlowingFluid> fluid, BlockBehaviour.Properties properties) {
        super(properties);
        this.supplier = fluid;
    }

    public FlowingFluid getFluid() {
        if (fluid == null) fluid = supplier.get();
        return fluid;
    }
}
