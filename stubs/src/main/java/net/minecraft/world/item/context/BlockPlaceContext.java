// Stand-in for Minecraft (not served here): only what the hypercar mod calls.
package net.minecraft.world.item.context;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.Mth;

/** Where a block will go: the clicked block if it is replaceable, else the one beside the clicked face. */
public class BlockPlaceContext extends UseOnContext {
    private final BlockPos placePos;

    public BlockPlaceContext(UseOnContext c) {
        super(c.m_43725_(), c.m_43723_(), c.getHand(), c.m_43722_(), c.m_8083_(), c.m_43719_(), c.getClickLocation());
        BlockPos clicked = c.m_8083_();
        placePos = replaceable(c.m_43725_(), clicked) ? clicked : clicked.m_121945_(c.m_43719_());
    }

    @Override public BlockPos m_8083_() { return placePos; }
    public boolean canPlace() { return replaceable(m_43725_(), placePos); }

    /** The player's facing on the horizontal compass (NORTH without a player). */
    public Direction getHorizontalDirection() {
        if (m_43723_() == null) return Direction.NORTH;
        int q = Mth.m_14107_(m_43723_().m_146908_() / 90.0 + 0.5) & 3;
        return switch (q) { case 0 -> Direction.SOUTH; case 1 -> Direction.WEST; case 2 -> Direction.NORTH; default -> Direction.EAST; };
    }
}
