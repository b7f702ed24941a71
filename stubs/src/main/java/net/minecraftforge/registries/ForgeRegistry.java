// Stand-in for Forge (not served here): only what the hypercar mod calls.
package net.minecraftforge.registries;

import java.util.Collection;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import net.minecraft.resources.ResourceLocation;

/** A registry holding its values in registration order. */
public class ForgeRegistry<T> implements IForgeRegistry<T> {
    private final ResourceLocation name;
    private final Map<ResourceLocation, T> byId = new LinkedHashMap<>();
    private final Map<T, ResourceLocation> byValue = new IdentityHashMap<>();

    public ForgeRegistry(ResourceLocation name) { this.name = name; }

    @Override
    public ResourceLocation getRegistryName() { return name; }

    @Override
    public void register(ResourceLocation id, T value) {
        if (byId.containsKey(id)) throw new IllegalStateException("Duplicate id " + id + " in registry " + name);
        if (byValue.containsKey(value)) throw new IllegalStateException("Value registered twice in " + name + ": " + id);
        byId.put(id, value);
        byValue.put(value, id);
    }

    @Override
    public T getValue(ResourceLocation id) { return byId.get(id); }

    @Override
    public ResourceLocation getKey(T value) { return byValue.get(value); }

    @Override
    public Set<ResourceLocation> getKeys() { return Collections.unmodifiableSet(byId.keySet()); }

    @Override
    public Collection<T> getValues() { return Collections.unmodifiableCollection(byId.values()); }

    @Override
    public String toString() { return name.toString(); }
}
