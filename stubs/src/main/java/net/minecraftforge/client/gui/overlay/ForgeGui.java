// Stand-in for Forge (not served here): only what the hypercar mod calls.
package net.minecraftforge.client.gui.overlay;

import net.minecraft.client.Minecraft;

/** The in-game HUD that draws the registered overlays. */
public class ForgeGui {
    private final Minecraft minecraft;

    public ForgeGui(Minecraft minecraft) { this.minecraft = minecraft; }
}
