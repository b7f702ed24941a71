// Stand-in for Minecraft (not served here): only what the hypercar mod calls.
package net.minecraft.world.item;

import java.util.function.Supplier;
import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.SoundActions;

/** Empties its fluid's source block onto the face the player looks at (5 blocks), handing back an empty bucket. */
public class BucketItem extends Item {
    private final Supplier<? extends Fluid> fluid;

    public BucketItem(Supplier<? extends Fluid> fluid, Properties properties) { super(properties); this.fluid = fluid; }

    public Fluid getFluid() { return fluid.get(); }

    @Override public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        Vec3 eye = player.m_146892_();
        BlockHitResult hit = level.m_45547_(new ClipContext(eye, eye.m_82549_(player.m_20154_().m_82490_(5.0)),
                ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, player));
        if (hit.m_6662_() != HitResult.Type.BLOCK) return InteractionResultHolder.pass(stack);
        BlockPos clicked = UseOnContext.hitBlock(hit);
        BlockPos target = UseOnContext.replaceable(level, clicked) ? clicked : clicked.m_121945_(hit.m_82434_());
        if (!UseOnContext.replaceable(level, target)) return InteractionResultHolder.fail(stack);
        // Minecraft's BucketItem also evaporates water in ultra-warm dimensions and checks that
        // the player may build there; this stub places the source without either check.
        level.m_7731_(target, getFluid().getLegacyBlock().m_49966_(), 11);
        if (!level.f_46443_) {
            SoundEvent sound = getFluid().getFluidType().getSound(SoundActions.BUCKET_EMPTY);
            level.m_6263_(null, target.m_123341_() + 0.5, target.m_123342_() + 0.5, target.m_123343_() + 0.5,
                    sound != null ? sound : SoundEvents.f_11778_, SoundSource.PLAYERS, 1.0f, 1.0f);
        }
        ItemStack back = player.m_150110_().f_35937_ ? stack : new ItemStack(Items.f_42446_);
        return InteractionResultHolder.sidedSuccess(back, level.f_46443_);
    }
}
