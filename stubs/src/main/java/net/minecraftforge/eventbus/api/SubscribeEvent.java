// Stand-in for Forge (not served here): only what the hypercar mod calls.
package net.minecraftforge.eventbus.api;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface SubscribeEvent {
    /** Whether the listener still hears an event an earlier listener cancelled. */
    boolean receiveCanceled() default false;
}
