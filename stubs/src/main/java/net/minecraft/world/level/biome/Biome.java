// Stand-in for Minecraft (not served here): only what the hypercar mod calls.
package net.minecraft.world.level.biome;

import net.minecraft.core.BlockPos;

public class Biome {
    public enum Precipitation { RAIN }

    private final Precipitation precipitation;

    public Biome(Precipitation precipitation) { this.precipitation = precipitation; }
    public Precipitation getPrecipitationAt(BlockPos pos) { return precipitation; }
}
