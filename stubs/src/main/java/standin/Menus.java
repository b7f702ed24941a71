// Stand-in host runtime (not Minecraft's code): opens, syncs, clicks and closes menus for the server player and its client twin.
package standin;

import java.util.OptionalInt;
import javax.annotation.Nullable;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

public final class Menus {
    private static int nextId;

    private Menus() {}

    /** Player.openMenu: the server menu from the provider, then the client twin's menu from the MenuType and its screen. */
    public static OptionalInt open(Player player, MenuProvider provider) {
        if (player.containerMenu != null) {
            if (player instanceof ServerPlayer sp) close(sp); else closeClient(player);
        }
        int id = nextId = nextId % 100 + 1;
        AbstractContainerMenu menu = provider.createMenu(id, player.m_150109_(), player);
        if (menu == null) return OptionalInt.empty();
        player.containerMenu = menu;
        LocalPlayer lp = twin(player);
        if (lp != null && menu.getType() != null) {
            AbstractContainerMenu cm = menu.getType().create(id, lp.m_150109_());
            lp.containerMenu = cm;
            copy(menu, cm);
            Screen screen = MenuScreens.createScreen(menu.getType(), cm, lp.m_150109_(), provider.getDisplayName());
            if (screen != null) Minecraft.getInstance().setScreen(screen);
        }
        return OptionalInt.of(id);
    }

    /** Once per tick: closes a menu that is no longer valid, else copies its slots and carried stack to the client menu. */
    public static void tick(ServerPlayer sp, @Nullable LocalPlayer lp) {
        AbstractContainerMenu m = sp.containerMenu;
        if (m == null) {
            if (lp != null && lp.containerMenu != null) closeClient(lp);
            return;
        }
        if (!m.m_6875_(sp)) { close(sp); return; }
        if (lp != null && lp.containerMenu != null && lp.containerMenu.containerId == m.containerId) copy(m, lp.containerMenu);
    }

    /** A left click (or shift-click) on a slot of the server player's open menu. */
    public static String click(ServerPlayer sp, int slot, boolean shift) {
        AbstractContainerMenu m = sp.containerMenu;
        if (m == null) return "no menu open";
        if (slot < 0 || slot >= m.f_38839_.size()) return "no slot " + slot + " (0.." + (m.f_38839_.size() - 1) + ")";
        m.clicked(slot, shift, sp);
        LocalPlayer lp = twin(sp);
        if (lp != null && lp.containerMenu != null) copy(m, lp.containerMenu);
        return (shift ? "shift-clicked" : "clicked") + " slot " + slot + ", carried: " + m.carried;
    }

    /** Closes the open menu: its removal hook on the server, then the client menu and screen. */
    public static String close(ServerPlayer sp) {
        AbstractContainerMenu m = sp.containerMenu;
        if (m == null) return "no menu open";
        m.m_6877_(sp);
        sp.containerMenu = null;
        LocalPlayer lp = twin(sp);
        if (lp != null) {
            closeClient(lp);
            copy(sp.m_150109_(), lp.m_150109_());
        }
        return "closed " + m.getType();
    }

    /** The open menu's non-empty slots and carried stack, for status. */
    public static String describe(Player p) {
        AbstractContainerMenu m = p.containerMenu;
        if (m == null) return "menu: none";
        StringBuilder sb = new StringBuilder("menu ").append(m.getType()).append(" #").append(m.containerId).append(':');
        for (Slot s : m.f_38839_) {
            if (s.m_6657_()) sb.append("\n  slot ").append(s.f_40219_).append(": ").append(s.m_7993_());
        }
        return sb.append("\n  carried: ").append(m.carried).toString();
    }

    private static void closeClient(Player p) {
        AbstractContainerMenu cm = p.containerMenu;
        if (cm != null) {
            cm.carried = ItemStack.f_41583_;
            cm.m_6877_(p);
            p.containerMenu = null;
        }
        Minecraft mc = Minecraft.getInstance();
        if (p instanceof LocalPlayer && mc != null) mc.setScreen(null);
    }

    @Nullable private static LocalPlayer twin(Player p) {
        if (!(p instanceof ServerPlayer)) return null;
        Minecraft mc = Minecraft.getInstance();
        return mc == null || mc.player == p ? null : mc.player;
    }

    private static void copy(AbstractContainerMenu from, AbstractContainerMenu to) {
        for (int i = 0; i < Math.min(from.f_38839_.size(), to.f_38839_.size()); i++) {
            ItemStack s = from.f_38839_.get(i).m_7993_();
            Slot cs = to.f_38839_.get(i);
            if (!ItemStack.matches(s, cs.m_7993_())) cs.set(s.m_41777_());
        }
        to.carried = from.carried.m_41777_();
    }

    private static void copy(Container from, Container to) {
        for (int i = 0; i < Math.min(from.m_6643_(), to.m_6643_()); i++) {
            ItemStack s = from.m_8020_(i);
            if (!ItemStack.matches(s, to.m_8020_(i))) to.m_6836_(i, s.m_41777_());
        }
    }
}
