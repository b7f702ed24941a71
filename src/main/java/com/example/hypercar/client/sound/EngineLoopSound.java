package com.example.hypercar.client.sound;

import com.example.hypercar.entity.CarModel;
import com.example.hypercar.entity.HypercarEntity;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.sounds.AbstractTickableSoundInstance;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;

public class EngineLoopSound extends AbstractTickableSoundInstance {

    public static final float MASTER_VOLUME = 1.00f;
    public static final float DRIVER_VOLUME_SCALE = 0.75f;
    /** Weight cap of the HIGH layer */
    public static final float HIGH_LAYER_VOLUME = 0.28f;
    /** Weight scale of the SUB layer; audible from idle up */
    public static final float SUB_LAYER_VOLUME = 0.55f;

    /**
     * Pitch is rpm / refRpm. For example, MID at 4156 rpm plays at pitch 2.0 for non-SOLO models.
     */
    public enum Layer {
        // refRpm = rpm at which this layer's samples play at pitch 1.0
        IDLE(997f, 1000f),
        MID(2078f, 3200f),
        TOP(5200f, 4800f),
        HIGH(5161f, 5200f),
        /**
         * Low body layer, pitched 1:1 at idle; follows rpm only mildly.
         */
        SUB(903f, 903f);

        public final float refRpm;
        /** Reference rpm used for the SOLO model's samples */
        public final float refRpmSolo;

        Layer(float refRpm, float refRpmSolo) {
            this.refRpm = refRpm;
            this.refRpmSolo = refRpmSolo;
        }

        public float refRpm(CarModel model) {
            return model == CarModel.SOLO ? refRpmSolo : refRpm;
        }
    }

    private final HypercarEntity car;
    private final EngineSoundState state;
    private final Layer layer;

    public EngineLoopSound(HypercarEntity car, EngineSoundState state, Layer layer, SoundEvent loop) {
        super(loop, SoundSource.NEUTRAL, RandomSource.m_216327_());
        this.car = car;
        this.state = state;
        this.layer = layer;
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
        // loops start at near-zero volume and are faded in by tick()
        return true;
    }

    @Override
    public boolean m_7767_() {
        return !car.m_20067_();
    }

    @Override
    public void m_7788_() {
        // The manager ends a loop by clearing loopsActive. The instance then stops itself here on
        // its next tick.
        if (car.m_213877_() || !state.loopsActive) {
            m_119609_();
            return;
        }

        f_119575_ = car.m_20185_();
        f_119576_ = car.m_20186_();
        f_119577_ = car.m_20189_();

        float rpm = state.rpm;
        float w;
        // Layers crossfade. IDLE fades out over 1200–1900 as MID comes in over 1000–1800. MID
        // fades out over 3000–4300 as TOP comes in over 2800–4200. HIGH adds in from 4200, capped
        // at 0.28.
        switch (layer) {
            case IDLE -> w = 1.0f - smooth(1200f, 1900f, rpm);
            case MID -> w = smooth(1000f, 1800f, rpm) * (1.0f - smooth(3000f, 4300f, rpm));
            case TOP -> w = smooth(2800f, 4200f, rpm);
            case HIGH -> w = smooth(4200f, 6000f, rpm) * HIGH_LAYER_VOLUME;
            case SUB -> {
                // rises from a 0.55 floor to full weight between 800 and 3000 rpm
                w = SUB_LAYER_VOLUME * (0.55f + 0.45f * smooth(800f, 3000f, rpm));
            }
            default -> w = 0.0f;
        }

        // Zero until ticksOn passes 34 (80 for SOLO), then full 30 ticks later. For example,
        // non-SOLO at ticksOn 49 gives 0.5.
        int fadeStart = car.getModel() == CarModel.SOLO ? 80 : 34;
        float startFade = Mth.m_14036_((state.ticksOn - fadeStart) / 30.0f, 0.0f, 1.0f);
        float inside = Minecraft.m_91087_().f_91074_ != null
                && Minecraft.m_91087_().f_91074_.m_20202_() == car
                ? DRIVER_VOLUME_SCALE : 1.0f;

        // Volume never drops below 0.0001, even when the weight is zero.
        this.f_119573_ = Math.max(0.0001f, w * startFade * state.masterFade * MASTER_VOLUME * inside);
        // SUB follows rpm only mildly; the other layers track it directly
        float ref = layer.refRpm(car.getModel());
        // SUB plays at 0.70 at its reference rpm (903) and at 1.05 at twice that, always within
        // 0.6–1.5. The other layers stay within 0.5–2.0.
        this.f_119574_ = layer == Layer.SUB
                ? Mth.m_14036_(0.70f + ((rpm / ref) - 1.0f) * 0.35f, 0.60f, 1.50f)
                : Mth.m_14036_(rpm / ref, 0.50f, 2.00f);
    }

    /**
     * Smoothstep: 0 at or below edge0, 1 at or above edge1, 0.5 at the midpoint. edge1 must differ
     * from edge0 or the division fails.
     */
    private static float smooth(float edge0, float edge1, float x) {
        float t = Mth.m_14036_((x - edge0) / (edge1 - edge0), 0.0f, 1.0f);
        return t * t * (3.0f - 2.0f * t);
    }
}
