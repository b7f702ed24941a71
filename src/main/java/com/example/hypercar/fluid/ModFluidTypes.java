/*
 * Registers two Forge fluid types, oil and gasoline, in a deferred register under the "hypercar"
 * namespace. Each type is built lazily by a supplier that gives both fluids the same physical
 * settings and bucket sounds, so only the description id and the textures differ. The client side
 * learns which still and flowing textures to draw through an extension that the type supplies.
 */
package com.example.hypercar.fluid;

import java.util.function.Consumer;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvents;
import net.minecraftforge.client.extensions.common.IClientFluidTypeExtensions;
import net.minecraftforge.common.SoundActions;
import net.minecraftforge.fluids.FluidType;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class ModFluidTypes {

    /**
     * This must stay above OIL and GASOLINE, because static fields initialise in order and
     * register() calls FLUID_TYPES, which would still be null if it were declared later.
     */
    public static final DeferredRegister<FluidType> FLUID_TYPES =
            DeferredRegister.create(ForgeRegistries.Keys.FLUID_TYPES, "hypercar");

    /**
     * For example, "oil" yields the textures hypercar:block/oil_still and hypercar:block/oil_flow.
     */
    public static final RegistryObject<FluidType> OIL = register("oil", "block.hypercar.oil");
    public static final RegistryObject<FluidType> GASOLINE = register("gasoline", "block.hypercar.gasoline");

    /**
     * Registers a fluid type under {@code name}, textured with
     * {@code block/<name>_still} and {@code block/<name>_flow}.
     */
    private static RegistryObject<FluidType> register(String name, String descriptionId) {
        // These are built once per call and captured by the anonymous client extension, so each
        // fluid type keeps its own texture pair.
        ResourceLocation still = new ResourceLocation("hypercar", "block/" + name + "_still");
        ResourceLocation flow = new ResourceLocation("hypercar", "block/" + name + "_flow");
        // The supplier runs only when the register fires, so the FluidType object is created at
        // registration time rather than when the class loads.
        return FLUID_TYPES.register(name, () -> new FluidType(FluidType.Properties.create()
                .descriptionId(descriptionId)
                .density(1000)
                .viscosity(1000)
                .canSwim(true)
                .canDrown(true)
                .supportsBoating(true)
                .sound(SoundActions.BUCKET_FILL, SoundEvents.f_11781_)
                .sound(SoundActions.BUCKET_EMPTY, SoundEvents.f_11778_)) {
            // The client calls this to obtain the extension whose getters report the captured
            // textures.
            @Override
            public void initializeClient(Consumer<IClientFluidTypeExtensions> consumer) {
                consumer.accept(new IClientFluidTypeExtensions() {
                    @Override
                    public ResourceLocation getStillTexture() {
                        return still;
                    }

                    @Override
                    public ResourceLocation getFlowingTexture() {
                        return flow;
                    }
                });
            }
        });
    }

    private ModFluidTypes() {
    }
}
