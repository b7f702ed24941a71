// Stand-in for Minecraft (not served here): only what the hypercar mod calls.
package net.minecraft.world.entity;

public enum MobCategory { CREATURE, MISC }
