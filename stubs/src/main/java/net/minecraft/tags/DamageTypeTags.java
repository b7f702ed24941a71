// Stand-in for Minecraft (not served here): only what the hypercar mod calls.
package net.minecraft.tags;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.damagesource.DamageType;

public final class DamageTypeTags {
    public static final ResourceKey<Registry<DamageType>> REGISTRY = ResourceKey.createRegistryKey(new ResourceLocation("minecraft", "damage_type"));
    /**
     * Holds only GENERIC_KILL; vanilla's tag also holds out_of_world.
     */
    public static final TagKey<DamageType> f_268738_ =
            TagKey.create(REGISTRY, new ResourceLocation("minecraft", "bypasses_invulnerability")).bind(DamageSources.GENERIC_KILL);

    private DamageTypeTags() {}
}
