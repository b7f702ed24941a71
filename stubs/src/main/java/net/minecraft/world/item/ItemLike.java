// Stand-in for Minecraft (not served here): only what the hypercar mod calls.
package net.minecraft.world.item;

public interface ItemLike {
    Item m_5456_();
}
