/*
 * Registers the client-side pieces on the mod event bus: renderers for two entities, two key
 * mappings, three HUD overlays, the compressor screen, a render layer for four fluids and a tint
 * for the spray item. Forge calls each subscribed method when its registration event fires. The
 * only state is the two public static key mappings. The fluid tint overlay uses the same 0/1/2
 * code from FluidViewEvents.inside as the fog handlers there.
 */
package com.example.hypercar.client;

import com.example.hypercar.client.gui.CompressorScreen;
import com.example.hypercar.fluid.ModFluids;
import com.example.hypercar.item.SprayItem;
import com.example.hypercar.menu.CompressorMenu;
import com.example.hypercar.registry.ModEntities;
import com.example.hypercar.registry.ModItems;
import com.example.hypercar.registry.ModMenus;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.renderer.ItemBlockRenderTypes;
import net.minecraft.client.renderer.RenderType;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.RegisterColorHandlersEvent;
import net.minecraftforge.client.event.RegisterGuiOverlaysEvent;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;

import org.lwjgl.glfw.GLFW;

/**
 * Client-side mod-bus events: entity renderers, key mappings, HUD overlays,
 * menu screens, fluid render layers and item colours.
 */
@Mod.EventBusSubscriber(modid = "hypercar", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public final class ClientModEvents {

    /** Toggle the engine. */
    public static final KeyMapping ENGINE_KEY =
            new KeyMapping("key.hypercar.engine", GLFW.GLFW_KEY_K, "key.categories.hypercar");

    /** Toggle the lights (headlights + taillights). */
    public static final KeyMapping LIGHT_KEY =
            new KeyMapping("key.hypercar.lights", GLFW.GLFW_KEY_L, "key.categories.hypercar");

    @SubscribeEvent
    public static void onRegisterRenderers(EntityRenderersEvent.RegisterRenderers event) {
        // Each entity type is bound to its renderer's constructor, which Forge invokes with the
        // renderer context.
        event.registerEntityRenderer(ModEntities.HYPERCAR.get(), HypercarRenderer::new);
        event.registerEntityRenderer(ModEntities.PAINT_SPLAT.get(), PaintSplatRenderer::new);
    }

    @SubscribeEvent
    public static void onRegisterKeys(RegisterKeyMappingsEvent event) {
        // Registration makes both keys appear under the mod's key category, with K and L as the
        // defaults.
        event.register(ENGINE_KEY);
        event.register(LIGHT_KEY);
    }

    @SubscribeEvent
    public static void onRegisterOverlays(RegisterGuiOverlaysEvent event) {
        // Submersion tint: a translucent fill over the whole screen while the
        // camera's eye is in a fluid -- near-black for oil, a thinner amber
        // for gasoline.
        event.registerBelowAll("fluid_tint", (gui, g, partialTick, sw, sh) -> {
            // inside returns 0 for a null entity, so the tint is skipped when there is nothing to
            // follow.
            int kind = FluidViewEvents.inside(
                    net.minecraft.client.Minecraft.m_91087_().m_91288_());
            if (kind != 0) {
                // The high byte is alpha: 0x40 for oil against 0x30 for gasoline, so gasoline
                // tints more thinly; any nonzero kind other than 1 takes the amber branch.
                g.m_280509_(0, 0, sw, sh, kind == 1 ? 0x400B090B : 0x30C98F2A);
            }
        });
        // Both overlays are added to the top layer; the HUD is registered after the speed lines.
        event.registerAboveAll("speed_lines", SpeedLinesOverlay.OVERLAY);
        event.registerAboveAll("hypercar_hud", HypercarHud.OVERLAY);
    }

    @SubscribeEvent
    public static void onClientSetup(FMLClientSetupEvent event) {
        // enqueueWork defers these registrations to the main thread instead of the parallel setup
        // worker.
        event.enqueueWork(() -> {
            net.minecraft.client.gui.screens.MenuScreens.<CompressorMenu, CompressorScreen>m_96206_(
                    ModMenus.COMPRESSOR.get(), CompressorScreen::new);

            // The still and flowing variant of each fluid each get the same render type; any
            // variant left out keeps its default layer.
            ItemBlockRenderTypes.setRenderLayer(ModFluids.OIL.get(), RenderType.m_110466_());
            ItemBlockRenderTypes.setRenderLayer(ModFluids.FLOWING_OIL.get(), RenderType.m_110466_());
            ItemBlockRenderTypes.setRenderLayer(ModFluids.GASOLINE.get(), RenderType.m_110466_());
            ItemBlockRenderTypes.setRenderLayer(ModFluids.FLOWING_GASOLINE.get(), RenderType.m_110466_());
        });
    }

    // Spray bottle: layer 1 (liquid) is tinted with the selected dye; every
    // other layer is left untinted.
    @SubscribeEvent
    public static void onItemColors(RegisterColorHandlersEvent.Item event) {
        // OR-ing 0xFF000000 forces full alpha onto the dye colour, e.g. 0x3366CC becomes
        // 0xFF3366CC; opaque white leaves the other layers untinted.
        event.register((stack, layer) ->
                        layer == 1
                                ? (0xFF000000 | SprayItem.getDye(stack).m_41071_())
                                : 0xFFFFFFFF,
                ModItems.SPRAY.get());
    }

    /**
     * Private constructor: the class only holds static handlers and the two key constants.
     */
    private ClientModEvents() {}
}
