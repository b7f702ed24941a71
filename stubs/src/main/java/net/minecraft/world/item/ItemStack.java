// Stand-in for Minecraft (not served here): only what the hypercar mod calls.
package net.minecraft.world.item;

import java.util.Objects;
import javax.annotation.Nullable;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;

/** An item, a count, a damage value and an optional tag. EMPTY (and any stack of count 0) is empty. */
public final class ItemStack {
    public static final ItemStack f_41583_ = new ItemStack((ItemLike) null, 0);

    private final Item item;
    private int count;
    /**
     * Damage is a field of its own here, while Minecraft keeps it under the tag's Damage key, so
     * in this stub m_41783_ never carries it.
     */
    private int damage;
    @Nullable private CompoundTag tag;

    public ItemStack(ItemLike like) { this(like, 1); }

    public ItemStack(ItemLike like, int count) {
        Item i = like == null ? null : like.m_5456_();
        this.item = i != null && i == Items.AIR ? null : i;
        this.count = count;
    }

    public boolean m_41619_() { return item == null || count <= 0; }
    public Item m_41720_() { return m_41619_() ? Items.AIR : item; }
    public boolean m_150930_(Item i) { return m_41720_() == i; }
    public boolean is(Item i) { return m_150930_(i); }
    public int m_41613_() { return m_41619_() ? 0 : count; }
    public void setCount(int n) { if (this != f_41583_) count = n; }
    public void grow(int n) { setCount(count + n); }
    public void m_41774_(int n) { grow(-n); }
    public int m_41773_() { return damage; }
    public void m_41721_(int d) { if (this != f_41583_) damage = Math.max(0, d); }
    public int m_41776_() { return m_41720_().getMaxDamage(); }
    public int getMaxStackSize() { return m_41720_().getMaxStackSize(); }
    public boolean isStackable() { return getMaxStackSize() > 1 && !(m_41776_() > 0 && damage > 0); }
    @Nullable public CompoundTag m_41783_() { return tag; }
    public void setTag(@Nullable CompoundTag t) { if (this != f_41583_) tag = t; }

    public CompoundTag m_41784_() {
        if (tag == null) setTag(new CompoundTag());
        return tag == null ? new CompoundTag() : tag;
    }

    public ItemStack m_41777_() {
        if (m_41619_()) return f_41583_;
        ItemStack c = new ItemStack(item, count);
        c.damage = damage;
        c.tag = tag == null ? null : tag.copy();
        return c;
    }

    /** Takes up to n items off this stack into a new stack. */
    public ItemStack split(int n) {
        int k = Math.min(n, m_41613_());
        if (k <= 0) return f_41583_;
        ItemStack part = m_41777_();
        part.setCount(k);
        m_41774_(k);
        return part;
    }

    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) { return m_41720_().m_7203_(level, player, hand); }
    public InteractionResult useOn(UseOnContext context) { return m_41720_().m_6225_(context); }

    public static boolean isSameItem(ItemStack a, ItemStack b) { return a.m_41720_() == b.m_41720_(); }
    public static boolean isSameItemSameTags(ItemStack a, ItemStack b) {
        return isSameItem(a, b) && a.damage == b.damage && Objects.equals(a.tag, b.tag);
    }
    public static boolean matches(ItemStack a, ItemStack b) {
        if (a.m_41619_() || b.m_41619_()) return a.m_41619_() && b.m_41619_();
        return a.count == b.count && isSameItemSameTags(a, b);
    }

    /** "count id{tag}", plus " damage d/max" when worn. */
    @Override public String toString() {
        if (m_41619_()) return "0 minecraft:air";
        // Minecraft prints only the count and item; the tag and damage parts are extra in this
        // stub.
        return count + " " + item + (tag == null ? "" : tag.toString()) + (damage > 0 ? " damage " + damage + "/" + m_41776_() : "");
    }
}
