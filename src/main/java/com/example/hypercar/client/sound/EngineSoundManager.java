/*
 * Runs once per client tick to drive engine and road sounds for every HypercarEntity in the client
 * level. One EngineSoundState per entity id is shared with that car's EngineLoopSound and
 * RoadLoopSound instances. This class updates the state's smoothed rpm, fades and counters; the
 * instances read them each tick and stop themselves once loopsActive or roadActive is false, so
 * clearing a flag is how sounds are stopped. States of cars not seen during a tick are dropped.
 */
package com.example.hypercar.client.sound;

import com.example.hypercar.entity.CarModel;
import com.example.hypercar.entity.HypercarEntity;
import com.example.hypercar.registry.ModSounds;
import com.mojang.logging.LogUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.sounds.EntityBoundSoundInstance;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.slf4j.Logger;

@Mod.EventBusSubscriber(modid = "hypercar", bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
public final class EngineSoundManager {

    private static final Logger LOGGER = LogUtils.getLogger();

    /** Client loop distance (64 blocks) */
    private static final double MAX_DISTANCE_SQ = 64.0 * 64.0;
    /**
     * masterFade falls linearly over these ticks, e.g. 0.5 after 12 ticks, and the loops stop at
     * 24.
     */
    private static final int FADE_OUT_TICKS = 24;

    private static final Map<Integer, EngineSoundState> STATES = new HashMap<>();

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        // Only the END phase is handled, so the update runs once per tick.
        if (event.phase != TickEvent.Phase.END) return;

        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91073_ == null || mc.f_91074_ == null) {
            STATES.clear();
            return;
        }
        // While paused nothing is updated or removed, so fades and counters hold still.
        if (mc.m_91104_()) return;

        // Holds the ids found this tick; any STATES entry not listed here is removed at the end.
        Map<Integer, Boolean> seen = new HashMap<>();

        for (Entity entity : mc.f_91073_.m_104735_()) {
            if (!(entity instanceof HypercarEntity car) || car.m_213877_()) continue;
            seen.put(car.m_19879_(), true);

            // A new state takes the current engine flag, so a car first seen with its engine
            // already on is not treated as a switch-on. It plays no start sound, but its loops
            // still start below.
            EngineSoundState state = STATES.computeIfAbsent(car.m_19879_(),
                    id -> new EngineSoundState(car.isEngineOn()));
            boolean engineOn = car.isEngineOn();
            // When m_20202_ of the player is this car, the range check passes at any distance;
            // otherwise the squared distance must be under MAX_DISTANCE_SQ.
            boolean inRange = mc.f_91074_.m_20202_() == car
                    || mc.f_91074_.m_20280_(car) < MAX_DISTANCE_SQ;

            if (engineOn != state.engineOn) {
                state.engineOn = engineOn;
                if (engineOn) {
                    state.ticksOn = 0;
                    state.ticksOff = 0;
                    state.masterFade = 1.0f;
                    if (!state.loopsActive) {
                        // rpm restarts from 300 only if the old loops have stopped. A restart
                        // during fade-out carries on from the decaying rpm.
                        state.rpm = 300.0f;
                    }
                    if (inRange) playStartSound(mc, car);
                } else {
                    state.ticksOff = 0;
                }
            }

            if (engineOn) {
                state.ticksOn++;
                // the smoothed rpm follows the car's rpm slowly during start-up, faster afterwards
                boolean solo = car.getModel() == CarModel.SOLO;
                // For example, with state rpm 300 and car rpm 1000 in the early phase, the next
                // tick gives 300 + 700*0.06 = 342. After 70 ticks (110 for SOLO), each step is 20%
                // of the gap.
                float lerp = state.ticksOn < (solo ? 110 : 70) ? 0.06f : 0.2f;
                state.rpm += (car.getRpm() - state.rpm) * lerp;
                state.masterFade = 1.0f;

                if (inRange && !state.loopsActive) {
                    startLoops(mc, car, state, "start");
                } else if (!inRange && state.loopsActive) {
                    state.loopsActive = false;
                } else if (state.loopsActive) {
                    state.sinceLoopStart++;
                    // the sound engine may drop instances; restart the loops once none of them is playing
                    if (state.sinceLoopStart > 10 && !state.loops.isEmpty()
                            && state.loops.stream().noneMatch(l -> mc.m_91106_().m_120403_(l))) {
                        LOGGER.warn("[V12 Apex] engine loops were dropped by the sound engine (car {}), restarting them",
                                car.m_19879_());
                        state.loopsActive = false;
                        startLoops(mc, car, state, "restart");
                    }
                }
            } else if (state.loopsActive) {
                state.ticksOff++;
                // rpm decays 12% of the way to zero each tick while masterFade ramps down, e.g.
                // ticksOff 6 gives 0.75.
                state.rpm += (0.0f - state.rpm) * 0.12f;
                state.masterFade = Math.max(0.0f, 1.0f - state.ticksOff / (float) FADE_OUT_TICKS);
                if (state.ticksOff >= FADE_OUT_TICKS || !inRange) {
                    state.loopsActive = false;
                }
            }

            // road and wind follow rolling speed, independent of the engine
            boolean rolling = Math.abs(car.getSpeedBpt()) > 0.06f;
            // Rolling means more than 0.06 blocks per tick, about 4.3 km/h by the ×72 factor.
            // Because of the short-circuit, the idle counter only advances in range. Out of range
            // the tracks stop at once; in range they stop after more than 20 idle ticks.
            if (rolling && inRange) {
                state.roadIdleTicks = 0;
                if (!state.roadActive) {
                    state.roadActive = true;
                    SoundManager sm = mc.m_91106_();
                    // ROAD and WIND share this state, and both end when roadActive goes false.
                    sm.m_120367_(new RoadLoopSound(car, state, RoadLoopSound.Kind.ROAD, ModSounds.ROAD.get()));
                    sm.m_120367_(new RoadLoopSound(car, state, RoadLoopSound.Kind.WIND, ModSounds.WIND.get()));
                }
            } else if (state.roadActive && (!inRange || ++state.roadIdleTicks > 20)) {
                // stop after a brief grace period
                state.roadActive = false;
            }
        }

        // cleanup for unloaded cars
        Iterator<Map.Entry<Integer, EngineSoundState>> it = STATES.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<Integer, EngineSoundState> e = it.next();
            // Flags are cleared before removal, so any instance still holding this state stops
            // itself on its next tick.
            if (!seen.containsKey(e.getKey())) {
                e.getValue().loopsActive = false;
                e.getValue().roadActive = false;
                it.remove();
            }
        }
    }

    private static void startLoops(Minecraft mc, HypercarEntity car, EngineSoundState state, String reason) {
        // Zeroing sinceLoopStart restarts the drop-detection wait. Clearing loops removes earlier
        // instances, which the playing check would otherwise count.
        state.loopsActive = true;
        state.sinceLoopStart = 0;
        state.loops.clear();
        SoundManager sm = mc.m_91106_();
        // SOLO cars use their own samples for the first four layers
        boolean solo = car.getModel() == CarModel.SOLO;
        state.loops.add(new EngineLoopSound(car, state, EngineLoopSound.Layer.IDLE,
                solo ? ModSounds.SOLO_IDLE.get() : ModSounds.ENGINE_IDLE.get()));
        state.loops.add(new EngineLoopSound(car, state, EngineLoopSound.Layer.MID,
                solo ? ModSounds.SOLO_MID.get() : ModSounds.ENGINE_MID.get()));
        state.loops.add(new EngineLoopSound(car, state, EngineLoopSound.Layer.TOP,
                solo ? ModSounds.SOLO_TOP.get() : ModSounds.ENGINE_TOP.get()));
        state.loops.add(new EngineLoopSound(car, state, EngineLoopSound.Layer.HIGH,
                solo ? ModSounds.SOLO_HIGH.get() : ModSounds.ENGINE_HIGH.get()));
        // the SUB layer uses the same sample for every model
        state.loops.add(new EngineLoopSound(car, state, EngineLoopSound.Layer.SUB, ModSounds.ENGINE_SUB.get()));
        // All five layers play at once, and each sets its own volume from rpm, so the crossfade
        // happens inside the instances.
        for (EngineLoopSound loop : state.loops) {
            sm.m_120367_(loop);
        }
        // km/h is blocks per tick ×72, i.e. 20 ticks per second × 3.6.
        LOGGER.info("[V12 Apex] engine loops {} for car {} (rpm {}, rolling {} km/h)",
                reason, car.m_19879_(), car.getRpm(),
                Math.round(Math.abs(car.getSpeedBpt()) * 72.0f));
    }

    private static void playStartSound(Minecraft mc, HypercarEntity car) {
        mc.m_91106_().m_120367_(new EntityBoundSoundInstance(
                (car.getModel() == CarModel.SOLO ? ModSounds.SOLO_START : ModSounds.ENGINE_START).get(),
                SoundSource.NEUTRAL,
                1.0f,
                1.0f,
                car,
                car.m_19879_()
        ));
    }

    private EngineSoundManager() {
    }
}
