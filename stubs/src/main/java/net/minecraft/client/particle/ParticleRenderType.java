// Stand-in for Minecraft (not served here): only what the hypercar mod calls.
package net.minecraft.client.particle;

import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.Tesselator;
import net.minecraft.client.renderer.texture.TextureManager;

/** One batch of particles: begin sets the state and opens the builder, end draws it. */
public interface ParticleRenderType {
    void m_6505_(BufferBuilder builder, TextureManager textures);

    void m_6294_(Tesselator tesselator);
}
