package com.example.hypercar.client;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Submersion view: everything here follows the camera entity. All effects
 * only apply while the eye is actually IN a fluid.
 */
@Mod.EventBusSubscriber(modid = "hypercar", bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
public final class FluidViewEvents {

    private FluidViewEvents() {}

    /** Fluid kind the eye is in: 0 = none of ours, 1 = oil, 2 = gasoline. */
    public static int inside(net.minecraft.world.entity.Entity cam) {
        // No camera entity, for example before a world is loaded, counts as not submerged.
        if (cam == null) return 0;
        net.minecraftforge.fluids.FluidType t = cam.getEyeInFluidType();
        // Compared by identity against the registered fluid type objects.
        if (t == com.example.hypercar.fluid.ModFluidTypes.OIL.get()) return 1;
        if (t == com.example.hypercar.fluid.ModFluidTypes.GASOLINE.get()) return 2;
        return 0;
    }

    /** Colour the void beyond the fog line. */
    @SubscribeEvent
    public static void onFogColor(ViewportEvent.ComputeFogColor event) {
        net.minecraft.client.Camera cam = event.getCamera();
        int kind = inside(cam.m_90592_());
        // Other fluids are left to the default fog colour.
        if (kind == 0) return;
        // Near-black for oil, amber for gasoline.
        event.setRed(kind == 1 ? 0.06f : 0.62f);
        event.setGreen(kind == 1 ? 0.05f : 0.44f);
        event.setBlue(kind == 1 ? 0.06f : 0.12f);
    }

    /** Tighten the fog: you can barely see through this much fuel. */
    @SubscribeEvent
    public static void onFog(ViewportEvent.RenderFog event) {
        int kind = inside(event.getCamera().m_90592_());
        if (kind == 0) return;
        event.setNearPlaneDistance(0f);
        // Oil limits the view to 14 blocks and gasoline to 22.
        event.setFarPlaneDistance(kind == 1 ? 14f : 22f);
        event.setFogShape(com.mojang.blaze3d.shaders.FogShape.SPHERE);
        // Forge applies the changed fog values only when the event is cancelled. Without this the
        // fog stays at the default.
        event.setCanceled(true);
    }
}
