/*
 * Registers two entity types in the hypercar namespace, the drivable car and a small paint splat,
 * each built by its supplier only when the entity registry is filled.
 */
package com.example.hypercar.registry;

import com.example.hypercar.entity.CarSpec;
import com.example.hypercar.entity.HypercarEntity;
import com.example.hypercar.entity.PaintSplatEntity;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class ModEntities {

    public static final DeferredRegister<EntityType<?>> ENTITIES =
            DeferredRegister.create(ForgeRegistries.ENTITY_TYPES, "hypercar");

    /**
     * The first builder arguments come from CarSpec constants, so changing them there changes this
     * type; the final string repeats the namespace and the id v12_apex.
     */
    public static final RegistryObject<EntityType<HypercarEntity>> HYPERCAR = ENTITIES.register("v12_apex",
            () -> EntityType.Builder.m_20704_(HypercarEntity::new, MobCategory.MISC)
                    .m_20699_(CarSpec.HITBOX_WIDTH, CarSpec.HITBOX_HEIGHT)
                    .m_20702_(16)
                    .m_20717_(1)
                    .m_20719_()       // fireImmune
                    .m_20712_("hypercar:v12_apex"));

    /**
     * Fixed at 0.1 by 0.1, and unlike the car its builder also calls m_20698_ before the final id
     * string.
     */
    public static final RegistryObject<EntityType<PaintSplatEntity>> PAINT_SPLAT = ENTITIES.register("paint_splat",
            () -> EntityType.Builder.m_20704_(PaintSplatEntity::new, MobCategory.MISC)
                    .m_20699_(0.1f, 0.1f)
                    .m_20702_(6)
                    .m_20717_(20)
                    .m_20719_()       // fire immune
                    .m_20698_()       // noSummon
                    .m_20712_("hypercar:paint_splat"));

    private ModEntities() {}
}
