// Stand-in for Minecraft (not served here): only what the hypercar mod calls.
package net.minecraft.world.item;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.registries.ForgeRegistries;

public class BlockItem extends Item {
    private final Block block;

    public BlockItem(Block block, Properties properties) { super(properties); this.block = block; }

    @Override public String getDescriptionId() {
        ResourceLocation key = ForgeRegistries.BLOCKS.getKey(block);
        return key == null ? super.getDescriptionId() : "block." + key.getNamespace() + "." + key.m_135815_();
    }

    /** Places the block's placement state where the click lands (the clicked block if replaceable, else beside its face). */
    @Override public InteractionResult m_6225_(UseOnContext context) {
        BlockPlaceContext place = new BlockPlaceContext(context);
        if (!place.canPlace()) return InteractionResult.FAIL;
        BlockState state = block.getStateForPlacement(place);
        if (state == null) return InteractionResult.FAIL;
        Level level = place.m_43725_();
        // Minecraft's BlockItem also checks that the state can survive and no entity is in the
        // way, plays the place sound and calls setPlacedBy; this stub only sets the block.
        if (!level.m_7731_(place.m_8083_(), state, 11)) return InteractionResult.FAIL;
        Player player = place.m_43723_();
        if (player == null || !player.m_150110_().f_35937_) place.m_43722_().m_41774_(1);
        return InteractionResult.m_19078_(level.f_46443_);
    }
}
