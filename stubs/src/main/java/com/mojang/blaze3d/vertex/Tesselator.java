// Stand-in for Mojang (not served here): only what the hypercar mod calls.
package com.mojang.blaze3d.vertex;

/** The shared immediate-mode builder: end() finishes it and draws it. */
public class Tesselator {
    private static final Tesselator INSTANCE = new Tesselator();
    private final BufferBuilder builder = new BufferBuilder(256);

    public static Tesselator m_85913_() { return INSTANCE; }

    public static Tesselator getInstance() { return m_85913_(); }

    public BufferBuilder m_85915_() { return builder; }

    public final BufferBuilder getBuilder() { return m_85915_(); }

    public void m_85914_() { BufferUploader.m_231202_(builder.m_231175_()); }

    public final void end() { m_85914_(); }
}
