// Stand-in for Minecraft (not served here): only what the hypercar mod calls.
package net.minecraft.world.level.block.state.properties;

import java.util.Collection;
import java.util.List;
import java.util.Locale;

/**
 * Equality here is identity, while Minecraft's properties compare by class and name.
 */
public abstract class Property<T extends Comparable<T>> {
    private final String name;
    private final List<T> values;

    protected Property(String name, Class<T> valueClass, Collection<T> values) {
        this.name = name; this.values = List.copyOf(values);
    }

    public String getName() { return name; }
    public Collection<T> getPossibleValues() { return values; }
    public String getName(T value) { return value instanceof Enum<?> e ? e.name().toLowerCase(Locale.ROOT) : String.valueOf(value); }
    @Override public String toString() { return name; }
}
