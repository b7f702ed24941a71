// Stand-in for Forge (not served here): only what the hypercar mod calls.
package net.minecraftforge.client.event;

import net.minecraftforge.eventbus.api.Event;

/** Posted before the first-person hand is drawn; cancelling hides it. */
public class RenderHandEvent extends Event {
}
