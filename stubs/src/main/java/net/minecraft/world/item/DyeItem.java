// Stand-in for Minecraft (not served here): only what the hypercar mod calls.
package net.minecraft.world.item;

public class DyeItem extends Item {
    private final DyeColor color;

    public DyeItem(DyeColor color, Properties properties) { super(properties); this.color = color; }
    public DyeColor m_41089_() { return color; }
}
