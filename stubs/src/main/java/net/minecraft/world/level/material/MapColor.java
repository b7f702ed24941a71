// Stand-in for Minecraft (not served here): only what the hypercar mod calls.
package net.minecraft.world.level.material;

public class MapColor {
    public static final MapColor NONE = new MapColor(0, 0);
    public static final MapColor STONE = new MapColor(11, 0x707070);
    public static final MapColor WATER = new MapColor(12, 0x4040FF);
    public static final MapColor f_283906_ = new MapColor(6, 0xA7A7A7);
    public static final MapColor f_283927_ = new MapColor(29, 0x191919);
    public static final MapColor f_283832_ = new MapColor(15, 0xD87F33);

    public final int f_283871_;

    public MapColor(int id, int rgb) { this.f_283871_ = rgb; }
}
