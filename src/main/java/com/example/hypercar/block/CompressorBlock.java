/*
 * Defines a horizontally facing machine block that keeps its direction in the block state and
 * opens a compressor menu when used. The Block constructor builds the state definition through
 * createBlockStateDefinition before the constructor body runs, so FACING already exists when the
 * north default is set. Placement turns the block toward the placer, and use opens the menu only
 * on the server side.
 */
package com.example.hypercar.block;

import com.example.hypercar.menu.CompressorMenu;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.phys.BlockHitResult;

/**
 * Horizontally facing machine block; opens the Compressor GUI on right-click.
 */
public class CompressorBlock extends Block {

    public static final DirectionProperty FACING = BlockStateProperties.HORIZONTAL_FACING;

    public CompressorBlock(BlockBehaviour.Properties properties) {
        super(properties);
        registerDefaultState(stateDefinition.any().setValue(FACING, Direction.NORTH));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING);
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        // The placer's horizontal direction is reversed so the front faces them; a player looking
        // east places a block facing west.
        return defaultBlockState().setValue(FACING, context.getHorizontalDirection().getOpposite());
    }

    @Override
    public InteractionResult use(BlockState state, Level level, BlockPos pos, Player player,
                                 InteractionHand hand, BlockHitResult hit) {
        if (!level.isClientSide) {
            // ContainerLevelAccess carries this level and position into the menu, so the menu can
            // reach the block it was opened from.
            player.openMenu(new SimpleMenuProvider(
                    (id, inv, pl) -> new CompressorMenu(id, inv, ContainerLevelAccess.create(level, pos)),
                    Component.translatable("container.hypercar.compressor")));
        }
        // Both sides report success, SUCCESS on the client so the arm swings and CONSUME on the
        // server, even though only the server opened the menu.
        return InteractionResult.sidedSuccess(level.isClientSide);
    }
}
