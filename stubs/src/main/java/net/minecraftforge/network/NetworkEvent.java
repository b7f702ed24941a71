// Stand-in for Forge (not served here): only what the hypercar mod calls.
package net.minecraftforge.network;

import java.util.function.Consumer;

import javax.annotation.Nullable;

import net.minecraft.server.level.ServerPlayer;

public class NetworkEvent {
    /** What a packet handler gets: who sent it and how to run work on the receiving main thread. */
    public static class Context {
        private final ServerPlayer sender;
        private final Consumer<Runnable> enqueue;

        public Context(@Nullable ServerPlayer sender, Consumer<Runnable> enqueue) {
            this.sender = sender;
            this.enqueue = enqueue;
        }

        public void enqueueWork(Runnable work) { enqueue.accept(work); }

        @Nullable
        public ServerPlayer getSender() { return sender; }

        public void setPacketHandled(boolean handled) {}
    }
}
