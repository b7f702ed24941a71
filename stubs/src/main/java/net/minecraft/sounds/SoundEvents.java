// Stand-in for Minecraft (not served here): only what the hypercar mod calls.
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;

/** The vanilla sounds the mod plays, with minecraft ids. */
public final class SoundEvents {
    public static final SoundEvent f_11778_ = of("item.bucket.empty");
    public static final SoundEvent BUCKET_EMPTY = f_11778_;
    public static final SoundEvent f_11781_ = of("item.bucket.fill");
    /** Door opening / closing. */
    public static final SoundEvent f_12056_ = of("block.iron_door.open");
    public static final SoundEvent f_12055_ = of("block.iron_door.close");
    /** A hard thud (car hits a mob). */
    public static final SoundEvent f_12316_ = of("entity.player.attack.knockback");
    /** Metal crunch (car hits car). */
    public static final SoundEvent f_12058_ = of("entity.iron_golem.damage");
    /** Metal clank (car hurt). */
    public static final SoundEvent f_11668_ = of("block.anvil.land");
    public static final SoundEvent PLAYER_SPLASH = of("entity.player.splash");
    public static final SoundEvent PLAYER_SPLASH_HIGH_SPEED = of("entity.player.splash.high_speed");
    public static final SoundEvent PLAYER_SWIM = of("entity.player.swim");

    private SoundEvents() {}

    private static SoundEvent of(String id) { return SoundEvent.m_262824_(new ResourceLocation("minecraft", id)); }
}
