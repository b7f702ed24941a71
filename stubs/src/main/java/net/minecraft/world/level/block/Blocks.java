// Stand-in for Minecraft (not served here): only what the hypercar mod calls.
package net.minecraft.world.level.block;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.level.block.state.BlockBehaviour.Properties;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.level.material.MapColor;
import net.minecraftforge.registries.ForgeRegistries;

/** Vanilla blocks the stand-in world needs; registered as minecraft:<name>. */
public final class Blocks {
    public static final Block f_50016_ = register("air", new Block(Properties.m_284310_().air()), true);
    public static final Block STONE = register("stone",
            new Block(Properties.m_284310_().m_284180_(MapColor.STONE).m_60978_(1.5f)), false);
    public static final Block f_49990_ = register("water",
            new LiquidBlock(() -> Fluids.WATER, Properties.m_284310_().m_284180_(MapColor.WATER).noCollision().m_60978_(100f)), true);
    public static final Block f_152480_ = register("light", new Block(Properties.m_284310_().noCollision().lightLevel(15)), true);

    private Blocks() {}

    private static Block register(String name, Block block, boolean replaceable) {
        // Minecraft fills block tags from data pack tag files, but this stub adds the tag directly
        // at registration.
        if (replaceable) block.tags.add(BlockTags.f_278394_);
        ForgeRegistries.BLOCKS.register(new ResourceLocation("minecraft", name), block);
        return block;
    }
}
