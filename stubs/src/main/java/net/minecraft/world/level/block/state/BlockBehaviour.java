// Stand-in for Minecraft (not served here): only what the hypercar mod calls.
package net.minecraft.world.level.block.state;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.phys.BlockHitResult;

public abstract class BlockBehaviour {
    protected final Properties properties;

    protected BlockBehaviour(Properties properties) { this.properties = properties; }

    public InteractionResult use(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        return InteractionResult.PASS;
    }

    public boolean hasCollision() { return properties.hasCollision; }
    public boolean isAirBlock() { return properties.isAir; }
    public MapColor getMapColor() { return properties.mapColor; }
    public int getLightEmission() { return properties.lightEmission; }
    public float getSpeedFactor() { return properties.speedFactor; }

    public static class Properties {
        MapColor mapColor = MapColor.NONE;
        SoundType soundType = SoundType.STONE;
        float destroyTime, speedFactor = 1f;
        boolean hasCollision = true, isAir, requiresTool;
        int lightEmission;

        public static Properties m_284310_() { return new Properties(); }
        public static Properties m_60926_(BlockBehaviour block) {
            Properties o = block.properties, p = new Properties();
            p.mapColor = o.mapColor; p.soundType = o.soundType; p.destroyTime = o.destroyTime; p.speedFactor = o.speedFactor;
            p.hasCollision = o.hasCollision; p.isAir = o.isAir; p.requiresTool = o.requiresTool; p.lightEmission = o.lightEmission;
            return p;
        }
        public Properties m_284180_(MapColor c) { mapColor = c; return this; }
        /**
         * This sets only the destroy time, while Minecraft's strength setter also sets explosion
         * resistance to the same value.
         */
        public Properties m_60978_(float strength) { destroyTime = strength; return this; }
        public Properties m_60999_() { requiresTool = true; return this; }
        public Properties m_60918_(SoundType s) { soundType = s; return this; }
        public Properties noCollision() { hasCollision = false; return this; }
        /**
         * This also turns off collision, while Minecraft's air() only marks the block as air.
         */
        public Properties air() { isAir = true; return noCollision(); }
        /**
         * This takes a fixed level, while Minecraft takes a function of the block state.
         */
        public Properties lightLevel(int level) { lightEmission = level; return this; }
    }
}
