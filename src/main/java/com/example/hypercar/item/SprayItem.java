/*
 * While use is held, each tick ray-casts from the player's eye toward where they look. When
 * f_46443_ is set it only draws mist and keeps the loop sound going; otherwise it places
 * PaintSplatEntity dabs on the block hit and wears the can. The dye lives in the stack's "Dye" int
 * tag, which of writes and getDye reads for the name, colour and re-equip checks. A static map
 * keyed by player UUID keeps the last dab's position, face and tick, so consecutive ticks are
 * joined by in-between dabs. When damage reaches the stack's maximum, the can in hand is swapped
 * for an empty spray.
 */
package com.example.hypercar.item;

import com.example.hypercar.client.fx.CarFx;
import com.example.hypercar.client.sound.SprayLoopSound;
import com.example.hypercar.entity.PaintSplatEntity;
import com.example.hypercar.registry.ModEntities;
import com.example.hypercar.registry.ModItems;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.UseAnim;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

/** Hold use to emit mist and spray paint; the can wears down each tick until it becomes an empty spray. */
public class SprayItem extends Item {
    public static final int USES = 200;
    public static final int TICKS_PER_DAMAGE = 1;
    /**
     * Reach in blocks for both the paint ray and the mist end point when no block is hit.
     */
    public static final double RANGE = 4.5;

    /**
     * Cap on dabs counted inside a box reaching 5 blocks out from each new dab.
     */
    private static final int MAX_DABS_NEAR = 400;
    private static final double STEP = 0.09; // dab spacing along a stroke; keeps paint a continuous line

    public SprayItem(Properties properties) {
        super(properties);
    }

    /** A spray charged with a paint dye. */
    public static ItemStack of(DyeColor dye) {
        ItemStack stack = new ItemStack(ModItems.SPRAY.get());
        stack.m_41784_().m_128405_("Dye", dye.m_41060_());
        return stack;
    }

    public static DyeColor getDye(ItemStack stack) {
        CompoundTag tag = stack.m_41783_();
        // A stack with no tag reads dye id 0.
        return DyeColor.m_41053_(tag == null ? 0 : tag.m_128451_("Dye"));
    }

    @Override
    public Component m_7626_(ItemStack stack) {
        // Fills the translation from m_5671_ with the colour key built as "color.minecraft." plus
        // the dye's m_41065_ name.
        return Component.m_237110_(m_5671_(stack), Component.m_237115_("color.minecraft." + getDye(stack).m_41065_()));
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        // Only starts use on this hand and returns the stack unchanged; painting and wear happen
        // per tick in m_5929_.
        player.m_6672_(hand);
        return InteractionResultHolder.m_19096_(player.m_21120_(hand));
    }

    @Override
    public int m_8105_(ItemStack stack) {
        return 72000;
    }

    @Override
    public UseAnim m_6164_(ItemStack stack) {
        return UseAnim.NONE;
    }

    @Override
    public boolean shouldCauseReequipAnimation(ItemStack oldStack, ItemStack newStack, boolean slotChanged) {
        // Damage changes every tick while spraying, so this returns true only on a slot change, an
        // item change or a different dye, and the animation does not replay on every tick.
        return slotChanged || oldStack.m_41720_() != newStack.m_41720_() || getDye(oldStack) != getDye(newStack);
    }

    @Override
    public void m_5929_(Level level, LivingEntity user, ItemStack stack, int remaining) {
        // Only players spray; any other user gets no mist, paint or wear.
        if (!(user instanceof Player player)) return;
        RandomSource random = player.m_217043_();
        Vec3 eye = player.m_146892_();
        // Aim jitters slightly each tick.
        Vec3 dir = player.m_20154_()
                .m_82520_((random.m_188500_() - 0.5) * 0.03, (random.m_188500_() - 0.5) * 0.03, (random.m_188500_() - 0.5) * 0.03)
                .m_82541_();
        // The ray is clipped against block colliders out to RANGE and ignores fluids.
        BlockHitResult hit = level.m_45547_(new ClipContext(eye, eye.m_82549_(dir.m_82490_(RANGE)),
                ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, player));
        boolean onBlock = hit.m_6662_() == HitResult.Type.BLOCK;
        int rgb = getDye(stack).m_41071_();

        if (level.f_46443_) {
            // Mist stream from the nozzle to where it lands.
            Vec3 nozzle = eye.m_82549_(player.m_20154_().m_82490_(0.6)).m_82520_(0.0, -0.25, 0.0);
            Vec3 landing = onBlock ? hit.m_82450_() : eye.m_82549_(dir.m_82490_(RANGE));
            Vec3 seg = landing.m_82546_(nozzle);
            // The floor of 0.2 avoids dividing by a near-zero length. Mist velocity is the unit
            // direction times 0.4, so a segment of (2, 0, 0) gives (0.4, 0, 0).
            double segLen = Math.max(0.2, seg.m_82553_());
            CarFx.mist(nozzle.f_82479_, nozzle.f_82480_, nozzle.f_82481_,
                    seg.f_82479_ / segLen * 0.4, seg.f_82480_ / segLen * 0.4, seg.f_82481_ / segLen * 0.4, rgb);
            if (onBlock) {
                CarFx.mist(landing.f_82479_, landing.f_82480_, landing.f_82481_, 0, 0, 0, rgb);
            }
            SprayLoopSound.ensure(player);
            return;
        }

        if (onBlock) {
            ServerLevel serverLevel = (ServerLevel) level;
            Vec3 loc = hit.m_82450_();
            Direction face = hit.m_82434_();
            // Fill the gap since last tick so a fast sweep still draws a continuous line.
            Last last = LAST.get(player.m_20148_());
            // Gaps are filled only when the last dab was on the same face, at most 3 ticks ago and
            // under 3 blocks away; otherwise the stroke restarts with a single dab.
            if (last != null && last.face == face && level.m_46467_() - last.tick <= 3
                    && last.pos.m_82554_(loc) < 3.0) {
                double dist = last.pos.m_82554_(loc);
                // Only the interior points s/steps for s = 1 to steps-1 get dabs, since the two
                // ends are the previous dab and the current one. For example, a 0.5 gap gives
                // ceil(5.56) = 6 steps and 5 dabs in between.
                int steps = (int) Math.ceil(dist / STEP);
                for (int s = 1; s < steps; s++) {
                    placeDab(serverLevel, last.pos.m_165921_(loc, (double) s / steps), face, rgb);
                }
            }
            placeDab(serverLevel, loc, face, rgb);
            // Stored after placing, so the next tick interpolates from this point.
            LAST.put(player.m_20148_(), new Last(loc, face, level.m_46467_()));
        }
        // TICKS_PER_DAMAGE is 1, so every tick on which flag f_35937_ is clear adds one damage.
        if (!player.m_150110_().f_35937_ && remaining % TICKS_PER_DAMAGE == 0) {
            stack.m_41721_(stack.m_41773_() + 1);
            if (stack.m_41773_() >= stack.m_41776_()) {
                // Puts an EMPTY_SPRAY into the hand from m_7655_ in place of the worn can, then
                // calls m_5810_.
                player.m_21008_(player.m_7655_(), new ItemStack(ModItems.EMPTY_SPRAY.get()));
                player.m_5810_();
            }
        }
    }

    /**
     * One entry per player UUID, overwritten on every tick that paints a block.
     */
    private static final Map<UUID, Last> LAST = new HashMap<>();

    private record Last(Vec3 pos, Direction face, long tick) {}

    /** Repaint a nearby dab on the same face, or place a new one unless the area is at its cap. */
    private static void placeDab(ServerLevel level, Vec3 loc, Direction face, int rgb) {
        // Lift the dab slightly off the block face.
        Vec3 p = loc.m_82520_(face.m_122429_() * 0.004, face.m_122430_() * 0.004, face.m_122431_() * 0.004);
        // Any dab within 0.08 of the lifted point on the same face counts as this spot.
        AABB box = new AABB(p, p).m_82400_(0.08);
        List<PaintSplatEntity> same = level.m_6443_(PaintSplatEntity.class, box, e -> e.getFace() == face);
        if (!same.isEmpty()) {
            // Only the first match is recoloured, and any other overlapping dabs keep their
            // colour.
            same.get(0).repaint(rgb);
            return;
        }
        // Never add more than MAX_DABS_NEAR within 5 blocks.
        if (level.m_45976_(PaintSplatEntity.class, new AABB(p, p).m_82400_(5.0)).size() >= MAX_DABS_NEAR) {
            return;
        }
        PaintSplatEntity dab = ModEntities.PAINT_SPLAT.get().m_20615_(level);
        if (dab != null) {
            dab.m_7678_(p.f_82479_, p.f_82480_, p.f_82481_, 0, 0);
            dab.setup(rgb, face);
            level.m_7967_(dab);
        }
    }
}
