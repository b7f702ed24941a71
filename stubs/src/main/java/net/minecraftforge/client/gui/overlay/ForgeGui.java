// Stand-in for Forge (not served here): only what the hypercar mod calls.
package net.minecraftforge.client.gui.overlay;

/** The in-game HUD that draws the registered overlays. */
public class ForgeGui {
}
