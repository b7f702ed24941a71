package com.example.hypercar;

import com.example.hypercar.fluid.ModFluidTypes;
import com.example.hypercar.fluid.ModFluids;
import com.example.hypercar.network.HypercarNetwork;
import com.example.hypercar.registry.ModBlocks;
import com.example.hypercar.registry.ModEntities;
import com.example.hypercar.registry.ModItems;
import com.example.hypercar.registry.ModMenus;
import com.example.hypercar.registry.ModSounds;

import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

/**
 * The mod's entry point: hands every deferred register to the mod event bus and sets up the
 * network channel. Event handlers find themselves through @Mod.EventBusSubscriber.
 */
@Mod("hypercar")
public final class HypercarMod {

    public HypercarMod() {
        IEventBus bus = FMLJavaModLoadingContext.get().getModEventBus();
        ModBlocks.BLOCKS.register(bus);
        ModItems.ITEMS.register(bus);
        ModEntities.ENTITIES.register(bus);
        ModMenus.MENUS.register(bus);
        ModSounds.SOUNDS.register(bus);
        ModFluidTypes.FLUID_TYPES.register(bus);
        ModFluids.FLUIDS.register(bus);
        HypercarNetwork.register();
    }
}
