// Stand-in for Minecraft (not served here): only what the hypercar mod calls.
package net.minecraft.world.inventory;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.flag.FeatureFlagSet;
import net.minecraftforge.registries.ForgeRegistries;

/** Builds a menu of its kind on either side from (id, inventory). */
public class MenuType<T extends AbstractContainerMenu> {
    private final MenuSupplier<T> supplier;

    public MenuType(MenuSupplier<T> supplier, FeatureFlagSet flags) { this.supplier = supplier; }

    public T create(int id, Inventory inventory) { return supplier.create(id, inventory); }

    @Override public String toString() {
        ResourceLocation key = ForgeRegistries.MENU_TYPES.getKey(this);
        return key == null ? "unregistered_menu" : key.toString();
    }

    @FunctionalInterface
    public interface MenuSupplier<T extends AbstractContainerMenu> {
        T create(int id, Inventory inventory);
    }
}
