// Stand-in for Minecraft (not served here): only what the hypercar mod calls.
package net.minecraft.world.item;

/** The sixteen dye colours, ids 0..15, with the game's text colours. */
public enum DyeColor {
    WHITE("white", 0xFFFFFF), ORANGE("orange", 0xFF681F), MAGENTA("magenta", 0xFF00FF), LIGHT_BLUE("light_blue", 0x9AC0CD),
    YELLOW("yellow", 0xFFFF00), LIME("lime", 0xBFFF00), PINK("pink", 0xFF69B4), GRAY("gray", 0x808080),
    LIGHT_GRAY("light_gray", 0xD3D3D3), CYAN("cyan", 0x00FFFF), PURPLE("purple", 0xA020F0), BLUE("blue", 0x0000FF),
    BROWN("brown", 0x8B4513), GREEN("green", 0x00FF00), RED("red", 0xFF0000), BLACK("black", 0x000000);

    private final String name;
    private final int textColor;

    DyeColor(String name, int textColor) { this.name = name; this.textColor = textColor; }
    public int m_41060_() { return ordinal(); }
    public int m_41071_() { return textColor; }
    public String m_41065_() { return name; }
    public static DyeColor m_41053_(int id) { DyeColor[] v = values(); return id >= 0 && id < v.length ? v[id] : WHITE; }
    @Override public String toString() { return name; }
}
