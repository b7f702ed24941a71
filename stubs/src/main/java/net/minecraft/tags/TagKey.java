// Stand-in for Minecraft (not served here): only what the hypercar mod calls.
package net.minecraft.tags;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

/** A named tag; the stand-in keeps its members on the key (bound by the host when it builds its content). */
public final class TagKey<T> {
    private final ResourceKey<? extends Registry<T>> registry;
    private final ResourceLocation location;
    private final Set<T> members = new HashSet<>();

    private TagKey(ResourceKey<? extends Registry<T>> registry, ResourceLocation location) { this.registry = registry; this.location = location; }

    public static <T> TagKey<T> create(ResourceKey<? extends Registry<T>> registry, ResourceLocation location) { return new TagKey<>(registry, location); }

    @SafeVarargs public final TagKey<T> bind(T... values) { Collections.addAll(members, values); return this; }
    public boolean contains(T value) { return members.contains(value); }
    @Override public String toString() { return "TagKey[" + registry.location() + " / " + location + "]"; }
}
