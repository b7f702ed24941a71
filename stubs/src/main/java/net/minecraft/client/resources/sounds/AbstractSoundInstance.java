// Stand-in for Minecraft (not served here): only what the hypercar mod calls.
package net.minecraft.client.resources.sounds;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;

public abstract class AbstractSoundInstance implements SoundInstance {
    protected final ResourceLocation location;
    protected float f_119573_ = 1.0f, f_119574_ = 1.0f;     // volume, pitch
    protected double f_119575_, f_119576_, f_119577_;         // x, y, z
    protected boolean f_119578_;                              // looping
    protected int f_119579_;                                  // delay

    /**
     * The sound source and random are ignored here, while Minecraft keeps both on the instance,
     * and getSource returns that source.
     */
    protected AbstractSoundInstance(SoundEvent sound, SoundSource source, RandomSource random) {
        this.location = sound.getLocation();
    }

    @Override public ResourceLocation getLocation() { return location; }
    @Override public float getVolume() { return f_119573_; }
    @Override public float getPitch() { return f_119574_; }
    @Override public double getX() { return f_119575_; }
    @Override public double getY() { return f_119576_; }
    @Override public double getZ() { return f_119577_; }
    @Override public boolean isLooping() { return f_119578_; }
}
