// Stand-in for Minecraft (not served here): only what the hypercar mod calls.
package net.minecraft.world.phys;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;

public class BlockHitResult extends HitResult {
    private final Direction direction;
    private final BlockPos blockPos;

    /** A block hit; inside = the ray started within the block. */
    public BlockHitResult(Vec3 location, Direction face, BlockPos pos, boolean inside) { this(true, location, face, pos); }

    private BlockHitResult(boolean hit, Vec3 location, Direction face, BlockPos pos) {
        super(location, hit ? Type.BLOCK : Type.MISS);
        this.direction = face; this.blockPos = pos;
    }

    public static BlockHitResult miss(Vec3 location, Direction face, BlockPos pos) { return new BlockHitResult(false, location, face, pos); }

    public Direction m_82434_() { return direction; }
    public BlockPos getBlockPos() { return blockPos; }
    @Override public String toString() { return m_6662_() + " " + blockPos + " " + direction + " at " + location; }
}
