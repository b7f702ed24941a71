package com.example.hypercar.client;

import com.example.hypercar.entity.HypercarEntity;
import com.example.hypercar.network.HypercarNetwork;
import com.example.hypercar.network.InputPacket;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.util.Mth;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderHandEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Client-side gameplay glue:
 *  - Turns the player's view along with the car's yaw while riding.
 *  - Reads movement keys and the engine/light keys each client tick while
 *    driving a Hypercar and sends changes to the server (keys are ignored
 *    while a GUI is open).
 *  - Hides the first-person hand while riding.
 */
@Mod.EventBusSubscriber(modid = "hypercar", bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
public final class ClientForgeEvents {

    private ClientForgeEvents() {}

    /**
     * -1 never matches a real mask (0..0x1F), so the first driving tick always sends.
     */
    private static int lastMask = -1;
    // Car currently ridden and its yaw last tick, used to rotate the view with it.
    private static int ridingCarId = -1;
    /**
     * Only meaningful while ridingCarId holds a real car id.
     */
    private static float lastCarYaw;

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        // END runs after the client world has ticked, so the car yaw is this tick's value.
        if (event.phase != TickEvent.Phase.END) return;
        Minecraft mc = Minecraft.getInstance();
        LocalPlayer player = mc.player;
        if (player == null || !(player.getVehicle() instanceof HypercarEntity car)) {
            // Resetting both means the next boarding snaps the view and resends input.
            lastMask = -1;
            ridingCarId = -1;
            // Edges must not queue up while not riding.
            while (ClientModEvents.ENGINE_KEY.consumeClick()) {}
            while (ClientModEvents.LIGHT_KEY.consumeClick()) {}
            return;
        }

        // On boarding, snap the view to the car's heading; afterwards apply
        // exactly what the car rotated since last tick.
        float yaw = car.getYRot();
        // A different car id, including -1 after exiting, counts as boarding.
        if (ridingCarId != car.getId()) {
            ridingCarId = car.getId();
            player.setYRot(yaw);
            player.yRotO = yaw;
            player.setYHeadRot(yaw);
            player.setYBodyRot(yaw);
        } else {
            // Wrapping keeps the delta within -180..180, so yaw going from 179 to -179 turns by 2,
            // not -358.
            float delta = Mth.wrapDegrees(yaw - lastCarYaw);
            if (delta != 0f) {
                player.setYRot(player.getYRot() + delta);
                // yRotO is shifted too, so frame interpolation doesn't sweep back across the turn.
                player.yRotO += delta;
                player.setYHeadRot(player.getYRot());
            }
        }
        // Stored for passengers as well, so their view turns with the car.
        lastCarYaw = yaw;

        // Only the driver sends input.
        if (car.getControllingPassenger() != player) {
            // A passenger who later becomes driver then sends a fresh mask.
            lastMask = -1;
            while (ClientModEvents.ENGINE_KEY.consumeClick()) {}
            while (ClientModEvents.LIGHT_KEY.consumeClick()) {}
            return;
        }

        // Bits: 1 forward, 2 back, 4 left, 8 right, 0x10 jump.
        int mask = 0;
        boolean toggle = false;
        boolean lightToggle = false;
        // With a screen open the mask stays 0, so opening a GUI sends one all-released packet.
        if (mc.screen == null) {
            if (mc.options.keyUp.isDown()) mask |= HypercarEntity.INPUT_FORWARD;
            if (mc.options.keyDown.isDown()) mask |= HypercarEntity.INPUT_BACK;
            if (mc.options.keyLeft.isDown()) mask |= HypercarEntity.INPUT_LEFT;
            if (mc.options.keyRight.isDown()) mask |= HypercarEntity.INPUT_RIGHT;
            if (mc.options.keyJump.isDown()) mask |= HypercarEntity.INPUT_HANDBRAKE;
            while (ClientModEvents.ENGINE_KEY.consumeClick()) toggle = true;
            while (ClientModEvents.LIGHT_KEY.consumeClick()) lightToggle = true;
        } else {
            // Drain edges while a GUI is open so they can't fire instantly on close.
            while (ClientModEvents.ENGINE_KEY.consumeClick()) {}
            while (ClientModEvents.LIGHT_KEY.consumeClick()) {}
        }
        // Held keys that don't change send nothing. Several clicks within one tick collapse into a
        // single toggle.
        if (mask != lastMask || toggle || lightToggle) {
            HypercarNetwork.CHANNEL.sendToServer(new InputPacket(mask, toggle, lightToggle));
            lastMask = mask;
        }
    }

    @SubscribeEvent
    public static void onRenderHand(RenderHandEvent event) {
        Minecraft mc = Minecraft.getInstance();
        if (mc.player != null && mc.player.getVehicle() instanceof HypercarEntity) {
            // The hand is hidden for any rider of a Hypercar, driver or passenger.
            event.setCanceled(true);
        }
    }
}
