// Stand-in for Minecraft (not served here): only what the hypercar mod calls.
package net.minecraft.client.gui.screens;

import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.client.gui.screens.inventory.MenuAccess;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;

/** Which screen the client opens for each menu type. */
public class MenuScreens {
    public static final Map<MenuType<?>, ScreenConstructor<?, ?>> SCREENS = new LinkedHashMap<>();

    public interface ScreenConstructor<T extends AbstractContainerMenu, U extends Screen & MenuAccess<T>> {
        U create(T menu, Inventory inventory, Component title);
    }

    public static <M extends AbstractContainerMenu, U extends Screen & MenuAccess<M>> void m_96206_(
            MenuType<? extends M> type, ScreenConstructor<M, U> factory) {
        SCREENS.put(type, factory);
    }

    /** Host: the registered screen for the menu's type, or null when none is registered. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static Screen createScreen(MenuType<?> type, AbstractContainerMenu menu, Inventory inv, Component title) {
        ScreenConstructor factory = SCREENS.get(type);
        return factory == null ? null : factory.create(menu, inv, title);
    }
}
