// Stand-in for Minecraft (not served here): only what the hypercar mod calls.
package net.minecraft.world.inventory;

import javax.annotation.Nullable;
import net.minecraft.core.NonNullList;
import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.phys.Vec3;

/** Slots over containers plus the stack held on the cursor (carried); clicks move stacks between them. */
public abstract class AbstractContainerMenu {
    public final NonNullList<Slot> f_38839_ = NonNullList.create();
    public final int containerId;
    @Nullable private final MenuType<?> menuType;
    public ItemStack carried = ItemStack.f_41583_;

    protected AbstractContainerMenu(@Nullable MenuType<?> menuType, int containerId) {
        this.menuType = menuType;
        this.containerId = containerId;
    }

    @Nullable public MenuType<?> getType() { return menuType; }

    protected Slot m_38897_(Slot slot) {
        slot.f_40219_ = f_38839_.size();
        f_38839_.add(slot);
        return slot;
    }

    public Slot m_38853_(int index) { return f_38839_.get(index); }

    public void m_6199_(Container container) {}

    /** Closing hands the carried stack back to the player. */
    public void m_6877_(Player player) {
        if (!carried.m_41619_()) giveBack(player, carried);
        carried = ItemStack.f_41583_;
    }

    public abstract boolean m_6875_(Player player);

    public abstract ItemStack m_7648_(Player player, int index);

    /** The menu's block is still the given block and the player is within 8 blocks of its centre. */
    protected static boolean m_38889_(ContainerLevelAccess access, Player player, Block block) {
        return access.evaluate((level, pos) -> level.m_8055_(pos).m_60713_(block)
                && player.m_20238_(new Vec3(pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5)) <= 64.0, true);
    }

    /** Empties the container into the player's inventory (leftovers are dropped at the player). */
    protected void m_150411_(Player player, Container container) {
        for (int i = 0; i < container.m_6643_(); i++) giveBack(player, container.m_8016_(i));
    }

    protected static void giveBack(Player player, ItemStack stack) {
        if (stack.m_41619_()) return;
        if (!player.m_150109_().m_36054_(stack) && !stack.m_41619_()) player.m_19983_(stack);
    }

    /** Merges into same-item stacks of slots [start, end) first, then fills empty slots; true if anything moved. */
    protected boolean m_38903_(ItemStack stack, int start, int end, boolean reverse) {
        boolean moved = false;
        for (int pass = 0; pass < 2; pass++) {
            if (pass == 0 && !stack.isStackable()) continue;
            for (int k = 0; k < end - start && !stack.m_41619_(); k++) {
                Slot slot = f_38839_.get(reverse ? end - 1 - k : start + k);
                ItemStack in = slot.m_7993_();
                if (!slot.m_5857_(stack)) continue;
                if (pass == 0 && !in.m_41619_() && ItemStack.isSameItemSameTags(stack, in)) {
                    int n = Math.min(stack.m_41613_(), slot.getMaxStackSize(stack) - in.m_41613_());
                    if (n > 0) { in.grow(n); stack.m_41774_(n); slot.m_6654_(); moved = true; }
                } else if (pass == 1 && in.m_41619_()) {
                    slot.set(stack.split(slot.getMaxStackSize(stack)));
                    moved = true;
                }
            }
        }
        return moved;
    }

    /** A left click on a slot (take, place, merge or swap with the carried stack), or a shift-click (quick move until done). */
    public void clicked(int index, boolean shift, Player player) {
        if (index < 0 || index >= f_38839_.size()) return;
        Slot slot = f_38839_.get(index);
        if (shift) {
            if (!slot.mayPickup(player)) return;
            ItemStack moved = m_7648_(player, index);
            for (int guard = 0; !moved.m_41619_() && ItemStack.isSameItem(slot.m_7993_(), moved) && guard < 256; guard++) {
                moved = m_7648_(player, index);
            }
            return;
        }
        ItemStack in = slot.m_7993_();
        if (in.m_41619_()) {
            if (!carried.m_41619_() && slot.m_5857_(carried)) slot.set(carried.split(slot.getMaxStackSize(carried)));
        } else if (slot.mayPickup(player)) {
            if (carried.m_41619_()) {
                ItemStack taken = slot.remove(in.m_41613_());
                carried = taken;
                slot.m_142406_(player, taken);
            } else if (slot.m_5857_(carried)) {
                if (ItemStack.isSameItemSameTags(in, carried)) {
                    int n = Math.min(carried.m_41613_(), slot.getMaxStackSize(carried) - in.m_41613_());
                    if (n > 0) { in.grow(n); carried.m_41774_(n); slot.m_6654_(); }
                } else if (carried.m_41613_() <= slot.getMaxStackSize(carried)) {
                    slot.set(carried);
                    carried = in;
                }
            } else if (ItemStack.isSameItemSameTags(in, carried) && carried.m_41613_() + in.m_41613_() <= carried.getMaxStackSize()) {
                ItemStack taken = slot.remove(in.m_41613_());
                carried.grow(taken.m_41613_());
                slot.m_142406_(player, taken);
            }
        }
        if (carried.m_41619_()) carried = ItemStack.f_41583_;
    }
}
