// Stand-in for Minecraft (not served here): only what the hypercar mod calls.
package net.minecraft.network.chat;

import java.util.function.Function;

/** Text: a literal or a translation key with arguments; getString() resolves keys through LANG. */
public abstract class Component implements FormattedText {
    /** Translation lookup, set by the loader from the lang files (identity until then). */
    public static Function<String, String> LANG = key -> key;

    public static MutableComponent m_237113_(String text) { return new MutableComponent(text, null, new Object[0]); }
    public static MutableComponent m_237115_(String key) { return new MutableComponent(null, key, new Object[0]); }
    public static MutableComponent translatable(String key) { return m_237115_(key); }
    public static MutableComponent m_237110_(String key, Object... args) { return new MutableComponent(null, key, args); }

    @Override public String toString() { return getString(); }
}
