// Stand-in for Minecraft (not served here): only what the hypercar mod calls.
package net.minecraft.client.gui;

import com.mojang.blaze3d.vertex.PoseStack;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import org.joml.Matrix4f;
import org.joml.Vector3f;

/** Recording GUI canvas: fills, strings and items with the pose applied, in draw order. */
public class GuiGraphics {
    /** One recorded draw: kind "fill" (x1,y1..x2,y2), "text" or "item" (x1,y1 = top-left). */
    public record Draw(String kind, float x1, float y1, float x2, float y2, int color, String text) {
        @Override public String toString() {
            return switch (kind) {
                case "fill" -> "fill " + n(x1) + "," + n(y1) + ".." + n(x2) + "," + n(y2) + " " + hex(color);
                case "text" -> "text " + n(x1) + "," + n(y1) + " " + hex(color) + " \"" + text + "\"";
                default -> "item " + n(x1) + "," + n(y1) + " " + text;
            };
        }
    }

    private final PoseStack pose = new PoseStack();
    public final List<Draw> draws = new ArrayList<>();

    public PoseStack m_280168_() { return pose; }

    public void m_280509_(int x1, int y1, int x2, int y2, int color) {
        Vector3f a = at(x1, y1), b = at(x2, y2);
        draws.add(new Draw("fill", Math.min(a.x, b.x), Math.min(a.y, b.y), Math.max(a.x, b.x), Math.max(a.y, b.y), color, null));
    }

    public int m_280614_(Font font, Component text, int x, int y, int color, boolean shadow) {
        text(font, text.getString(), x, y, color, shadow);
        return x + font.m_92852_(text) + (shadow ? 1 : 0);
    }

    public int m_280056_(Font font, String text, int x, int y, int color, boolean shadow) {
        return text(font, text, x, y, color, shadow);
    }

    /** Host: an item stack drawn in a 16 x 16 cell (empty stacks draw nothing). */
    public void renderItem(ItemStack stack, int x, int y) {
        if (stack == null || stack.m_41619_()) return;
        Vector3f a = at(x, y);
        net.minecraft.client.color.item.ItemColor c = standin.Loader.ITEM_COLORS.get(stack.m_41720_());
        // a registered item colour tints the model's layers (layer0 and layer1 of a two-texture item model)
        String tint = c == null ? "" : " tint layer0 " + hex(c.getColor(stack, 0)) + " layer1 " + hex(c.getColor(stack, 1));
        draws.add(new Draw("item", a.x, a.y, a.x + 16, a.y + 16, 0, stack + tint));
    }

    private int text(Font font, String s, int x, int y, int color, boolean shadow) {
        // a colour with no alpha bits draws opaque, as the game's text renderer does
        if ((color & 0xFC000000) == 0) color |= 0xFF000000;
        Vector3f a = at(x, y);
        draws.add(new Draw("text", a.x, a.y, a.x, a.y, color, s));
        return x + font.m_92895_(s) + (shadow ? 1 : 0);
    }

    private Vector3f at(float x, float y) {
        Matrix4f m = pose.m_85850_().m_252922_();
        return m.transformPosition(new Vector3f(x, y, 0));
    }

    public List<Draw> fills() { return draws.stream().filter(d -> d.kind.equals("fill")).toList(); }

    /** Every draw in order; when there are more than 40 fills only the first 20 are listed, then totals per colour. */
    public String report() {
        StringBuilder sb = new StringBuilder();
        List<Draw> fills = fills();
        boolean longList = fills.size() > 40;
        int shown = 0;
        Map<Integer, Integer> perColor = new LinkedHashMap<>();
        for (Draw d : draws) {
            if (d.kind.equals("fill")) {
                perColor.merge(d.color, 1, Integer::sum);
                if (longList && shown++ >= 20) continue;
            }
            sb.append("  ").append(d).append('\n');
        }
        if (longList) {
            sb.append("  fills: ").append(fills.size()).append(" in all;");
            perColor.forEach((c, k) -> sb.append(' ').append(hex(c)).append(" x").append(k));
            sb.append('\n');
        }
        return sb.toString();
    }

    static String hex(int c) { return String.format(Locale.ROOT, "#%08X", c); }

    static String n(float v) {
        return v == Math.rint(v) ? Integer.toString((int) v) : String.format(Locale.ROOT, "%.1f", v);
    }
}
