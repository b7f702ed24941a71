/*
 * Draws the compressor menu from flat filled rectangles instead of a texture. m_7286_ paints the
 * framed panel, the connector strokes, a hollow arrow and a frame behind each menu slot, with
 * SLOT_RESULT drawn larger and lighter. m_280003_ writes the two titles and a centred caption
 * under the spray, water and dye slots. m_88315_ draws m_280273_ before the inherited render and
 * m_280072_ after it, so the latter ends up on top.
 */
package com.example.hypercar.client.gui;

import com.example.hypercar.menu.CompressorMenu;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.Slot;

/**
 * Simple focused panel: three labelled input slots (spray / water / dye) and a result slot.
 */
public class CompressorScreen extends AbstractContainerScreen<CompressorMenu> {

    // Drawn by hand with flat fills instead of a container texture.
    private static final int PANEL = 0xFF353A45;
    private static final int FRAME = 0xFF14161A;
    private static final int SLOT = 0xFF2B2F38;
    private static final int RESULT = 0xFFA6ACB5;
    private static final int LABEL = 0xFF7E8697;
    private static final int MISSING = 0xFFB4BAC6;
    private static final int HAVE = 0xFF7CFF9A;

    public CompressorScreen(CompressorMenu menu, Inventory inv, Component title) {
        super(menu, inv, title);
        // 176×178 is the panel size that the background fills read through f_97726_ and f_97727_.
        // The other four fields are the text positions used in m_280003_.
        f_97726_ = 176;
        f_97727_ = 178;
        f_97728_ = 8;
        f_97729_ = 6;
        f_97730_ = 8;
        f_97731_ = 85;
    }

    @Override
    protected void m_7286_(GuiGraphics g, float partialTick, int mouseX, int mouseY) {
        int x = f_97735_;
        int y = f_97736_;

        // one crisp outline around the panel
        g.m_280509_(x - 1, y - 1, x + f_97726_ + 1, y + f_97727_ + 1, FRAME);
        // The frame is filled one pixel larger first, so the panel drawn over it leaves a 1-pixel
        // border.
        g.m_280509_(x, y, x + f_97726_, y + f_97727_, PANEL);

        // black connector strokes between the slots
        g.m_280509_(x + 63, y + 49, x + 65, y + 63, 0xFF000000);
        g.m_280509_(x + 54, y + 61, x + 74, y + 63, 0xFF000000);

        // outlined arrow pointing to the result slot
        int ax = x + 96, ay = y + 45;
        // Each black shape is refilled 1 pixel smaller with PANEL, which leaves an outline. All
        // refills come after all black shapes: the shaft's refill reaches ax+13, past the head's
        // black edge at ax+12, and that opens the join between them.
        g.m_280509_(ax, ay - 3, ax + 14, ay + 3, 0xFF000000);
        g.m_280509_(ax + 12, ay - 8, ax + 22, ay + 8, 0xFF000000);
        g.m_280509_(ax + 22, ay - 5, ax + 24, ay + 5, 0xFF000000);
        g.m_280509_(ax + 1, ay - 2, ax + 13, ay + 2, PANEL);
        g.m_280509_(ax + 13, ay - 6, ax + 21, ay + 6, PANEL);
        g.m_280509_(ax + 21, ay - 3, ax + 23, ay + 3, PANEL);

        for (Slot s : f_97732_.f_38839_) {
            int ix = x + s.f_40220_;
            int iy = y + s.f_40221_;
            // the result slot gets a larger, lighter frame
            if (s.f_40219_ == CompressorMenu.SLOT_RESULT) {
                // The result slot gets a 4-pixel margin, a 24×24 frame around a 22×22 lighter
                // fill, against 18×18 and 16×16 for the other slots.
                g.m_280509_(ix - 4, iy - 4, ix + 20, iy + 20, FRAME);
                g.m_280509_(ix - 3, iy - 3, ix + 19, iy + 19, RESULT);
            } else {
                g.m_280509_(ix - 1, iy - 1, ix + 17, iy + 17, FRAME);
                g.m_280509_(ix, iy, ix + 16, iy + 16, SLOT);
            }
        }
    }

    @Override
    protected void m_280003_(GuiGraphics g, int mouseX, int mouseY) {
        // titles and the captions under the three input slots, all in LABEL colour
        g.m_280614_(f_96547_, f_96539_, f_97728_, f_97729_, LABEL, false);
        g.m_280614_(f_96547_, f_169604_, f_97730_, f_97731_, LABEL, false);

        label(g, CompressorMenu.SLOT_SPRAY, "gui.hypercar.compressor.spray");
        label(g, CompressorMenu.SLOT_WATER, "gui.hypercar.compressor.water");
        label(g, CompressorMenu.SLOT_DYE, "gui.hypercar.compressor.dye");
    }

    private void label(GuiGraphics g, int slotIndex, String key) {
        Slot s = f_97732_.m_38853_(slotIndex);
        Component c = Component.m_237115_(key);
        // Positions here are panel-relative, like the titles. x+8 is the middle of the 16-pixel
        // slot, so subtracting half the text width centres the caption, and y+19 puts it just
        // below the slot frame.
        g.m_280614_(f_96547_, c, s.f_40220_ + 8 - f_96547_.m_92852_(c) / 2, s.f_40221_ + 19, LABEL, false);
    }

    @Override
    public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        m_280273_(g);
        super.m_88315_(g, mouseX, mouseY, partialTick);
        m_280072_(g, mouseX, mouseY);
    }
}
