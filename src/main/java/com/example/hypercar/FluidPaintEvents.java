package com.example.hypercar;

import com.example.hypercar.entity.PaintSplatEntity;
import com.example.hypercar.fluid.ModFluidTypes;

import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Fluid and splat interactions:
 *  - A water bucket used near paint splats washes them away.
 *  - Entering, moving through and leaving oil or gasoline plays splash and
 *    swim sounds, pitched lower for oil and higher for gasoline.
 */
@Mod.EventBusSubscriber(modid = "hypercar", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class FluidPaintEvents {

    /**
     * Liquid each entity is currently in: 1 = oil, 2 = gasoline.
     * Weak-keyed, so entries vanish with the entity.
     */
    private static final Map<Entity, Integer> IN_FLUID = new WeakHashMap<>();

    private FluidPaintEvents() {}

    // ========================================================================
    // Bucket touches paint → remove it
    // ========================================================================
    @SubscribeEvent
    public static void onWaterBucket(PlayerInteractEvent.RightClickItem event) {
        Player player = event.getEntity();
        // Sneaking skips the wash entirely, so a shift-use keeps normal bucket behaviour.
        if (!event.getItemStack().is(Items.WATER_BUCKET) || player.isShiftKeyDown()) return;

        Level level = event.getLevel();
        Vec3 start = player.getEyePosition();
        Vec3 end = start.add(player.getLookAngle().scale(4.5));
        // The ray ignores fluids and stops at the first collision shape within 4.5 blocks of the
        // eyes.
        BlockHitResult hit = level.clip(new ClipContext(start, end,
                ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, player));
        // On a miss the search is centred on the far end of the ray, in mid-air.
        Vec3 center = hit.getType() == HitResult.Type.BLOCK ? hit.getLocation() : end;

        // Inflating a zero-size box by 1.1 gives a 2.2-block cube around the point.
        List<PaintSplatEntity> splats = level.getEntitiesOfClass(PaintSplatEntity.class,
                new AABB(center, center).inflate(1.1));
        // With no splats in range the event is left alone and the bucket places water as usual.
        if (splats.isEmpty()) return;

        // Both sides find the same splats, but only the server discards them and plays effects.
        if (!level.isClientSide) {
            splats.forEach(Entity::discard);
            // Real water sound so it's obvious cause and effect.
            level.playSound(null, center.x, center.y, center.z,
                    SoundEvents.BUCKET_EMPTY, SoundSource.PLAYERS, 0.7f, 1.3f);
            // Only a ServerLevel can broadcast particles to clients.
            if (level instanceof ServerLevel sl) {
                sl.sendParticles(ParticleTypes.SPLASH, center.x, center.y, center.z,
                        24, 0.5, 0.3, 0.5, 0.05);
            }
        }
        // Cancelling on both sides stops the water from being placed. The client gets SUCCESS so
        // the arm swings, the server gets CONSUME.
        event.setCancellationResult(InteractionResult.sidedSuccess(level.isClientSide));
        event.setCanceled(true);
    }

    // ========================================================================
    // Oil & gasoline: enter splash, sloshing, exit drip
    // ========================================================================
    @SubscribeEvent
    public static void onLivingTick(LivingEvent.LivingTickEvent event) {
        LivingEntity e = event.getEntity();
        // State is kept server-side only, so the map is only touched from server ticks.
        if (e.level().isClientSide || e.isSpectator()) return;

        // Which liquid is this entity in right now?
        int now = e.isInFluidType(ModFluidTypes.OIL.get()) ? 1
                : e.isInFluidType(ModFluidTypes.GASOLINE.get()) ? 2 : 0;
        int before = IN_FLUID.getOrDefault(e, 0);
        // This keeps entities that never touched either liquid out of the map.
        if (now == 0 && before == 0) return;

        // On the exit tick now is 0, so the pitch comes from the liquid just left.
        float pitch = (now != 0 ? now : before) == 1 ? 0.75f : 1.10f; // oil deep, gas sharp

        // Going straight from oil to gasoline is neither entry nor exit. It falls through to the
        // sloshing branch with the new pitch.
        if (now != 0 && before == 0) {
            // Entry splash. No clean water-enter event exists for custom fluids,
            // so the first tick submerged plays for everything (mobs included).
            float vol = (float) Math.min(1.2, 0.5 + Math.abs(e.getDeltaMovement().y) * 1.5);
            play(e, SoundEvents.PLAYER_SPLASH, vol, pitch);
            play(e, SoundEvents.PLAYER_SPLASH_HIGH_SPEED, vol * 0.4f, pitch);
        } else if (now == 0 && before != 0) {
            // Climbing out, dripping off.
            play(e, SoundEvents.PLAYER_SPLASH, 0.35f, pitch + 0.2f);
        } else if (now != 0 && e.tickCount % 9 == 0) {
            // Slow rhythmic sloshing while you move around in it.
            double sp = e.getDeltaMovement().horizontalDistance();
            // Volume reaches its 0.5 cap at 0.2 blocks per tick horizontally.
            if (sp > 0.05) {
                play(e, SoundEvents.PLAYER_SWIM, (float) Math.min(0.5, sp * 2.5), pitch);
            }
        }

        // Stored after the sounds so next tick compares against this tick. Removal on exit keeps
        // only submerged entities.
        if (now == 0) IN_FLUID.remove(e); else IN_FLUID.put(e, now);
    }

    private static void play(Entity e, SoundEvent sound, float volume, float pitch) {
        // A null player means everyone nearby hears it, including the entity itself.
        e.level().playSound(null, e.getX(), e.getY(), e.getZ(), sound,
                e instanceof Player ? SoundSource.PLAYERS : SoundSource.NEUTRAL, volume, pitch);
    }
}
