package com.example.hypercar.client.sound;

import java.util.ArrayList;
import java.util.List;

/**
 * Mutable per-car state shared by the manager and that car's sound instances. The instances read
 * the flags every tick to decide when to stop.
 */
public class EngineSoundState {
    public final List<EngineLoopSound> loops = new ArrayList<>();
    /** Road/wind tracks are independent of the engine (they follow rolling speed) */
    public boolean roadActive;
    /** Ticks below the road threshold — the tracks stop only after a short grace period */
    public int roadIdleTicks;
    /** Ticks since the engine loops last started — used to detect loops dropped by the sound engine */
    public int sinceLoopStart;
    public boolean engineOn;
    public boolean loopsActive;
    public int ticksOn;
    public int ticksOff;
    public float rpm;
    /**
     * 1.0 is full volume. After the engine stops, the manager lowers it to 0 over FADE_OUT_TICKS.
     */
    public float masterFade = 1.0f;

    public EngineSoundState(boolean engineOn) {
        this.engineOn = engineOn;
    }
}
