/*
 * Spawns a HypercarEntity one block out from the clicked face of the clicked block, set up from
 * this key's model and from the stack's tag. The car gets its model first, then paint and fuel
 * from the tag, then its position and the player's yaw. It is only added to the level once the
 * m_45786_ check passes, so a failed check leaves the key stack untouched.
 */
package com.example.hypercar.item;

import com.example.hypercar.entity.CarModel;
import com.example.hypercar.entity.HypercarEntity;
import com.example.hypercar.registry.ModEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;

/**
 * Key used to spawn a car next to the clicked block. Reads "Color" (paint index) and "Fuel"
 * from its CompoundTag. Each key spawns its own car model. Not consumed in creative.
 */
public class HypercarKeyItem extends Item {
    /**
     * Fixed per item instance, so a given registered key always spawns the same model.
     */
    private final CarModel model;

    public HypercarKeyItem(Properties properties) {
        // Keys built without an explicit model default to V12_APEX.
        this(properties, CarModel.V12_APEX);
    }

    public HypercarKeyItem(Properties properties, CarModel model) {
        super(properties);
        this.model = model;
    }

    @Override
    public InteractionResult m_6225_(UseOnContext ctx) {
        Level level = ctx.m_43725_();
        // When f_46443_ is set, the method reports SUCCESS without creating or spending anything.
        if (level.f_46443_) return InteractionResult.SUCCESS;

        Player player = ctx.m_43723_();
        // Offsets the clicked block by one step along the clicked face; for example, clicking the
        // top of a block at (10, 64, 5) targets (10, 65, 5).
        BlockPos pos = ctx.m_8083_().m_121945_(ctx.m_43719_());

        HypercarEntity car = ModEntities.HYPERCAR.get().m_20615_(level);
        if (car == null) return InteractionResult.FAIL;
        car.setModel(model);

        ItemStack stack = ctx.m_43722_();
        CompoundTag tag = stack.m_41783_();
        // A stored Color always wins. Only a SOLO key with no Color gets index 8, and other models
        // keep whatever paint the entity starts with.
        if (tag != null && tag.m_128441_("Color")) {
            car.setColorIndex(tag.m_128451_("Color"));
        } else if (model == CarModel.SOLO) {
            car.setColorIndex(8); // Solo's default paint index
        }
        if (tag != null && tag.m_128441_("Fuel")) {
            car.setFuel(tag.m_128457_("Fuel"));
        }

        // The car takes the player's heading.
        float yaw = player != null ? player.m_146908_() : 0f;
        // Adding 0.5 centres the car on the target block in X and Z, and pitch is always 0.
        car.m_7678_(pos.m_123341_() + 0.5, pos.m_123342_(), pos.m_123343_() + 0.5, yaw, 0f);

        if (!level.m_45786_(car)) {
            if (player != null) {
                player.m_5661_(Component.m_237113_("Not enough space."), true);
            }
            return InteractionResult.FAIL;
        }

        level.m_7967_(car);
        // The stack shrinks only after the car is added, and with no player one key is always used
        // up.
        if (player == null || !player.m_150110_().f_35937_) {
            stack.m_41774_(1);
        }
        return InteractionResult.CONSUME;
    }
}
