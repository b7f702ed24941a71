// Stand-in for Minecraft (not served here): only what the hypercar mod calls.
package net.minecraft.world.level.block;

import java.util.HashSet;
import java.util.Set;
import javax.annotation.Nullable;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraftforge.registries.ForgeRegistries;

public class Block extends BlockBehaviour {
    protected final StateDefinition<Block, BlockState> stateDefinition;
    private BlockState defaultState;
    /** Block tags this block is in (the stand-in has no tag data files). */
    public final Set<TagKey<Block>> tags = new HashSet<>();

    public Block(BlockBehaviour.Properties properties) {
        super(properties);
        StateDefinition.Builder<Block, BlockState> b = new StateDefinition.Builder<>(this);
        createBlockStateDefinition(b);
        stateDefinition = b.create(BlockState::new);
        registerDefaultState(stateDefinition.any());
    }

    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {}
    protected final void registerDefaultState(BlockState state) { defaultState = state; }
    public final BlockState defaultBlockState() { return m_49966_(); }
    public BlockState m_49966_() { return defaultState; }

    @Nullable
    public BlockState getStateForPlacement(BlockPlaceContext context) { return defaultBlockState(); }

    /** Registry id, e.g. "minecraft:stone". */
    public String id() {
        // Minecraft's Block has no id() method; this stub adds it, and a block missing from the
        // registry reads as "unregistered".
        ResourceLocation k = ForgeRegistries.BLOCKS.getKey(this);
        return k == null ? "unregistered" : k.toString();
    }
    @Override public String toString() { return "Block{" + id() + "}"; }
}
