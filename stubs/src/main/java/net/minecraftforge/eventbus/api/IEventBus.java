// Stand-in for Forge (not served here): only what the hypercar mod calls.
package net.minecraftforge.eventbus.api;

import java.util.function.Consumer;

public interface IEventBus {
    /** A Class registers its static @SubscribeEvent methods, an instance its non-static ones. */
    void register(Object target);

    <T extends Event> void addListener(Class<T> type, Consumer<T> listener);

    /** Hands the event to every listener whose type it is assignable to; returns whether it ended cancelled. */
    boolean post(Event event);
}
