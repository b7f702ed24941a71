// Stand-in for Minecraft (not served here): only what the hypercar mod calls.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;

public class VineBlock extends Block {
    public VineBlock(BlockBehaviour.Properties properties) { super(properties); }
}
