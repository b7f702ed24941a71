// Stand-in for Minecraft (not served here): only what the hypercar mod calls.
package net.minecraft.client.renderer;

public class RenderBuffers {
    private final MultiBufferSource.BufferSource bufferSource = new MultiBufferSource.BufferSource();

    public RenderBuffers() {}

    public MultiBufferSource.BufferSource bufferSource() { return bufferSource; }
}
