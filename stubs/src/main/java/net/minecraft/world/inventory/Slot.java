// Stand-in for Minecraft (not served here): only what the hypercar mod calls.
package net.minecraft.world.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/** One place of a container shown in a menu: f_40219_ is its index in the menu, slot its index in the container. */
public class Slot {
    public final Container container;
    private final int slot;
    public int f_40219_;
    public final int f_40220_;
    public final int f_40221_;

    public Slot(Container container, int index, int x, int y) {
        this.container = container; this.slot = index; this.f_40220_ = x; this.f_40221_ = y;
    }

    public boolean m_5857_(ItemStack stack) { return true; }
    public boolean mayPickup(Player player) { return true; }
    public void m_142406_(Player player, ItemStack stack) { m_6654_(); }
    public boolean m_6657_() { return !m_7993_().m_41619_(); }
    public ItemStack m_7993_() { return container.m_8020_(slot); }
    public void m_269060_(ItemStack stack) { set(stack); }
    public void set(ItemStack stack) { container.m_6836_(slot, stack); m_6654_(); }
    public void m_6654_() { container.m_6596_(); }
    public int getMaxStackSize() { return container.m_6893_(); }
    public int getMaxStackSize(ItemStack stack) { return Math.min(getMaxStackSize(), stack.getMaxStackSize()); }
    public ItemStack remove(int count) { return container.m_7407_(slot, count); }
}
