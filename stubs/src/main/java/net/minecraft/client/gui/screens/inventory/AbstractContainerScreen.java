// Stand-in for Minecraft (not served here): only what the hypercar mod calls.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

/** A screen over a menu: a centred panel of imageWidth x imageHeight with its slots and labels. */
public abstract class AbstractContainerScreen<T extends AbstractContainerMenu> extends Screen implements MenuAccess<T> {
    protected int f_97726_ = 176, f_97727_ = 166;          // imageWidth, imageHeight
    protected int f_97728_ = 8, f_97729_ = 6;               // title label x, y
    protected int f_97730_ = 8, f_97731_ = 166 - 94;        // inventory label x, y
    protected int f_97735_, f_97736_;                       // leftPos, topPos
    protected final T f_97732_;
    protected final Component f_169604_;
    protected Slot hoveredSlot;

    protected AbstractContainerScreen(T menu, Inventory inventory, Component title) {
        super(title);
        f_97732_ = menu;
        f_169604_ = Component.m_237115_("container.inventory");
    }

    @Override protected void m_7856_() {
        f_97735_ = (width - f_97726_) / 2;
        f_97736_ = (height - f_97727_) / 2;
    }

    @Override public boolean isPauseScreen() { return false; }

    protected abstract void m_7286_(GuiGraphics g, float partialTick, int mouseX, int mouseY);

    protected void m_280003_(GuiGraphics g, int mouseX, int mouseY) {
        g.m_280614_(f_96547_, f_96539_, f_97728_, f_97729_, 0x404040, false);
        g.m_280614_(f_96547_, f_169604_, f_97730_, f_97731_, 0x404040, false);
    }

    /** Background, then (in panel coordinates) slot items, the hover highlight, labels and the carried stack. */
    @Override public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        m_7286_(g, partialTick, mouseX, mouseY);
        super.m_88315_(g, mouseX, mouseY, partialTick);
        hoveredSlot = null;
        g.m_280168_().m_85836_();
        g.m_280168_().m_252880_(f_97735_, f_97736_, 0);
        for (Slot s : f_97732_.f_38839_) {
            g.renderItem(s.m_7993_(), s.f_40220_, s.f_40221_);
            if (isHovering(s, mouseX, mouseY)) {
                hoveredSlot = s;
                g.m_280509_(s.f_40220_, s.f_40221_, s.f_40220_ + 16, s.f_40221_ + 16, 0x80FFFFFF);
            }
        }
        m_280003_(g, mouseX, mouseY);
        ItemStack carried = f_97732_.carried;
        if (carried != null && !carried.m_41619_()) g.renderItem(carried, mouseX - f_97735_ - 8, mouseY - f_97736_ - 8);
        g.m_280168_().m_85849_();
    }

    private boolean isHovering(Slot s, int mx, int my) {
        int x = mx - f_97735_, y = my - f_97736_;
        return x >= s.f_40220_ - 1 && x < s.f_40220_ + 17 && y >= s.f_40221_ - 1 && y < s.f_40221_ + 17;
    }

    /** The hovered slot's item name in a dark box beside the mouse, when nothing is carried. */
    protected void m_280072_(GuiGraphics g, int mouseX, int mouseY) {
        ItemStack carried = f_97732_.carried;
        if (hoveredSlot == null || !hoveredSlot.m_6657_() || (carried != null && !carried.m_41619_())) return;
        String name = Component.m_237115_(hoveredSlot.m_7993_().m_41720_().getDescriptionId()).getString();
        int x = mouseX + 12, y = mouseY - 12, w = f_96547_.m_92895_(name);
        g.m_280509_(x - 3, y - 3, x + w + 3, y + 11, 0xF0100010);
        g.m_280056_(f_96547_, name, x, y, 0xFFFFFFFF, true);
    }
}
