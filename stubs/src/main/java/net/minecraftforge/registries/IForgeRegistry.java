// Stand-in for Forge (not served here): only what the hypercar mod calls.
package net.minecraftforge.registries;

import java.util.Collection;
import java.util.Set;

import net.minecraft.resources.ResourceLocation;

public interface IForgeRegistry<T> {
    ResourceLocation getRegistryName();

    /** Adds a value under a new id; an id already taken throws. */
    void register(ResourceLocation id, T value);

    T getValue(ResourceLocation id);

    ResourceLocation getKey(T value);

    Set<ResourceLocation> getKeys();

    Collection<T> getValues();
}
