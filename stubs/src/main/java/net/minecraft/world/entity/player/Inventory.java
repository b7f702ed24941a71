// Stand-in for Minecraft (not served here): only what the hypercar mod calls.
package net.minecraft.world.entity.player;

import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

public class Inventory implements Container {
    public static final int SIZE = 36;
    private final ItemStack[] items = new ItemStack[SIZE];
    public int selected;

    /**
     * The player argument is ignored and the inventory holds only 36 slots, whereas Minecraft
     * keeps the player and also counts four armor slots and the offhand, 41 in all.
     */
    public Inventory(Player player) {
        java.util.Arrays.fill(items, ItemStack.f_41583_);
    }

    public ItemStack getSelected() { return items[selected]; }

    /** Stacks onto the same item and tag first, then fills empty slots; false when some is left over. */
    public boolean m_36054_(ItemStack stack) {
        if (stack.m_41619_()) return false;
        for (int i = 0; i < SIZE && !stack.m_41619_(); i++) {
            ItemStack s = items[i];
            if (s.m_41619_() || !ItemStack.isSameItemSameTags(s, stack)) continue;
            int move = Math.min(stack.m_41613_(), s.getMaxStackSize() - s.m_41613_());
            if (move > 0) { s.grow(move); stack.m_41774_(move); }
        }
        for (int i = 0; i < SIZE && !stack.m_41619_(); i++) {
            if (!items[i].m_41619_()) continue;
            int move = Math.min(stack.m_41613_(), stack.getMaxStackSize());
            ItemStack put = stack.m_41777_();
            put.setCount(move);
            items[i] = put;
            stack.m_41774_(move);
        }
        m_6596_();
        return stack.m_41619_();
    }

    public int m_6643_() { return SIZE; }
    public ItemStack m_8020_(int slot) { return slot >= 0 && slot < SIZE ? items[slot] : ItemStack.f_41583_; }
    public ItemStack m_7407_(int slot, int count) {
        ItemStack s = m_8020_(slot);
        if (s.m_41619_() || count <= 0) return ItemStack.f_41583_;
        ItemStack out = s.m_41777_();
        out.setCount(Math.min(count, s.m_41613_()));
        s.m_41774_(out.m_41613_());
        if (s.m_41619_()) items[slot] = ItemStack.f_41583_;
        m_6596_();
        return out;
    }
    public ItemStack m_8016_(int slot) {
        ItemStack s = m_8020_(slot);
        if (slot >= 0 && slot < SIZE) items[slot] = ItemStack.f_41583_;
        return s;
    }
    public void m_6836_(int slot, ItemStack stack) {
        if (slot < 0 || slot >= SIZE) return;
        items[slot] = stack == null ? ItemStack.f_41583_ : stack;
        m_6596_();
    }
}
