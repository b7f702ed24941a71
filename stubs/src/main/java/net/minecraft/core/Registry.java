// Stand-in for Minecraft (not served here): only what the hypercar mod calls.
package net.minecraft.core;

/** Marker for registry keys (ResourceKey<Registry<T>>); the registries themselves live in Forge's IForgeRegistry. */
public interface Registry<T> {}
