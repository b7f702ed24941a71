// Stand-in for Minecraft (not served here): only what the hypercar mod calls.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.VertexConsumer;
import java.util.LinkedHashMap;
import java.util.Map;

public interface MultiBufferSource {
    VertexConsumer m_6299_(RenderType type);

    /** One recording buffer per render type: every finished vertex is logged to standin.DrawLog under "type texture". */
    class BufferSource implements MultiBufferSource {
        private final Map<RenderType, BufferBuilder> buffers = new LinkedHashMap<>();

        public BufferSource() {}

        @Override public VertexConsumer m_6299_(RenderType type) {
            return buffers.computeIfAbsent(type, t -> BufferBuilder.recording(t.toString()));
        }

        /** Vertices are recorded as they are written, so there is nothing left to flush. */
        public void endBatch() {}
    }
}
