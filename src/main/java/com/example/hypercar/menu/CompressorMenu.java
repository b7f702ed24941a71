/*
 * Builds a four-slot paint station: every change to the three input slots recomputes a dyed spray
 * in the result slot, and taking that result consumes the inputs. The input container reports each
 * change to m_6199_, which is the only place the result is refreshed. Shift-click moves stacks
 * between the input, result and 36 player slots by menu index range. On close, the player and the
 * input container are passed to m_150411_ through the level access.
 */
package com.example.hypercar.menu;

import com.example.hypercar.item.SprayItem;
import com.example.hypercar.registry.ModBlocks;
import com.example.hypercar.registry.ModItems;
import com.example.hypercar.registry.ModMenus;

import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.DyeItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

/**
 * Paint station: a water bucket, 1 dye, and 1 empty spray yield the dyed spray.
 * The water bucket is handed back empty.
 */
public class CompressorMenu extends AbstractContainerMenu {
    public static final int SLOT_SPRAY = 0;
    public static final int SLOT_WATER = 1;
    public static final int SLOT_DYE = 2;
    public static final int SLOT_RESULT = 3;

    private final ContainerLevelAccess access;
    /**
     * Overriding m_6596_ routes every input change to m_6199_, so the result slot follows the
     * inputs.
     */
    private final SimpleContainer input = new SimpleContainer(3) {
        @Override
        public void m_6596_() {
            super.m_6596_();
            CompressorMenu.this.m_6199_(this);
        }
    };
    /**
     * A separate container, so writing the result never triggers recomputation in m_6199_.
     */
    private final SimpleContainer result = new SimpleContainer(1);

    public CompressorMenu(int id, Inventory inv) {
        this(id, inv, ContainerLevelAccess.f_39287_);
    }

    public CompressorMenu(int id, Inventory inv, ContainerLevelAccess access) {
        super(ModMenus.COMPRESSOR.get(), id);
        this.access = access;
        // Menu slots 0 to 2 are the input indices SLOT_SPRAY, SLOT_WATER and SLOT_DYE, and the
        // result becomes menu slot 3, which matches SLOT_RESULT as used by m_7648_.
        m_38897_(new Slot(input, SLOT_SPRAY, 56, 20) {
            @Override
            public boolean m_5857_(ItemStack stack) {
                return stack.m_150930_(ModItems.EMPTY_SPRAY.get());
            }
        });
        m_38897_(new Slot(input, SLOT_WATER, 38, 54) {
            @Override
            public boolean m_5857_(ItemStack stack) {
                return stack.m_150930_(Items.f_42447_);
            }
        });
        m_38897_(new Slot(input, SLOT_DYE, 74, 54) {
            @Override
            public boolean m_5857_(ItemStack stack) {
                return stack.m_41720_() instanceof DyeItem;
            }
        });
        // Players cannot place items here; the slot is filled only by computeResult.
        m_38897_(new Slot(result, 0, 124, 37) {
            @Override
            public boolean m_5857_(ItemStack stack) {
                return false;
            }

            @Override
            public void m_142406_(Player player, ItemStack stack) {
                // Inputs are consumed before the base handling. That changes input, so the result
                // is recomputed from what remains.
                consumeInputs();
                super.m_142406_(player, stack);
            }
        });
        // Inventory indices 9 to 35 become menu slots 4 to 30 and hotbar indices 0 to 8 become 31
        // to 39, on an 18-pixel grid.
        for (int r = 0; r < 3; r++) {
            for (int c = 0; c < 9; c++) {
                m_38897_(new Slot(inv, c + r * 9 + 9, 8 + c * 18, 96 + r * 18));
            }
        }
        for (int c = 0; c < 9; c++) {
            m_38897_(new Slot(inv, c, 8 + c * 18, 154));
        }
    }

    /** One spray, one bucket (returns a bucket), and one dye. */
    private void consumeInputs() {
        input.m_8020_(SLOT_SPRAY).m_41774_(1);
        input.m_8020_(SLOT_DYE).m_41774_(1);
        // The water slot is overwritten with a single f_42446_ stack whatever its count was,
        // rather than shrunk.
        input.m_6836_(SLOT_WATER, new ItemStack(Items.f_42446_));
    }

    private ItemStack computeResult() {
        ItemStack spray = input.m_8020_(SLOT_SPRAY);
        ItemStack water = input.m_8020_(SLOT_WATER);
        ItemStack dye = input.m_8020_(SLOT_DYE);
        // All three inputs must match, though their counts are not checked; the spray's colour
        // comes from the dye's m_41089_.
        if (spray.m_150930_(ModItems.EMPTY_SPRAY.get())
                && water.m_150930_(Items.f_42447_)
                && dye.m_41720_() instanceof DyeItem d) {
            return SprayItem.of(d.m_41089_());
        }
        return ItemStack.f_41583_;
    }

    @Override
    public void m_6199_(Container container) {
        super.m_6199_(container);
        // Only changes to input recompute the result.
        if (container == input) {
            result.m_6836_(0, computeResult());
        }
    }

    @Override
    public void m_6877_(Player player) {
        super.m_6877_(player);
        // Passes only the input container to m_150411_, and only when the access provides a level
        // and position; the result slot is not included.
        access.m_39292_((level, pos) -> m_150411_(player, input));
    }

    @Override
    public boolean m_6875_(Player player) {
        // Valid only while m_38889_ accepts the player for a COMPRESSOR block at the access
        // position.
        return m_38889_(access, player, ModBlocks.COMPRESSOR.get());
    }

    @Override
    public ItemStack m_7648_(Player player, int index) {
        ItemStack ret = ItemStack.f_41583_;
        Slot slot = this.f_38839_.get(index);
        if (slot == null || !slot.m_6657_()) return ret;
        ItemStack stack = slot.m_7993_();
        ret = stack.m_41777_();
        // Result items go to menu slots 4 to 39 with true as the last argument, inputs go to the
        // same range with false, and player items go to menu slots 0 to 2, where each slot's item
        // check decides what fits.
        if (index == SLOT_RESULT) {
            if (!this.m_38903_(stack, 4, 40, true)) return ItemStack.f_41583_;
        } else if (index < 3) {
            if (!this.m_38903_(stack, 4, 40, false)) return ItemStack.f_41583_;
        } else if (!this.m_38903_(stack, SLOT_SPRAY, 3, false)) {
            return ItemStack.f_41583_;
        }
        if (stack.m_41619_()) {
            slot.m_269060_(ItemStack.f_41583_);
        } else {
            slot.m_6654_();
        }
        // Returns empty when nothing moved; otherwise the slot's m_142406_ runs, and for the
        // result slot that consumes the inputs.
        if (stack.m_41613_() == ret.m_41613_()) return ItemStack.f_41583_;
        slot.m_142406_(player, ret);
        return ret;
    }
}
