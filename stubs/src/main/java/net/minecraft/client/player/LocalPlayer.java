// Stand-in for Minecraft (not served here): only what the hypercar mod calls.
package net.minecraft.client.player;

import net.minecraft.client.multiplayer.ClientLevel;

/** The client's own player: the twin of the server player. */
public class LocalPlayer extends AbstractClientPlayer {
    public LocalPlayer(ClientLevel level) { super(level); }
}
