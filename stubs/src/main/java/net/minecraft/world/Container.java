// Stand-in for Minecraft (not served here): only what the hypercar mod calls.
package net.minecraft.world;

import net.minecraft.world.item.ItemStack;

/** Numbered stack places. Implementers give size, get and set; the rest works on those. */
public interface Container {
    int m_6643_();
    ItemStack m_8020_(int slot);
    void m_6836_(int slot, ItemStack stack);
    default void m_6596_() {}
    default int m_6893_() { return 64; }

    default ItemStack m_7407_(int slot, int count) {
        ItemStack s = m_8020_(slot);
        if (s.m_41619_() || count <= 0) return ItemStack.f_41583_;
        ItemStack taken = s.split(count);
        m_6596_();
        return taken;
    }

    default ItemStack m_8016_(int slot) {
        ItemStack s = m_8020_(slot);
        m_6836_(slot, ItemStack.f_41583_);
        return s;
    }
}
