// Stand-in for Forge (not served here): only what the hypercar mod calls.
package net.minecraftforge.client.event;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.client.gui.overlay.IGuiOverlay;
import net.minecraftforge.eventbus.api.Event;

/** Collects overlays; ids are put in the registering mod's namespace. */
public class RegisterGuiOverlaysEvent extends Event {
    private final String namespace;
    private final LinkedHashMap<String, IGuiOverlay> below = new LinkedHashMap<>(), above = new LinkedHashMap<>();

    public RegisterGuiOverlaysEvent(String namespace) { this.namespace = namespace; }

    /** Goes under everything registered so far (the vanilla HUD included). */
    public void registerBelowAll(String id, IGuiOverlay overlay) {
        LinkedHashMap<String, IGuiOverlay> next = new LinkedHashMap<>();
        next.put(key(id), overlay);
        next.putAll(below);
        below.clear();
        below.putAll(next);
    }

    /** Goes over everything registered so far. */
    public void registerAboveAll(String id, IGuiOverlay overlay) { above.put(key(id), overlay); }

    private String key(String id) {
        String k = new ResourceLocation(namespace, id).toString();
        if (below.containsKey(k) || above.containsKey(k)) throw new IllegalStateException("Duplicate overlay " + k);
        return k;
    }

    /** All overlays in draw order, bottom first. */
    public void drawOrder(Map<String, IGuiOverlay> into) {
        into.putAll(below);
        into.putAll(above);
    }
}
