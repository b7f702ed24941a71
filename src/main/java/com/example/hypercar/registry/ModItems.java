/*
 * Registers the mod's items: two keys, an empty and a usable spray, two fluid buckets and the
 * compressor's block item. Each is created by its supplier only when the item registry is filled.
 */
package com.example.hypercar.registry;

import com.example.hypercar.entity.CarModel;
import com.example.hypercar.fluid.ModFluids;
import com.example.hypercar.item.HypercarKeyItem;
import com.example.hypercar.item.SprayItem;

import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.BucketItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class ModItems {

    public static final DeferredRegister<Item> ITEMS = DeferredRegister.create(ForgeRegistries.ITEMS, "hypercar");

    /**
     * Uses the HypercarKeyItem constructor without a model, whereas SOLO_KEY passes CarModel.SOLO.
     */
    public static final RegistryObject<Item> KEY = ITEMS.register("v12_apex_key",
            () -> new HypercarKeyItem(new Item.Properties().m_41487_(1)));

    public static final RegistryObject<Item> SOLO_KEY = ITEMS.register("solo_key",
            () -> new HypercarKeyItem(new Item.Properties().m_41487_(1), CarModel.SOLO));

    public static final RegistryObject<Item> EMPTY_SPRAY = ITEMS.register("empty_spray",
            () -> new Item(new Item.Properties().m_41487_(16)));

    /**
     * Given SprayItem.USES through m_41503_ instead of the m_41487_ call the other items use, so
     * its use count is set in SprayItem.
     */
    public static final RegistryObject<Item> SPRAY = ITEMS.register("color_spray",
            () -> new SprayItem(new Item.Properties().m_41503_(SprayItem.USES)));

    /**
     * Both buckets take the same properties and differ only in which fluid they hold.
     */
    public static final RegistryObject<Item> OIL_BUCKET = ITEMS.register("oil_bucket",
            () -> new BucketItem(ModFluids.OIL,
                    new Item.Properties().m_41487_(1).m_41495_(Items.f_42446_)));

    public static final RegistryObject<Item> GASOLINE_BUCKET = ITEMS.register("gasoline_bucket",
            () -> new BucketItem(ModFluids.GASOLINE,
                    new Item.Properties().m_41487_(1).m_41495_(Items.f_42446_)));

    /**
     * Calls ModBlocks.COMPRESSOR.get() inside the supplier, so it needs the block already
     * registered; sharing the id compressor with the block is fine because blocks and items are
     * separate registries.
     */
    public static final RegistryObject<Item> COMPRESSOR = ITEMS.register("compressor",
            () -> new BlockItem(ModBlocks.COMPRESSOR.get(), new Item.Properties()));

    private ModItems() {}
}
