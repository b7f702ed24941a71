// Stand-in for Forge (not served here): only what the hypercar mod calls.
package net.minecraftforge.fml.event.lifecycle;

import java.util.ArrayList;
import java.util.List;

import net.minecraftforge.eventbus.api.Event;

/** A setup event whose enqueued work the loader runs on the main thread after posting it. */
public abstract class ParallelDispatchEvent extends Event {
    private final List<Runnable> work = new ArrayList<>();

    public void enqueueWork(Runnable task) { work.add(task); }

    public void runEnqueuedWork() {
        for (Runnable r : List.copyOf(work)) r.run();
        work.clear();
    }
}
