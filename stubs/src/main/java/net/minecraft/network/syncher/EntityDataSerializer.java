// Stand-in for Minecraft (not served here): only what the hypercar mod calls.
package net.minecraft.network.syncher;

/** The value kind of a synced field; values are immutable so copying is identity. */
public final class EntityDataSerializer<T> {
    private final String name;

    EntityDataSerializer(String name) { this.name = name; }

    public T copy(T value) { return value; }
    @Override public String toString() { return name; }
}
