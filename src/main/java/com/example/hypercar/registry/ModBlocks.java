/*
 * Registers the mod's three blocks in the hypercar namespace: a compressor block and two fluid
 * blocks. Each entry holds a supplier, so the block objects are built only when the block registry
 * is filled, not when this class loads.
 */
package com.example.hypercar.registry;

import com.example.hypercar.block.CompressorBlock;
import com.example.hypercar.fluid.ModFluids;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LiquidBlock;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.MapColor;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class ModBlocks {

    public static final DeferredRegister<Block> BLOCKS = DeferredRegister.create(ForgeRegistries.BLOCKS, "hypercar");

    /**
     * ModItems.COMPRESSOR reads this entry to build its block item, so this block must exist
     * before items are registered.
     */
    public static final RegistryObject<Block> COMPRESSOR = BLOCKS.register("compressor", () ->
            new CompressorBlock(BlockBehaviour.Properties.m_284310_()
                    .m_284180_(MapColor.f_283906_)
                    .m_60978_(3.5F).m_60999_().m_60918_(SoundType.f_56743_)));

    /**
     * OIL and GASOLINE share the same base properties and differ only in their fluid and map
     * color.
     */
    public static final RegistryObject<LiquidBlock> OIL = BLOCKS.register("oil",
            () -> new LiquidBlock(ModFluids.OIL,
                    BlockBehaviour.Properties.m_60926_(Blocks.f_49990_).m_284180_(MapColor.f_283927_)));

    public static final RegistryObject<LiquidBlock> GASOLINE = BLOCKS.register("gasoline",
            () -> new LiquidBlock(ModFluids.GASOLINE,
                    BlockBehaviour.Properties.m_60926_(Blocks.f_49990_).m_284180_(MapColor.f_283832_)));

    private ModBlocks() {}
}
