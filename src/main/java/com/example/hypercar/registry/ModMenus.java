/*
 * Registers one menu type, compressor, whose factory is the CompressorMenu constructor reference,
 * built when the menu registry is filled.
 */
package com.example.hypercar.registry;

import com.example.hypercar.menu.CompressorMenu;

import net.minecraft.world.flag.FeatureFlags;
import net.minecraft.world.inventory.MenuType;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class ModMenus {

    public static final DeferredRegister<MenuType<?>> MENUS =
            DeferredRegister.create(ForgeRegistries.MENU_TYPES, "hypercar");

    /**
     * Same id as the compressor block and item, but in its own registry, so the names do not
     * clash.
     */
    public static final RegistryObject<MenuType<CompressorMenu>> COMPRESSOR = MENUS.register("compressor",
            () -> new MenuType<>(CompressorMenu::new, FeatureFlags.f_244332_));

    private ModMenus() {}
}
