/*
 * Starts a host with the mod loaded and checks each registry for exactly the expected set of
 * hypercar-namespaced keys. It then checks that the network channel, both entity renderers, the
 * two key mappings, the three overlays and the compressor screen were wired up. Comparing sorted
 * sets makes the registry checks independent of order, yet any extra or missing entry still fails
 * them.
 */
package com.example.hypercar;

import static org.junit.jupiter.api.Assertions.*;

import com.example.hypercar.client.ClientModEvents;
import com.example.hypercar.network.HypercarNetwork;
import com.example.hypercar.registry.ModEntities;
import com.example.hypercar.registry.ModMenus;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.stream.Collectors;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.IForgeRegistry;
import org.junit.jupiter.api.Test;
import standin.Host;
import standin.Loader;

/** The host started with the mod holds everything the mod registers. */
class BootTest {

    /**
     * Keeps only keys in the hypercar namespace, as strings in a TreeSet, so other entries in the
     * same registry are ignored and equality with ids() does not depend on registration order.
     */
    private static Set<String> ours(IForgeRegistry<?> registry) {
        return registry.getKeys().stream().filter(k -> k.getNamespace().equals("hypercar"))
                .map(Object::toString).collect(Collectors.toCollection(TreeSet::new));
    }

    /**
     * Prefixes each bare name with "hypercar:", so ids("oil") gives {"hypercar:oil"}, the same
     * form ours() returns.
     */
    private static Set<String> ids(String... names) {
        return java.util.Arrays.stream(names).map(n -> "hypercar:" + n).collect(Collectors.toCollection(TreeSet::new));
    }

    @Test
    void startRegistersTheModsContentAndClientParts() {
        Host.start();
        assertEquals(ids("compressor", "oil", "gasoline"), ours(ForgeRegistries.BLOCKS));
        assertEquals(ids("v12_apex_key", "solo_key", "empty_spray", "color_spray", "oil_bucket", "gasoline_bucket",
                "compressor"), ours(ForgeRegistries.ITEMS));
        assertEquals(ids("oil", "flowing_oil", "gasoline", "flowing_gasoline"), ours(ForgeRegistries.FLUIDS));
        assertEquals(ids("oil", "gasoline"), ours(ForgeRegistries.FLUID_TYPES));
        assertEquals(ids("v12_apex", "paint_splat"), ours(ForgeRegistries.ENTITY_TYPES));
        assertEquals(ids("compressor"), ours(ForgeRegistries.MENU_TYPES));
        assertEquals(ids("engine_idle", "engine_mid", "engine_top", "engine_high", "engine_sub", "crash", "skid", "boom",
                "pop", "wind", "road", "engine_start", "boost", "solo_start", "solo_idle", "solo_mid", "solo_top",
                "solo_high", "spray"), ours(ForgeRegistries.SOUND_EVENTS));

        // The name must match the ResourceLocation built in HypercarNetwork, namespace "hypercar"
        // and path "main".
        assertEquals("hypercar:main", HypercarNetwork.CHANNEL.getName().toString());
        assertTrue(Loader.RENDERERS.containsKey(ModEntities.HYPERCAR.get()));
        assertTrue(Loader.RENDERERS.containsKey(ModEntities.PAINT_SPLAT.get()));
        // Key mappings and overlays are compared as ordered lists, so, unlike the registry sets
        // above, their registration order matters here.
        assertEquals(List.of(ClientModEvents.ENGINE_KEY, ClientModEvents.LIGHT_KEY), Loader.KEYS);
        assertEquals(List.of("hypercar:fluid_tint", "hypercar:speed_lines", "hypercar:hypercar_hud"),
                List.copyOf(Loader.OVERLAYS.keySet()));
        assertTrue(MenuScreens.SCREENS.containsKey(ModMenus.COMPRESSOR.get()));
    }
}
