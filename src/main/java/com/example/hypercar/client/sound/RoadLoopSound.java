/*
 * Looping road or wind ambience, one instance of each Kind per rolling car, started by
 * EngineSoundManager. Each tick it follows the car's position, derives a target volume and pitch
 * from the car's speed in km/h and eases its volume toward that target. It stops itself when the
 * car is removed or state.roadActive is false.
 */
package com.example.hypercar.client.sound;

import com.example.hypercar.entity.HypercarEntity;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.sounds.AbstractTickableSoundInstance;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;

/**
 * Continuous road/wind ambience for rolling cars; volume and pitch follow speed.
 * WIND joins above 50 km/h, ROAD grows with speed.
 */
public class RoadLoopSound extends AbstractTickableSoundInstance {

    public enum Kind { WIND, ROAD }

    private final HypercarEntity car;
    private final EngineSoundState state;
    private final Kind kind;
    private float level;

    public RoadLoopSound(HypercarEntity car, EngineSoundState state, Kind kind, SoundEvent loop) {
        super(loop, SoundSource.NEUTRAL, RandomSource.m_216327_());
        this.car = car;
        this.state = state;
        this.kind = kind;
        this.f_119578_ = true;
        this.f_119579_ = 0;
        this.f_119573_ = 0.001f;
        this.f_119574_ = 1.0f;
        this.f_119575_ = car.m_20185_();
        this.f_119576_ = car.m_20186_();
        this.f_119577_ = car.m_20189_();
    }

    @Override
    public boolean m_7784_() {
        return true;
    }

    @Override
    public boolean m_7767_() {
        return !car.m_20067_();
    }

    @Override
    public void m_7788_() {
        if (car.m_213877_() || !state.roadActive) {
            m_119609_();
            return;
        }

        this.f_119575_ = car.m_20185_();
        this.f_119576_ = car.m_20186_();
        this.f_119577_ = car.m_20189_();

        float kmh = Math.abs(car.getSpeedBpt()) * 72.0f;
        boolean inside = Minecraft.m_91087_().f_91074_ != null
                && Minecraft.m_91087_().f_91074_.m_20202_() == car;

        float target;
        if (kind == Kind.ROAD) {
            // For example, 70 km/h gives 0.5, scaled by 0.65 when m_20096_ holds and 0.1
            // otherwise, and by 0.8 for the driver. Slip adds up to 0.25, reached at slip 1.25.
            target = Mth.m_14036_(kmh / 140.0f, 0.0f, 1.0f)
                    * (car.m_20096_() ? 0.65f : 0.1f) * (inside ? 0.8f : 1.0f);
            // slip adds tyre noise
            target += Math.min(0.25f, Math.abs(car.getSlip()) * 0.2f);
            this.f_119574_ = Mth.m_14036_(0.75f + kmh / 400.0f, 0.6f, 1.6f);
        } else {
            // t is 0 up to 50 km/h and 1 from 300 km/h. At 175 km/h, t=0.5 and 0.5^1.2 ≈ 0.44,
            // giving about 0.39 for a driver in third person and 0.065 from outside.
            float t = Mth.m_14036_((kmh - 50.0f) / 250.0f, 0.0f, 1.0f);
            // wind is muted for a driver in first person
            boolean firstPerson = inside
                    && Minecraft.m_91087_().f_91066_.m_92176_().m_90612_();
            target = firstPerson ? 0.0f : (float) Math.pow(t, 1.2) * (inside ? 0.9f : 0.15f);
            this.f_119574_ = Mth.m_14036_(0.8f + t * 0.8f, 0.6f, 1.8f);
        }

        // ease toward the target each tick
        level += (target - level) * 0.15f;
        this.f_119573_ = Math.max(0.0001f, Mth.m_14036_(level, 0.0f, 1.0f));
    }
}
