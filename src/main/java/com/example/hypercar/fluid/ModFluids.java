/*
 * Registers source and flowing fluids for oil and gasoline, each pair bound by one Properties
 * object to its fluid type, its block and its bucket. The registry suppliers reach Properties
 * declared further down, which works because a supplier runs only at registration, after class
 * initialisation has finished. Both fluid classes turn off source-block creation, so a spill can
 * only spread and thin out.
 */
package com.example.hypercar.fluid;

import com.example.hypercar.registry.ModBlocks;
import com.example.hypercar.registry.ModItems;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.material.FlowingFluid;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.FluidState;
import net.minecraftforge.fluids.ForgeFlowingFluid;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class ModFluids {

    public static final DeferredRegister<Fluid> FLUIDS =
            DeferredRegister.create(ForgeRegistries.FLUIDS, "hypercar");

    /**
     * The qualified ModFluids.PROPS sidesteps Java's forward-reference rule, and the value has
     * been assigned by the time the supplier runs.
     */
    public static final RegistryObject<FlowingFluid> OIL =
            FLUIDS.register("oil", () -> new OilSource(ModFluids.PROPS));

    public static final RegistryObject<FlowingFluid> FLOWING_OIL =
            FLUIDS.register("flowing_oil", () -> new OilFlowing(ModFluids.PROPS));

    public static final RegistryObject<FlowingFluid> GASOLINE =
            FLUIDS.register("gasoline", () -> new OilSource(ModFluids.GAS_PROPS));

    public static final RegistryObject<FlowingFluid> FLOWING_GASOLINE =
            FLUIDS.register("flowing_gasoline", () -> new OilFlowing(ModFluids.GAS_PROPS));

    /**
     * This can use OIL and FLOWING_OIL directly because they are declared above it. Spreading
     * looks 4 blocks ahead for a slope, drops one level per block and updates every 5 ticks.
     */
    public static final ForgeFlowingFluid.Properties PROPS = new ForgeFlowingFluid.Properties(
            ModFluidTypes.OIL, OIL, FLOWING_OIL)
            .slopeFindDistance(4)
            .levelDecreasePerBlock(1)
            .tickRate(5)
            .block(ModBlocks.OIL)
            .bucket(ModItems.OIL_BUCKET);

    /**
     * These are the same flow settings as oil, tied to the gasoline type, block and bucket.
     */
    public static final ForgeFlowingFluid.Properties GAS_PROPS = new ForgeFlowingFluid.Properties(
            ModFluidTypes.GASOLINE, GASOLINE, FLOWING_GASOLINE)
            .slopeFindDistance(4)
            .levelDecreasePerBlock(1)
            .tickRate(5)
            .block(ModBlocks.GASOLINE)
            .bucket(ModItems.GASOLINE_BUCKET);

    /**
     * Unlike water, these fluids never form new source blocks between
     * neighbouring sources.
     */
    public static class OilSource extends ForgeFlowingFluid.Source {
        public OilSource(ForgeFlowingFluid.Properties props) {
            super(props);
        }

        /**
         * Returns false for any level, which matches the position-aware overload below.
         */
        @Override
        public boolean m_6760_(Level level) {
            return false;
        }

        @Override
        public boolean canConvertToSource(FluidState state, LevelReader level, BlockPos pos) {
            return false;
        }
    }

    /**
     * This repeats the source class's overrides so that flowing states also refuse to become
     * sources.
     */
    public static class OilFlowing extends ForgeFlowingFluid.Flowing {
        public OilFlowing(ForgeFlowingFluid.Properties props) {
            super(props);
        }

        @Override
        public boolean m_6760_(Level level) {
            return false;
        }

        @Override
        public boolean canConvertToSource(FluidState state, LevelReader level, BlockPos pos) {
            return false;
        }
    }

    private ModFluids() {
    }
}
