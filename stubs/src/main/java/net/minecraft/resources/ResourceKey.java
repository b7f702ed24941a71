// Stand-in for Minecraft (not served here): only what the hypercar mod calls.
package net.minecraft.resources;

import net.minecraft.core.Registry;

/** A typed id: the registry's name plus the entry's location. */
public final class ResourceKey<T> {
    private static final ResourceLocation ROOT = new ResourceLocation("minecraft", "root");
    private final ResourceLocation registry, location;

    private ResourceKey(ResourceLocation registry, ResourceLocation location) { this.registry = registry; this.location = location; }

    public static <T> ResourceKey<Registry<T>> m_135788_(ResourceLocation name) { return new ResourceKey<>(ROOT, name); }
    public static <T> ResourceKey<Registry<T>> createRegistryKey(ResourceLocation name) { return m_135788_(name); }

    public ResourceLocation location() { return location; }

    @Override public boolean equals(Object o) { return o instanceof ResourceKey<?> k && k.registry.equals(registry) && k.location.equals(location); }
    @Override public int hashCode() { return 31 * registry.hashCode() + location.hashCode(); }
    @Override public String toString() { return "ResourceKey[" + registry + " / " + location + "]"; }
}
