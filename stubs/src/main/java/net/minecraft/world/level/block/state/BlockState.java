// Stand-in for Minecraft (not served here): only what the hypercar mod calls.
package net.minecraft.world.level.block.state;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.StringJoiner;
import net.minecraft.core.BlockPos;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

/** A block with one value for each of its properties. */
public class BlockState {
    private final Block block;
    private final Map<Property<?>, Comparable<?>> values;

    public BlockState(Block block, Map<Property<?>, Comparable<?>> values) {
        this.block = block;
        this.values = Collections.unmodifiableMap(new LinkedHashMap<>(values));
    }

    public final Block getBlock() { return m_60734_(); }
    public Block m_60734_() { return block; }
    public boolean m_60713_(Block b) { return block == b; }
    public boolean m_60795_() { return block.isAirBlock(); }
    public boolean m_204336_(TagKey<Block> tag) { return block.tags.contains(tag); }
    public MapColor m_284242_(BlockGetter level, BlockPos pos) { return block.getMapColor(); }
    public VoxelShape m_60742_(BlockGetter level, BlockPos pos, CollisionContext ctx) { return m_60812_(level, pos); }
    /**
     * Every colliding block gets a full cube here, while Minecraft uses each block's own shape.
     */
    public VoxelShape m_60812_(BlockGetter level, BlockPos pos) { return block.hasCollision() ? Shapes.block() : Shapes.empty(); }

    /**
     * This builds a fresh state on each call, while Minecraft returns the existing state for that
     * value combination, so its states compare by identity.
     */
    public <T extends Comparable<T>, V extends T> BlockState setValue(Property<T> p, V value) {
        if (!values.containsKey(p)) throw new IllegalArgumentException("No property " + p.getName() + " on " + block);
        if (!p.getPossibleValues().contains(value)) throw new IllegalArgumentException(value + " is not allowed for " + p.getName());
        Map<Property<?>, Comparable<?>> m = new LinkedHashMap<>(values);
        m.put(p, value);
        return new BlockState(block, m);
    }

    @Override public boolean equals(Object o) {
        return o instanceof BlockState s && s.block == block && s.values.equals(values);
    }
    @Override public int hashCode() { return System.identityHashCode(block) * 31 + values.hashCode(); }
    @SuppressWarnings({"unchecked", "rawtypes"})
    @Override public String toString() {
        // Minecraft starts with Block{id} here instead of the bare id.
        if (values.isEmpty()) return block.id();
        StringJoiner j = new StringJoiner(",", block.id() + "[", "]");
        values.forEach((p, v) -> j.add(p.getName() + "=" + ((Property) p).getName((Comparable) v)));
        return j.toString();
    }
}
