// Stand-in for Minecraft (not served here): only what the hypercar mod calls.
package net.minecraft.tags;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;

/** Block tags the mod tests; the host binds blocks to them (BlockState.is(TagKey) asks TagKey.contains). */
public final class BlockTags {
    public static final ResourceKey<Registry<Block>> REGISTRY = ResourceKey.createRegistryKey(new ResourceLocation("minecraft", "block"));
    public static final TagKey<Block> f_278394_ = tag("replaceable");
    public static final TagKey<Block> f_13041_ = tag("flowers");
    public static final TagKey<Block> f_13104_ = tag("saplings");
    public static final TagKey<Block> f_13073_ = tag("crops");
    public static final TagKey<Block> f_215838_ = tag("replaceable_plants");
    public static final TagKey<Block> f_144279_ = tag("cave_vines");
    public static final TagKey<Block> f_278411_ = tag("replaceable_by_trees");
    public static final TagKey<Block> f_13035_ = tag("leaves");

    private BlockTags() {}

    private static TagKey<Block> tag(String name) { return TagKey.create(REGISTRY, new ResourceLocation("minecraft", name)); }
}
