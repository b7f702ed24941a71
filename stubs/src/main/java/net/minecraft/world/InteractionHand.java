// Stand-in for Minecraft (not served here): only what the hypercar mod calls.
package net.minecraft.world;

public enum InteractionHand { MAIN_HAND, OFF_HAND }
