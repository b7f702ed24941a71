// Stand-in for Mojang (not served here): only what the hypercar mod calls.
package com.mojang.blaze3d.vertex;

import com.mojang.blaze3d.systems.RenderSystem;
import standin.DrawLog;

/** "Draws" a finished buffer: logs its vertices under the render state set on RenderSystem. */
public class BufferUploader {
    private BufferUploader() {}

    public static void m_231202_(BufferBuilder.RenderedBuffer buffer) {
        if (buffer.vertexCount > 0) DrawLog.record(RenderSystem.drawKey(buffer.mode, buffer.format), buffer.firstArgb, buffer.vertexCount);
    }
}
