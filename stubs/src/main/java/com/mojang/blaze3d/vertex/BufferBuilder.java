// Stand-in for Mojang (not served here): only what the hypercar mod calls.
package com.mojang.blaze3d.vertex;

import standin.DrawLog;

/**
 * Counts the vertices written between begin and end and keeps the colour of the first one. A recording builder
 * (from {@link #recording}) is always open and logs every finished vertex to {@link DrawLog} under its label.
 */
public class BufferBuilder implements VertexConsumer {
    private final String label;
    private boolean building;
    private VertexFormat.Mode mode;
    private VertexFormat format;
    private int vertices, firstArgb, argb;
    private boolean colorSet;
    private double x, y, z;
    private float nx, ny, nz;

    public BufferBuilder(int capacity) { this(null); }

    private BufferBuilder(String label) { this.label = label; this.building = label != null; }

    public static BufferBuilder recording(String label) { return new BufferBuilder(label); }

    public void m_166779_(VertexFormat.Mode mode, VertexFormat format) {
        // A builder left open by a draw that failed half way is restarted rather than stuck.
        this.mode = mode;
        this.format = format;
        building = true;
        vertices = 0;
        colorSet = false;
    }

    public final void begin(VertexFormat.Mode mode, VertexFormat format) { m_166779_(mode, format); }

    public RenderedBuffer m_231175_() {
        if (!building || label != null) throw new IllegalStateException("Not building!");
        building = false;
        return new RenderedBuffer(mode, format, vertices, firstArgb);
    }

    private void check() { if (!building) throw new IllegalStateException("Not building!"); }

    @Override public VertexConsumer m_5483_(double x, double y, double z) { check(); this.x = x; this.y = y; this.z = z; return this; }

    @Override public VertexConsumer m_6122_(int r, int g, int b, int a) {
        check();
        argb = (a & 255) << 24 | (r & 255) << 16 | (g & 255) << 8 | (b & 255);
        colorSet = true;
        return this;
    }

    @Override public VertexConsumer m_7421_(float u, float v) { check(); return this; }

    @Override public VertexConsumer m_86008_(int overlay) { check(); return this; }

    @Override public VertexConsumer m_85969_(int light) { check(); return this; }

    @Override public VertexConsumer normal(float x, float y, float z) { check(); nx = x; ny = y; nz = z; return this; }

    @Override public void m_5752_() {
        check();
        int c = colorSet ? argb : 0xFFFFFFFF;   // no colour element written: white
        if (vertices == 0) firstArgb = c;
        vertices++;
        colorSet = false;
        if (label != null) DrawLog.record(label, c, (float) x, (float) y, (float) z, nx, ny, nz);
    }

    /** The finished vertices of one begin/end, handed to BufferUploader. */
    public static final class RenderedBuffer {
        public final VertexFormat.Mode mode;
        public final VertexFormat format;
        public final int vertexCount;
        public final int firstArgb;

        RenderedBuffer(VertexFormat.Mode mode, VertexFormat format, int vertexCount, int firstArgb) {
            this.mode = mode; this.format = format; this.vertexCount = vertexCount; this.firstArgb = firstArgb;
        }
    }
}
