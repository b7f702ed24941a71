// Stand-in for Forge (not served here): only what the hypercar mod calls.
package net.minecraftforge.fluids;

import java.util.function.Supplier;

import net.minecraft.world.item.Item;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.LiquidBlock;
import net.minecraft.world.level.material.FlowingFluid;
import net.minecraft.world.level.material.Fluid;

/** A flowing fluid described by Properties; every supplier is read only when asked, never at construction. */
public abstract class ForgeFlowingFluid extends FlowingFluid {
    private final Properties props;

    protected ForgeFlowingFluid(Properties properties) { this.props = properties; }

    @Override
    public FluidType getFluidType() { return props.fluidType.get(); }

    @Override
    public Block getLegacyBlock() { return props.block == null ? null : props.block.get(); }

    /** Forge fluids form no new sources unless a subclass says so. */
    @Override
    protected boolean m_6760_(Level level) { return false; }

    public static class Source extends ForgeFlowingFluid {
        public Source(Properties properties) { super(properties); }
    }

    public static class Flowing extends ForgeFlowingFluid {
        public Flowing(Properties properties) { super(properties); }
    }

    public static class Properties {
        private final Supplier<? extends FluidType> fluidType;
        private Supplier<? extends LiquidBlock> block;

        public Properties(Supplier<? extends FluidType> fluidType, Supplier<? extends Fluid> still, Supplier<? extends Fluid> flowing) {
            this.fluidType = fluidType;
        }

        public Properties slopeFindDistance(int d) { return this; }

        public Properties levelDecreasePerBlock(int d) { return this; }

        public Properties tickRate(int t) { return this; }

        public Properties block(Supplier<? extends LiquidBlock> b) { block = b; return this; }

        public Properties bucket(Supplier<? extends Item> b) { return this; }
    }
}
