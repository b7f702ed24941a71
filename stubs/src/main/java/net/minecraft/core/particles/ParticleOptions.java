// Stand-in for Minecraft (not served here): only what the hypercar mod calls.
package net.minecraft.core.particles;

public interface ParticleOptions {}
