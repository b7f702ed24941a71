// Stand-in for Minecraft (not served here): only what the hypercar mod calls.
package net.minecraft.network.chat;

import java.util.EnumSet;
import java.util.IllegalFormatException;
import java.util.Set;
import javax.annotation.Nullable;
import net.minecraft.ChatFormatting;

public class MutableComponent extends Component {
    @Nullable private final String literal, key;
    private final Object[] args;
    private final Set<ChatFormatting> styles = EnumSet.noneOf(ChatFormatting.class);

    MutableComponent(@Nullable String literal, @Nullable String key, Object[] args) { this.literal = literal; this.key = key; this.args = args; }

    public MutableComponent m_130940_(ChatFormatting f) { styles.add(f); return this; }
    public Set<ChatFormatting> styles() { return styles; }

    @Override public String getString() {
        StringBuilder b = new StringBuilder();
        if (literal != null) b.append(literal);
        else {
            String pattern = LANG.apply(key);
            if (pattern == null) pattern = key;
            Object[] a = new Object[args.length];
            for (int i = 0; i < a.length; i++) a[i] = args[i] instanceof FormattedText t ? t.getString() : String.valueOf(args[i]);
            // With no arguments the pattern stays as written, so "100%%" keeps both signs, while
            // Minecraft still parses it and shows 100%.
            try { b.append(a.length == 0 ? pattern : String.format(pattern, a)); }
            catch (IllegalFormatException e) { b.append(pattern); }
        }
        return b.toString();
    }
}
