// Stand-in for Minecraft (not served here): only what the hypercar mod calls.
package net.minecraft.world.item;

/** The sixteen dye colours, ids 0..15; text colours are the stand-in's own plain RGB picks. */
public enum DyeColor {
    WHITE("white", 0xFFFFFF), ORANGE("orange", 0xFF8800), MAGENTA("magenta", 0xCC44CC), LIGHT_BLUE("light_blue", 0x66AAFF),
    YELLOW("yellow", 0xFFDD00), LIME("lime", 0x88DD00), PINK("pink", 0xFF99BB), GRAY("gray", 0x555555),
    LIGHT_GRAY("light_gray", 0xAAAAAA), CYAN("cyan", 0x00AAAA), PURPLE("purple", 0x8833BB), BLUE("blue", 0x2233CC),
    BROWN("brown", 0x774422), GREEN("green", 0x336611), RED("red", 0xCC2222), BLACK("black", 0x111111);

    private final String name;
    private final int textColor;

    DyeColor(String name, int textColor) { this.name = name; this.textColor = textColor; }
    public int m_41060_() { return ordinal(); }
    public int m_41071_() { return textColor; }
    public String m_41065_() { return name; }
    public static DyeColor m_41053_(int id) { DyeColor[] v = values(); return id >= 0 && id < v.length ? v[id] : WHITE; }
    @Override public String toString() { return name; }
}
