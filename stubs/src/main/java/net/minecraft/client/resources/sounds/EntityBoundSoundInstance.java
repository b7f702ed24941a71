// Stand-in for Minecraft (not served here): only what the hypercar mod calls.
package net.minecraft.client.resources.sounds;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;

/** A sound that follows an entity and stops when the entity is removed. */
public class EntityBoundSoundInstance extends AbstractTickableSoundInstance {
    private final Entity entity;

    public EntityBoundSoundInstance(SoundEvent sound, SoundSource source, float volume, float pitch, Entity entity, long seed) {
        super(sound, source, RandomSource.create(seed));
        this.entity = entity;
        f_119573_ = volume;
        f_119574_ = pitch;
        follow();
    }

    private void follow() {
        f_119575_ = entity.getX();
        f_119576_ = entity.getY();
        f_119577_ = entity.getZ();
    }

    @Override public boolean m_7767_() { return !entity.m_20067_(); }

    @Override public void m_7788_() {
        if (entity.m_213877_()) m_119609_();
        else follow();
    }
}
