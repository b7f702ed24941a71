// Stand-in for Minecraft (not served here): only what the hypercar mod calls.
package net.minecraft.world.level;

public interface EntityGetter {}
