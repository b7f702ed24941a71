// Stand-in for Minecraft (not served here): only what the hypercar mod calls.
package net.minecraft.client.renderer.texture;

/** No textures are loaded here; only handed to particle render types. */
public class TextureManager {
    public TextureManager() {}
}
