// Stand-in for Minecraft (not served here): only what the hypercar mod calls.
package net.minecraft.core.particles;

import net.minecraft.resources.ResourceLocation;

public class SimpleParticleType implements ParticleOptions {
    private final ResourceLocation id;

    public SimpleParticleType(ResourceLocation id) { this.id = id; }

    @Override public String toString() { return id.toString(); }
}
