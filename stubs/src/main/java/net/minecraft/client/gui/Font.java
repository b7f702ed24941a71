// Stand-in for Minecraft (not served here): only what the hypercar mod calls.
package net.minecraft.client.gui;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.FormattedText;
import net.minecraft.network.chat.MutableComponent;

/** Text metrics of the default 8 px bitmap font: each glyph's advance in GUI pixels (glyph + 1 px gap). */
public class Font {
    public int m_92895_(String text) {
        int w = 0;
        for (int i = 0; i < text.length(); i++) w += advance(text.charAt(i));
        return w;
    }

    /** Bold text advances one more pixel per glyph. */
    public int m_92852_(FormattedText text) {
        String s = text.getString();
        boolean bold = text instanceof MutableComponent c && c.styles().contains(ChatFormatting.BOLD);
        return m_92895_(s) + (bold ? s.length() : 0);
    }

    private static int advance(char c) {
        switch (c) {
            case 'i', '!', '.', ',', ':', ';', '|', '\'': return 2;
            case 'l', '`': return 3;
            case ' ', 'I', 't', '[', ']': return 4;
            case 'f', 'k', '<', '>', '(', ')', '{', '}', '"', '*': return 5;
            case '@', '~': return 7;
            default: return 6;
        }
    }
}
