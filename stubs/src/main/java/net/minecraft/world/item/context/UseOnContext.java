// Stand-in for Minecraft (not served here): only what the hypercar mod calls.
package net.minecraft.world.item.context;

import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.LiquidBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

/** A right-click on a block face: level, player (may be null), hand, held stack, clicked block, face and hit point. */
public class UseOnContext {
    private final Level level;
    @Nullable private final Player player;
    private final InteractionHand hand;
    private final ItemStack stack;
    private final BlockPos pos;
    private final Direction face;
    private final Vec3 location;

    public UseOnContext(Level level, @Nullable Player player, InteractionHand hand, ItemStack stack, BlockPos pos, Direction face, Vec3 location) {
        this.level = level; this.player = player; this.hand = hand; this.stack = stack; this.pos = pos; this.face = face; this.location = location;
    }

    public Level m_43725_() { return level; }
    @Nullable public Player m_43723_() { return player; }
    public InteractionHand getHand() { return hand; }
    public BlockPos m_8083_() { return pos; }
    public Direction m_43719_() { return face; }
    public Vec3 getClickLocation() { return location; }
    public ItemStack m_43722_() { return stack; }

    /** The block a hit lies on. */
    public static BlockPos hitBlock(BlockHitResult hit) { return hit.getBlockPos(); }

    /** Air and liquids give way to a placed block or fluid. */
    public static boolean replaceable(Level level, BlockPos pos) {
        BlockState s = level.m_8055_(pos);
        return s.m_60795_() || s.m_60734_() instanceof LiquidBlock;
    }
}
