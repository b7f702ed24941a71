// Stand-in for Minecraft (not served here): only what the hypercar mod calls.
package net.minecraft.world.item;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.material.Fluids;
import net.minecraftforge.registries.ForgeRegistries;

/** The vanilla items the mod and the launcher need, registered as minecraft:<name> at class init. */
public final class Items {
    public static final Item AIR = reg("air", new Item(new Item.Properties()));
    public static final Item f_42446_ = reg("bucket", new Item(new Item.Properties().m_41487_(16)));
    public static final Item f_42447_ = reg("water_bucket",
            new BucketItem(() -> Fluids.WATER, new Item.Properties().m_41487_(1).m_41495_(f_42446_)));
    public static final Item WATER_BUCKET = f_42447_;

    static {
        for (DyeColor c : DyeColor.values()) reg(c.m_41065_() + "_dye", new DyeItem(c, new Item.Properties()));
    }

    private Items() {}

    private static Item reg(String name, Item item) {
        ForgeRegistries.ITEMS.register(new ResourceLocation("minecraft", name), item);
        return item;
    }
}
