// Stand-in for Minecraft (not served here): only what the hypercar mod calls.
package net.minecraft.core.particles;

import net.minecraft.resources.ResourceLocation;

public final class ParticleTypes {
    public static final SimpleParticleType SPLASH = new SimpleParticleType(new ResourceLocation("minecraft", "splash"));

    private ParticleTypes() {}
}
