// Stand-in for Minecraft (not served here): only what the hypercar mod calls.
package net.minecraft.nbt;

public interface Tag {
    Tag copy();
}
