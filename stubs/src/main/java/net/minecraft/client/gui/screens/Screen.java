// Stand-in for Minecraft (not served here): only what the hypercar mod calls.
package net.minecraft.client.gui.screens;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public class Screen {
    protected Font f_96547_;
    protected final Component f_96539_;
    /** Host: the scaled GUI size given at init. */
    public int width, height;

    protected Screen(Component title) { f_96539_ = title; }

    /** Host: sizes the screen and calls its init hook (on open and on resize). */
    public final void init(Minecraft mc, int width, int height) {
        f_96547_ = mc.f_91062_;
        this.width = width;
        this.height = height;
        m_7856_();
    }

    protected void m_7856_() {}

    /** Screens without widgets draw nothing of their own. */
    public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {}

    /** The dimmed backdrop behind a screen over the world (a top-to-bottom gradient; one fill here). */
    public void m_280273_(GuiGraphics g) { g.m_280509_(0, 0, width, height, 0xC0101010); }

    public boolean isPauseScreen() { return true; }

    /** Host: called when the screen is replaced or closed. */
    public void removed() {}
}
