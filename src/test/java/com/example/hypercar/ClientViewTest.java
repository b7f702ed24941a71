/*
 * Checks what the client renders by running launcher commands that include "frame", then reading
 * the frame text or the draw log. It covers HUD text, speed lines, body tint and distance culling,
 * field of view, rain, the player model, fluid fog, the compressor screen, paint splats, camera
 * yaw, the hand, and mesh load errors. Unlike Commands.run, the run() here joins every command's
 * output, so a label printed by any command in the list is found, and num() pulls the first number
 * after a label.
 */
package com.example.hypercar;

import static org.junit.jupiter.api.Assertions.*;

import com.example.hypercar.client.HypercarMesh;
import com.example.hypercar.client.SpeedLinesOverlay;
import com.example.hypercar.entity.HypercarEntity;
import com.example.hypercar.entity.PaintSplatEntity;
import com.example.hypercar.item.SprayItem;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.DyeColor;
import net.minecraftforge.registries.ForgeRegistries;
import org.junit.jupiter.api.Test;
import standin.DrawLog;
import standin.Host;

/** What the client draws, shows and sets on the camera, read from the launcher's frame. */
class ClientViewTest {
    /**
     * JUnit makes a new test-class instance for each test by default, so every test starts its own
     * host.
     */
    private final Host h = Host.start();

    private String run(String... lines) {
        StringBuilder sb = new StringBuilder();
        for (String l : lines) sb.append(h.run(l)).append('\n');
        return sb.toString();
    }

    /**
     * Finds the first number right after the literal label, allowing a minus sign; num("fov 76.5
     * yaw 0", "fov ") gives 76.5, and a missing label fails with the label as the message.
     */
    private static double num(String text, String after) {
        Matcher m = Pattern.compile(Pattern.quote(after) + "(-?[0-9.]+)").matcher(text);
        assertTrue(m.find(), after);
        return Double.parseDouble(m.group(1));
    }

    /**
     * Places the key at (3, 63, 0), boards from the left, waits 20 ticks, then returns the client
     * copy of the car.
     */
    private HypercarEntity board(String key) {
        run("give hypercar:" + key, "useon 3 63 0 up", "interact left", "tick 20");
        return (HypercarEntity) h.client.allEntities().stream().filter(e -> e instanceof HypercarEntity).findFirst().orElseThrow();
    }

    @Test
    void hudDrawnOnlyWhileRidingWithGuiShown() {
        // No gui draws happen before boarding; while riding the HUD shows "km/h", ENGINE, OFF and
        // HP, setting options.f_92062_ hides it, and teleporting away from the car also leaves
        // nothing drawn.
        assertTrue(run("frame").contains("gui: 0 draws"));
        board("v12_apex_key");
        String f = run("frame");
        assertTrue(f.contains("\"km/h\"") && f.contains("\"ENGINE\"") && f.contains("\"OFF\"") && f.contains("\"HP\""), f);
        h.mc.options.f_92062_ = true;
        assertTrue(run("frame").contains("gui: 0 draws"));
        h.mc.options.f_92062_ = false;
        assertTrue(run("tp 20 64 20", "tick", "frame").contains("gui: 0 draws"));
    }

    @Test
    void speedLinesFromStart() {
        // Stone is set on both server and client for z -250..249 and x -1..6, so the car has
        // ground for the whole run on both sides.
        var stone = ForgeRegistries.BLOCKS.getValue(new ResourceLocation("minecraft:stone")).m_49966_();
        for (int z = -250; z < 250; z++)
            for (int x = -1; x <= 6; x++) {
                h.server.m_7731_(new BlockPos(x, 63, z), stone, 3);
                h.client.m_7731_(new BlockPos(x, 63, z), stone, 3);
            }
        run("tp 0.5 64 -240");
        run("give hypercar:v12_apex_key", "useon 3 63 -238 up", "interact left", "tick 20", "press engine", "key forward down");
        HypercarEntity car = (HypercarEntity) h.client.allEntities().stream().filter(e -> e instanceof HypercarEntity).findFirst().orElseThrow();
        boolean seen = false;
        // Each of 45 steps runs 5 ticks and a frame, and speed over maxSpeed picks the case: below
        // START no triangles may be drawn, above START + 0.05 some must be, and the 0.05 band
        // between goes unchecked so a frame at the threshold cannot fail.
        for (int i = 0; i < 45; i++) {
            run("tick 5", "frame");
            float frac = car.getSpeedBpt() / (float) car.maxSpeed();
            int lines = DrawLog.count("triangles");
            if (frac < SpeedLinesOverlay.START) assertEquals(0, lines, "below START at " + frac);
            if (frac > SpeedLinesOverlay.START + 0.05f) { assertTrue(lines > 0, "above START at " + frac); seen = true; }
        }
        assertTrue(seen);
    }

    @Test
    void bodyTintedWithPaintAndClusterOnlyWithin14Blocks() {
        HypercarEntity car = board("solo_key");
        run("frame");
        // The body texture's tint is the car's RGB with alpha forced to 0xFF.
        assertEquals(0xFF000000 | car.getColorRGB(), DrawLog.tint("v12_apex.png"));
        // From z -10 the car at z 0.5 is 10.5 blocks away and must draw more than from z -15, 15.5
        // away, on either side of the 14-block limit in the test name.
        run("tp 3.5 64 -10", "tick", "frame");
        int near = DrawLog.count("v12_apex.png");
        run("tp 3.5 64 -15", "tick", "frame");
        int far = DrawLog.count("v12_apex.png");
        assertTrue(far > 0 && near > far, near + " vs " + far);
    }

    @Test
    void fovWidenedWhileRiding() {
        // 70 is the starting field of view; riding raises it to at least 76, and 40 ticks of
        // driving with forward held raise it further.
        assertEquals(70.0, num(run("frame"), "fov "), 0.01);
        board("v12_apex_key");
        assertTrue(num(run("frame"), "fov ") >= 76.0);
        double still = num(run("frame"), "fov ");
        assertTrue(num(run("press engine", "key forward down", "tick 40", "frame"), "fov ") > still);
    }

    @Test
    void rainZeroedWhileRidingInFirstPersonAndRestoredAfter() {
        // With rain at 1, riding in first person reads rain 0, third person reads 1, first person
        // 0 again, and teleporting off the car gives 1.
        run("rain 1");
        board("v12_apex_key");
        String f = run("tick", "frame");
        assertEquals(0.0, num(f, "rain: "));
        assertTrue(DrawLog.entries().containsKey("position_color quads blend"), f); // streaks around the camera
        assertEquals(1.0, num(run("camera third", "tick", "frame"), "rain: "));
        assertEquals(0.0, num(run("camera first", "tick", "frame"), "rain: "));
        assertEquals(1.0, num(run("tp 20 64 20", "tick", "frame"), "rain: "));
    }

    @Test
    void headHiddenInFirstPersonAndShownAgain() {
        // The player texture's draw count in third person is the baseline; riding in first person
        // draws fewer but more than zero, and third person restores the full count.
        run("camera third", "frame");
        int whole = DrawLog.count("steve.png");
        board("v12_apex_key");
        run("camera first", "frame");
        int headless = DrawLog.count("steve.png");
        assertTrue(headless > 0 && headless < whole, headless + " vs " + whole);
        run("camera third", "frame");
        assertEquals(whole, DrawLog.count("steve.png"));
    }

    @Test
    void fogAndTintInOilAndGasoline() {
        // Oil at the player's feet and head gives a sphere fog ending at 14 and a translucent
        // screen fill; gasoline gives a different colour ending at 22 with its own fill, and
        // stepping out restores the far cylinder fog with nothing drawn on the gui.
        String oil = run("block 0 64 0 hypercar:oil", "block 0 65 0 hypercar:oil", "tick", "frame");
        assertTrue(oil.contains("fog: colour 0.060 0.050 0.060 near 0.0 far 14.0 shape SPHERE"), oil);
        assertTrue(oil.contains("fill 0,0..427,240 #400B090B"), oil);
        String gas = run("block 0 64 0 hypercar:gasoline", "block 0 65 0 hypercar:gasoline", "tick", "frame");
        assertTrue(gas.contains("fog: colour 0.620 0.440 0.120 near 0.0 far 22.0 shape SPHERE"), gas);
        assertTrue(gas.contains("fill 0,0..427,240 #30C98F2A"), gas);
        String out = run("tp 5 64 5", "tick", "frame");
        assertTrue(out.contains("near 172.8 far 192.0 shape CYLINDER\n") && out.contains("gui: 0 draws"), out);
    }

    @Test
    void compressorScreenDrawsPanelSlotsAndLabels() {
        // The compressor is placed at (0, 64, 3) and opened with an empty hand; each label may
        // appear with or without the "text " prefix, and the number after "#FF2B2F38 x" must be at
        // least 39.
        String f = run("give hypercar:compressor", "useon 0 63 3 up", "give minecraft:air", "useon 0 64 3 up", "frame");
        assertTrue(f.contains("screen: CompressorScreen"), f);
        assertTrue(f.contains("fill 124,30..302,210 #FF14161A") && f.contains("fill 125,31..301,209 #FF353A45"), f);
        for (String label : new String[] {"133,37 #FF7E8697 \"Compressor\"", "133,116 #FF7E8697 \"Inventory\"", "\"Spray\"",
                "\"Water\"", "\"Dye\""})
            assertTrue(f.contains("text " + label) || f.contains(label), label);
        assertTrue(num(f, "#FF2B2F38 x") >= 39, f);
    }

    @Test
    void paintSplatDrawnAsOneQuadInItsColourOnItsFace() {
        // A stone block at (0, 65, 3) gets a blue spray; the splat draws as one quad of four
        // vertices, tinted with its 24-bit colour under alpha 0xEF.
        run("block 0 65 3 minecraft:stone");
        h.player.m_21008_(InteractionHand.MAIN_HAND, SprayItem.of(DyeColor.BLUE));
        run("use 1", "tick");
        PaintSplatEntity splat = (PaintSplatEntity) h.client.allEntities().stream().filter(e -> e instanceof PaintSplatEntity).findFirst().orElseThrow();
        run("frame");
        assertEquals(4, DrawLog.count("paint_splat.png"));
        assertEquals(0xEF000000 | (splat.getColor() & 0xFFFFFF), DrawLog.tint("paint_splat.png"));
        float[] v = DrawLog.first("paint_splat.png");
        // the north face of the wall at z = 3, 2.5 blocks ahead of the eye, faces the camera
        assertEquals(-2.5, v[2], 0.01);
        assertArrayEquals(new float[] {0, 0, 1}, new float[] {v[3], v[4], v[5]}, 1e-4f);
    }

    @Test
    void viewTurnsWithTheCar() {
        // Steering left while driving turns the car more than 20 degrees; the local player's yaw
        // shifts by the same amount, and the frame's yaw matches within a degree.
        HypercarEntity car = board("v12_apex_key");
        float start = h.local.getYRot();
        String f = run("press engine", "key forward down", "key left down", "tick 40", "frame");
        assertTrue(Math.abs(car.getYRot()) > 20f);
        assertEquals(car.getYRot(), h.local.getYRot() - start, 0.01f);
        assertEquals(car.getYRot(), num(f, "yaw "), 1.0);
    }

    @Test
    void handHiddenWhileRiding() {
        // The hand is drawn on foot and hidden by a cancelled RenderHandEvent while riding.
        assertTrue(run("frame").contains("hand: drawn"));
        board("v12_apex_key");
        assertTrue(run("frame").contains("hand: hidden (RenderHandEvent cancelled)"));
    }

    @Test
    void missingOrBadMeshLoggedOnceAndNotDrawn() throws Exception {
        // The V12 mesh is made unreadable and the solo's is null, and System.err is captured to
        // count log lines; two frames give repeated chances to load, yet each failure must be
        // logged exactly once and the V12 body draws nothing.
        Map<ResourceLocation, byte[]> pack = h.mc.m_91098_().pack;
        pack.put(new ResourceLocation("hypercar", "models/entity/v12_apex.mesh"), "NOPE".getBytes());
        pack.put(new ResourceLocation("hypercar", "models/entity/solo.mesh"), null);
        PrintStream err = System.err;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        try {
            clearMeshes();
            System.setErr(new PrintStream(log, true));
            run("give hypercar:v12_apex_key", "useon 3 63 0 up", "give hypercar:solo_key", "useon 3 63 6 up", "camera third",
                    "tick", "frame", "frame");
            assertEquals(0, DrawLog.count("v12_apex.png"));
            String text = log.toString();
            // split with limit -1 keeps trailing empty pieces, so length minus one counts
            // occurrences: a single match gives two pieces.
            assertEquals(1, text.split("could not load hypercar:models/entity/v12_apex.mesh", -1).length - 1, text);
            assertEquals(1, text.split("could not load hypercar:models/entity/solo.mesh", -1).length - 1, text);
        } finally {
            // Restoring System.err and emptying the pack and the mesh caches keeps the broken
            // meshes from reaching later tests in the same JVM.
            System.setErr(err);
            pack.clear();
            clearMeshes();
        }
    }

    /**
     * HypercarMesh's static INSTANCES and FAILED fields are opened by reflection; each is cleared
     * as a Map if it is one, otherwise as a Set.
     */
    private static void clearMeshes() throws Exception {
        for (String name : new String[] {"INSTANCES", "FAILED"}) {
            var field = HypercarMesh.class.getDeclaredField(name);
            field.setAccessible(true);
            if (field.get(null) instanceof Map<?, ?> m) m.clear(); else ((java.util.Set<?>) field.get(null)).clear();
        }
    }
}
