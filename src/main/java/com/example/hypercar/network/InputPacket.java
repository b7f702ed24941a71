/*
 * Carries one driver's input from client to server and applies it to the car the sender is riding.
 * encode and decode must keep the same field order: mask byte, engine flag, lights flag. handle
 * runs its work on the queued game thread, ignores senders who are not in a HypercarEntity or are
 * not the entity its m_6688_ returns, then stores the mask and fires any requested toggles.
 */
package com.example.hypercar.network;

import com.example.hypercar.entity.HypercarEntity;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.network.NetworkEvent;

/** Client -> server: a steering/throttle mask plus one-shot engine and lights toggles. */
public class InputPacket {

    private final int mask;
    private final boolean toggleEngine;
    private final boolean toggleLights;

    public InputPacket(int mask, boolean toggleEngine, boolean toggleLights) {
        this.mask = mask;
        this.toggleEngine = toggleEngine;
        this.toggleLights = toggleLights;
    }

    public static void encode(InputPacket msg, FriendlyByteBuf buf) {
        // Only the low 8 bits of mask are sent, so a mask of 300 arrives as 44.
        buf.writeByte(msg.mask);
        buf.writeBoolean(msg.toggleEngine);
        buf.writeBoolean(msg.toggleLights);
    }

    public static InputPacket decode(FriendlyByteBuf buf) {
        // The unsigned read keeps the value in 0 to 255, so a set top bit never makes the mask
        // negative.
        int mask = buf.readUnsignedByte();
        boolean toggleEngine = buf.readBoolean();
        boolean lights = buf.readBoolean();
        return new InputPacket(mask, toggleEngine, lights);
    }

    public static void handle(InputPacket msg, Supplier<NetworkEvent.Context> ctxSupplier) {
        NetworkEvent.Context ctx = ctxSupplier.get();
        ctx.enqueueWork(() -> {
            ServerPlayer sender = ctx.getSender();
            if (sender == null) return;
            Entity vehicle = sender.m_20202_();
            if (!(vehicle instanceof HypercarEntity car)) return;
            if (car.m_6688_() != sender) return; // driver only
            car.setInputs(msg.mask);
            // Toggles run after the mask is stored and only when their flag is true, so a false
            // flag leaves engine and lights as they were.
            if (msg.toggleEngine) car.toggleEngine();
            if (msg.toggleLights) car.toggleLights();
        });
        // Marked handled at once, before the queued work has run.
        ctx.setPacketHandled(true);
    }
}
