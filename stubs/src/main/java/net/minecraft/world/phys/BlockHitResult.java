// Stand-in for Minecraft (not served here): only what the hypercar mod calls.
package net.minecraft.world.phys;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;

public class BlockHitResult extends HitResult {
    private final Direction direction;
    private final BlockPos blockPos;
    private final boolean miss, inside;

    /** A block hit; inside = the ray started within the block. */
    public BlockHitResult(Vec3 location, Direction face, BlockPos pos, boolean inside) { this(true, location, face, pos, inside); }

    private BlockHitResult(boolean hit, Vec3 location, Direction face, BlockPos pos, boolean inside) {
        super(location);
        this.direction = face; this.blockPos = pos; this.miss = !hit; this.inside = inside;
    }

    public static BlockHitResult miss(Vec3 location, Direction face, BlockPos pos) { return new BlockHitResult(false, location, face, pos, false); }

    public boolean isInside() { return inside; }
    public Direction m_82434_() { return direction; }
    public final Direction getDirection() { return m_82434_(); }
    public BlockPos getBlockPos() { return blockPos; }
    @Override public Type m_6662_() { return miss ? Type.MISS : Type.BLOCK; }
    @Override public String toString() { return m_6662_() + " " + blockPos + " " + direction + " at " + location; }
}
