// Stand-in for Minecraft (not served here): only what the hypercar mod calls.
package net.minecraft.client.renderer;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.resources.ResourceLocation;

/** A named draw setup over one texture; one instance per (name, texture), so it can key buffers. */
public class RenderType {
    private static final Map<String, RenderType> TYPES = new HashMap<>();
    private static final ResourceLocation BLOCK_ATLAS = new ResourceLocation("minecraft", "textures/atlas/blocks.png");
    private final String name;
    private final ResourceLocation texture;

    private RenderType(String name, ResourceLocation texture) { this.name = name; this.texture = texture; }

    private static RenderType of(String name, ResourceLocation texture) {
        return TYPES.computeIfAbsent(name + " " + texture, k -> new RenderType(name, texture));
    }

    public static RenderType m_110458_(ResourceLocation texture) { return of("entity_cutout_no_cull", texture); }

    public static RenderType m_110473_(ResourceLocation texture) { return of("entity_translucent", texture); }

    public static RenderType m_110466_() { return of("translucent", BLOCK_ATLAS); }

    @Override public String toString() { return name + " " + texture; }
}
