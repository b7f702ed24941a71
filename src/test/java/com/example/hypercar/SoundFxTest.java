/*
 * Checks client sound and particle effects: engine loop volume and pitch against rpm, and road and
 * wind noise that grow with speed. It also covers particles and skid marks from entity events and
 * drifting, headlight draw counts and strength by light level and distance, and the spray mist and
 * loop. car() builds a world with a V12 placed at x 3.5 and boards it if asked. sound() finds a
 * playing sound by path, near() counts live particles of a type within a radius, and
 * countAfterFrame() draws a frame, then counts matching draw log entries.
 */
package com.example.hypercar;

import static com.example.hypercar.Commands.run;
import static org.junit.jupiter.api.Assertions.*;

import com.example.hypercar.entity.HypercarEntity;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;
import standin.DrawLog;
import standin.Host;

/** Engine and road sounds, car effects, headlights, spray mist and loop. */
class SoundFxTest {
    /**
     * Draw log labels that pick out headlight quads and skid-mark quads by blend mode and offset.
     */
    private static final String LIGHT = "blend_add offset(-3.0", SKID = "blend offset(-2.0";

    /** A fresh world with a V12 car placed at (3.5, 64, z + 0.5) facing +z, boarded as driver when asked. */
    private static Host car(int z, boolean board) {
        Host h = Host.start();
        run(h, "tp 0 64 " + z, "give hypercar:v12_apex_key", "useon 3 63 " + z + " up");
        if (board) run(h, "interact left", "tick 20");
        return h;
    }

    private static HypercarEntity serverCar(Host h) {
        return (HypercarEntity) h.server.allEntities().stream().filter(e -> e instanceof HypercarEntity).findFirst().orElseThrow();
    }

    private static SoundInstance sound(Host h, String path) {
        return h.mc.m_91106_().playing().stream().filter(s -> s.getLocation().getPath().equals(path)).findFirst().orElse(null);
    }

    private static float vol(Host h, String path) { return sound(h, path).getVolume(); }

    private static long near(Host h, String type, Vec3 at, double r) {
        return h.mc.f_91061_.live(type).stream().filter(p -> p.hostPos().m_82554_(at) < r).count();
    }

    private static int countAfterFrame(Host h, String label) {
        h.run("frame");
        return DrawLog.count(label);
    }

    @Test
    void engineLoopsFollowRpmAndFadeRoadAndWindRiseWithSpeed() {
        Host h = car(-90, true);
        // Starting the engine plays engine_start at volume 1.00 and all five engine loops, each
        // one looping.
        String out = run(h, "camera third", "press engine", "tick 5", "status");
        assertTrue(out.contains("hypercar:engine_start vol 1.00"), out);
        for (String l : new String[] {"engine_idle", "engine_mid", "engine_top", "engine_high", "engine_sub"})
            assertTrue(sound(h, l).isLooping() && out.contains("hypercar:" + l + " vol"), l);
        run(h, "tick 80");
        // After 80 idle ticks the idle loop is loud and the top loop is near silent at pitch 0.5,
        // and there is no road sound while standing.
        assertTrue(vol(h, "engine_idle") > 0.5f && vol(h, "engine_top") < 0.01f && sound(h, "engine_top").getPitch() == 0.5f);
        assertNull(sound(h, "road"), "no road noise standing still");
        run(h, "key forward down", "tick 10");
        float road = vol(h, "road"), wind = vol(h, "wind");
        // Fifty more ticks of acceleration swap them: idle near silent, top above 0.5 with pitch
        // over 0.7, and road and wind louder, wind by more than 0.05.
        run(h, "tick 50");
        assertTrue(vol(h, "engine_idle") < 0.01f && vol(h, "engine_top") > 0.5f && sound(h, "engine_top").getPitch() > 0.7f);
        assertTrue(vol(h, "road") > road && vol(h, "wind") > wind + 0.05f);
        float top = vol(h, "engine_top");
        // 16 ticks after switching off, the three loops together are above 0.01 but below 60% of
        // the top loop's driving volume, so they fade out; 15 more ticks end every engine sound
        // while road noise goes on.
        run(h, "key forward up", "press engine", "tick 16");
        assertTrue(h.run("status").contains("engine off"));
        float loops = vol(h, "engine_idle") + vol(h, "engine_mid") + vol(h, "engine_top");
        assertTrue(loops > 0.01f && loops < top * 0.6f, "fading: " + loops);
        run(h, "tick 15");
        assertTrue(h.mc.m_91106_().playing().stream().noneMatch(s -> s.getLocation().getPath().startsWith("engine")));
        assertNotNull(sound(h, "road"), "road noise goes on while the car rolls");
    }

    @Test
    void backfireCrashDriftAndExplosionEffects() {
        Host h = car(-90, false);
        HypercarEntity car = serverCar(h);
        Vec3 c = car.m_20182_();
        // EVENT_BOOM on the car spawns at least 4 flames, all within 1.2 of a point 3.15 behind
        // and 0.4 above the centre; EVENT_CRASH_FX later spawns 10 or more glow particles near a
        // point 3.3 ahead.
        h.server.m_7605_(car, HypercarEntity.EVENT_BOOM);
        run(h, "tick");
        long flames = h.mc.f_91061_.live("flame").size();
        assertTrue(flames >= 4 && near(h, "flame", c.m_82520_(0, 0.4, -3.15), 1.2) == flames, "flames at the pipes: " + flames);
        run(h, "tick 20");
        h.server.m_7605_(car, HypercarEntity.EVENT_CRASH_FX);
        run(h, "tick");
        assertTrue(near(h, "glow", c.m_82520_(0, 0.5, 3.3), 1.5) >= 10, "impact sparks at the front");

        // After 100 ticks of driving, holding left and jump for 12 ticks plays the skid sound,
        // adds skid-mark quads, and leaves at least 20 smoke particles within 16 of the client
        // car.
        run(h, "interact left", "tick 20", "press engine", "key forward down", "tick 100");
        int skids = countAfterFrame(h, SKID);
        String out = run(h, "status", "key left down", "key jump down", "tick 12", "status");
        assertTrue(out.contains("hypercar:skid vol"), out);
        assertTrue(countAfterFrame(h, SKID) > skids, "skid marks laid");
        assertTrue(near(h, "smoke", h.client.m_6815_(car.m_19879_()).m_20182_(), 16) >= 20, "tyre smoke along the slide");

        // Teleporting onto the car and attacking for 500 destroys it, and the next tick shows at
        // least 60 glow and 70 smoke particles within 4 blocks.
        out = run(h, "key left up", "key jump up", "key forward up", "tp " + car.m_20185_() + " 64 " + car.m_20189_(), "attack 500");
        assertTrue(out.contains("destroyed"), out);
        Vec3 boom = h.client.m_6815_(car.m_19879_()).m_20182_();
        run(h, "tick");
        assertTrue(near(h, "glow", boom, 4) >= 60 && near(h, "smoke", boom, 4) >= 70, "explosion");
    }

    @Test
    void headlightsLightTheGroundAndLampsWithinNinetyBlocks() {
        Host h = car(0, true);
        run(h, "press engine", "tick 5", "frame");
        // 2·14·4 + 28·8·4 = 112 + 896 = 1008 entries, which the message splits into the two lamp
        // discs and the full ground grid.
        assertEquals(2 * 14 * 4 + 28 * 8 * 4, DrawLog.count(LIGHT), "two lamp discs and the full ground grid");
        // The tint's alpha byte, taken with >>> 24, tracks light strength: one block above or a 3
        // by 3 roof six up leaves it at the day value, and only a closed stone room raises it.
        int day = DrawLog.tint(LIGHT) >>> 24;
        run(h, "block 3 70 0 minecraft:stone", "tick", "frame");
        assertEquals(day, DrawLog.tint(LIGHT) >>> 24, "sky light comes in from the sides of one block");
        for (int x = 2; x <= 4; x++) for (int z = -1; z <= 1; z++) run(h, "block " + x + " 70 " + z + " minecraft:stone");
        run(h, "tick", "frame");
        assertEquals(day, DrawLog.tint(LIGHT) >>> 24, "a roof 6 up lets in sky light 13 by day");
        for (int x = 0; x <= 6; x++) for (int y = 64; y <= 70; y++) for (int z = -3; z <= 3; z++)
            if (x % 6 == 0 || y == 70 || Math.abs(z) == 3) run(h, "block " + x + " " + y + " " + z + " minecraft:stone");
        run(h, "tick", "frame");
        assertTrue(DrawLog.tint(LIGHT) >>> 24 > day, "night strength shut in a stone room");
        // With the lights off nothing is drawn; switched back on, they are drawn from 60 blocks
        // away but not from 100, matching the 90-block limit.
        run(h, "press lights", "tick 5");
        assertEquals(0, countAfterFrame(h, LIGHT), "lights off draw nothing");
        run(h, "press lights", "tick 5", "tp 3 64 60");
        assertTrue(countAfterFrame(h, LIGHT) > 0, "drawn at 60 blocks");
        run(h, "tp 3 64 100");
        assertEquals(0, countAfterFrame(h, LIGHT), "none beyond 90 blocks");
    }

    @Test
    void clientHoldingASprayMistsToTheSpotAndPlaysTheLoopUntilReleased() {
        Host h = Host.start();
        // Using the spray on (0, 63, 3) for 10 ticks puts mist within 0.7 of (0.5, 64, 3.5) and at
        // the nozzle, a point 0.6 along m_20154_() from m_146892_() and then 0.25 lower.
        String out = run(h, "give hypercar:color_spray", "useon 0 63 3 up", "use 10");
        assertTrue(out.contains("used for 10 ticks"), out);
        assertTrue(near(h, "smoke", new Vec3(0.5, 64, 3.5), 0.7) >= 3, "mist where the spray lands");
        Vec3 nozzle = h.local.m_146892_().m_82549_(h.local.m_20154_().m_82490_(0.6)).m_82520_(0, -0.25, 0);
        assertTrue(near(h, "smoke", nozzle, 0.6) >= 1, "mist at the nozzle");
        SoundInstance loop = sound(h, "spray");
        // The spray loop plays at volume 0.600 at the player's z; one tick after the use ends it
        // has stopped, and 15 ticks later no smoke is left.
        assertTrue(loop.isLooping() && loop.getZ() == h.local.m_20189_() && run(h, "frame").contains("hypercar:spray vol 0.600"));
        run(h, "tick");
        assertNull(sound(h, "spray"), "the loop stops after release");
        run(h, "tick 15");
        assertTrue(h.mc.f_91061_.live("smoke").isEmpty(), "no mist after release");
    }
}
