// Stand-in for Forge (not served here): only what the hypercar mod calls.
package net.minecraftforge.registries;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.material.Fluid;
import net.minecraftforge.fluids.FluidType;

public final class ForgeRegistries {
    public static final IForgeRegistry<Block> BLOCKS = make("minecraft", "block");
    public static final IForgeRegistry<Item> ITEMS = make("minecraft", "item");
    public static final IForgeRegistry<Fluid> FLUIDS = make("minecraft", "fluid");
    public static final IForgeRegistry<SoundEvent> SOUND_EVENTS = make("minecraft", "sound_event");
    public static final IForgeRegistry<EntityType<?>> ENTITY_TYPES = make("minecraft", "entity_type");
    public static final IForgeRegistry<MenuType<?>> MENU_TYPES = make("minecraft", "menu");
    public static final IForgeRegistry<FluidType> FLUID_TYPES = make("forge", "fluid_type");

    /**
     * Only the fluid type key exists here; Forge's Keys class holds a key for each of its
     * registries.
     */
    public static final class Keys {
        public static final ResourceKey<Registry<FluidType>> FLUID_TYPES = ResourceKey.m_135788_(ForgeRegistries.FLUID_TYPES.getRegistryName());

        private Keys() {}
    }

    private static <T> IForgeRegistry<T> make(String ns, String path) {
        return new ForgeRegistry<>(new ResourceLocation(ns, path));
    }

    @SuppressWarnings("unchecked")
    static <T> IForgeRegistry<T> byKey(ResourceKey<? extends Registry<T>> key) {
        // Any other key throws here, whereas Forge resolves every registry key.
        if ((Object) key == Keys.FLUID_TYPES) return (IForgeRegistry<T>) FLUID_TYPES;
        throw new IllegalArgumentException("No registry for key " + key);
    }

    private ForgeRegistries() {}
}
