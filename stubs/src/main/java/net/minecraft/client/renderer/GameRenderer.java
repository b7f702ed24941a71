// Stand-in for Minecraft (not served here): only what the hypercar mod calls.
package net.minecraft.client.renderer;

public class GameRenderer {
    private static final ShaderInstance POSITION_COLOR = new ShaderInstance("position_color");
    private static final ShaderInstance PARTICLE = new ShaderInstance("particle");

    public static ShaderInstance m_172811_() { return POSITION_COLOR; }

    public static ShaderInstance getPositionColorShader() { return m_172811_(); }

    public static ShaderInstance m_172829_() { return PARTICLE; }
}
