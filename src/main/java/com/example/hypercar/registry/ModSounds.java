/*
 * Declares every custom sound event of the mod in one deferred register. Each field goes through
 * reg, which uses one name both as registry id and as the sound location in the hypercar
 * namespace, so the two cannot drift apart. The fields form a main engine loop set, one-shot
 * effects, and a separate SOLO set.
 */
package com.example.hypercar.registry;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * All custom sound events. Event = ResourceLocation("hypercar", id).
 */
public final class ModSounds {

    /**
     * Must stay above the fields: static initializers run top to bottom and reg reads SOUNDS, so
     * moving it below would leave it null at the first reg call.
     */
    public static final DeferredRegister<SoundEvent> SOUNDS =
            DeferredRegister.create(ForgeRegistries.SOUND_EVENTS, "hypercar");

    // --- Engine loop sounds ------------------------------------------------
    public static final RegistryObject<SoundEvent> ENGINE_IDLE  = reg("engine_idle");
    public static final RegistryObject<SoundEvent> ENGINE_MID   = reg("engine_mid");
    public static final RegistryObject<SoundEvent> ENGINE_TOP   = reg("engine_top");
    public static final RegistryObject<SoundEvent> ENGINE_HIGH  = reg("engine_high");
    public static final RegistryObject<SoundEvent> ENGINE_SUB   = reg("engine_sub");

    public static final RegistryObject<SoundEvent> CRASH  = reg("crash");
    public static final RegistryObject<SoundEvent> SKID   = reg("skid");
    public static final RegistryObject<SoundEvent> BOOM   = reg("boom");
    public static final RegistryObject<SoundEvent> POP    = reg("pop");
    public static final RegistryObject<SoundEvent> WIND   = reg("wind");
    public static final RegistryObject<SoundEvent> ROAD   = reg("road");

    public static final RegistryObject<SoundEvent> ENGINE_START = reg("engine_start");

    public static final RegistryObject<SoundEvent> BOOST = reg("boost");

    // --- SOLO sound set ----------------------------------------------------
    public static final RegistryObject<SoundEvent> SOLO_START = reg("solo_start");
    public static final RegistryObject<SoundEvent> SOLO_IDLE  = reg("solo_idle");
    public static final RegistryObject<SoundEvent> SOLO_MID   = reg("solo_mid");
    public static final RegistryObject<SoundEvent> SOLO_TOP   = reg("solo_top");
    /**
     * Last of the SOLO set, which has start, idle, mid, top and high but no counterpart to
     * ENGINE_SUB.
     */
    public static final RegistryObject<SoundEvent> SOLO_HIGH  = reg("solo_high");

    public static final RegistryObject<SoundEvent> SPRAY = reg("spray");

    /**
     * Each name may be used once; registering the same name twice makes DeferredRegister throw.
     */
    private static RegistryObject<SoundEvent> reg(String name) {
        return SOUNDS.register(name, () -> SoundEvent.m_262824_(new ResourceLocation("hypercar", name)));
    }

    private ModSounds() {}
}
