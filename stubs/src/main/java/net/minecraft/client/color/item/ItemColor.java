// Stand-in for Minecraft (not served here): only what the hypercar mod calls.
package net.minecraft.client.color.item;

import net.minecraft.world.item.ItemStack;

/** Tint (ARGB) for one layer of an item's model. */
@FunctionalInterface
public interface ItemColor {
    int getColor(ItemStack stack, int layer);
}
