// Stand-in for Minecraft (not served here): only what the hypercar mod calls.
package net.minecraft.world.entity.item;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/** A dropped stack: falls, and a player touching it after the pickup delay takes it. */
public class ItemEntity extends Entity {
    private ItemStack stack = ItemStack.f_41583_;
    public int pickupDelay = 10;

    public ItemEntity(EntityType<? extends ItemEntity> type, Level level) { super(type, level); }

    public ItemEntity(Level level, double x, double y, double z, ItemStack stack) {
        this(EntityType.ITEM, level);
        this.stack = stack;
        m_7678_(x, y, z, 0f, 0f);
    }

    public ItemStack getItem() { return stack; }

    @Override protected void m_8097_() {}
    /**
     * Only the pickup delay is saved and loaded, while Minecraft also stores the stack and the
     * age; there is no age here, so an item never despawns.
     */
    @Override protected void m_7378_(CompoundTag tag) { pickupDelay = tag.m_128451_("PickupDelay"); }
    @Override protected void m_7380_(CompoundTag tag) { tag.m_128405_("PickupDelay", pickupDelay); }

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (m_9236_().isClientSide) return;
        Vec3 d = m_20184_();
        m_20334_(d.x, d.y - 0.04, d.z);
        m_6478_(MoverType.SELF, m_20184_());
        d = m_20184_();
        double f = m_20096_() ? 0.5 : 0.98;
        m_20334_(d.x * f, d.y * 0.98, d.z * f);
        if (pickupDelay > 0) { pickupDelay--; return; }
        if (stack.m_41619_()) { m_146870_(); return; }
        for (Player p : m_9236_().m_6443_(Player.class, m_20191_().m_82377_(1.0, 0.5, 1.0), p -> p.m_6084_())) {
            if (p.m_150109_().m_36054_(stack) || stack.m_41619_()) { m_146870_(); return; }
        }
    }

    @Override public String toString() { return super.toString() + " " + stack; }
}
