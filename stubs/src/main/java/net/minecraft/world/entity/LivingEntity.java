// Stand-in for Minecraft (not served here): only what the hypercar mod calls.
package net.minecraft.world.entity;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingEvent;

public class LivingEntity extends Entity {
    private static final EntityDataAccessor<Float> DATA_HEALTH =
            SynchedEntityData.m_135353_(LivingEntity.class, EntityDataSerializers.f_135029_);

    private final Map<Attribute, Double> attributes = new HashMap<>();
    public float yBodyRot, yHeadRot;
    public int hurtTime, deathTime, invulnerableTime;
    private float lastHurt;
    private ItemStack mainHand = ItemStack.f_41583_, offHand = ItemStack.f_41583_;
    private ItemStack useItem = ItemStack.f_41583_;
    private int useItemRemaining;
    private InteractionHand usedHand = InteractionHand.MAIN_HAND;

    public LivingEntity(EntityType<?> type, Level level) {
        super(type, level);
        setHealth(getMaxHealth());
    }

    @Override protected void m_8097_() { f_19804_.m_135372_(DATA_HEALTH, 1.0f); }
    @Override protected void m_7378_(CompoundTag tag) { if (tag.m_128441_("Health")) setHealth(tag.m_128457_("Health")); }
    @Override protected void m_7380_(CompoundTag tag) { tag.m_128350_("Health", getHealth()); }

    // ---- health and attributes ----
    public final float getHealth() { return m_21223_(); }
    public float m_21223_() { return f_19804_.m_135370_(DATA_HEALTH); }
    public void setHealth(float h) { f_19804_.m_135381_(DATA_HEALTH, Math.max(0f, Math.min(h, getMaxHealth()))); }
    public float getMaxHealth() { return (float) m_21133_(Attributes.MAX_HEALTH); }
    /**
     * An attribute's value is only its base or default here, with no modifiers, whereas Minecraft
     * works out the value from an attribute map that applies modifiers.
     */
    public double m_21133_(Attribute a) { return attributes.getOrDefault(a, a.getDefaultValue()); }
    public void setAttributeBase(Attribute a, double v) { attributes.put(a, v); }
    @Override public boolean m_6084_() { return super.m_6084_() && getHealth() > 0; }

    @Override public void m_5618_(float v) { yBodyRot = v; }
    @Override public void m_5616_(float v) { yHeadRot = v; }

    /**
     * Health loses the amount unchanged, with no armor, effect or absorption reduction and no
     * knockback, all of which Minecraft's hurt applies; only the invulnerability window and the
     * last-hurt difference are kept.
     */
    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        if (m_9236_().isClientSide || m_213877_() || getHealth() <= 0 || amount <= 0) return false;
        float dealt = amount;
        if (invulnerableTime > 10) {
            if (amount <= lastHurt) return false;
            dealt = amount - lastHurt;
        } else {
            invulnerableTime = 20;
            hurtTime = 10;
        }
        lastHurt = amount;
        setHealth(getHealth() - dealt);
        if (getHealth() <= 0) die(source);
        return true;
    }

    /** Runtime: health reached zero (server). */
    protected void die(DamageSource source) { m_9236_().m_7605_(this, (byte) 3); }

    @Override
    public void m_7822_(byte id) {
        if (id == 3) setHealth(0);
        super.m_7822_(id);
    }

    // ---- tick ----
    @Override
    public void m_8119_() {
        if (MinecraftForge.EVENT_BUS.post(new LivingEvent.LivingTickEvent(this))) return;
        super.m_8119_();
        if (!m_9236_().isClientSide) serverStep();
        updateUsingItem();
    }

    private void serverStep() {
        if (hurtTime > 0) hurtTime--;
        if (invulnerableTime > 0) invulnerableTime--;
        if (getHealth() <= 0) {
            if (++deathTime >= 20) m_142687_(RemovalReason.KILLED);
            return;
        }
        if (m_20159_()) return;
        boolean water = m_20069_();
        m_6478_(MoverType.SELF, m_20184_());
        Vec3 d = m_20184_();
        double fr = water ? 0.8 : m_20096_() ? 0.546 : 0.91;
        double vy = m_20068_() ? d.y * 0.98 : water ? d.y * 0.8 - 0.02 : (d.y - 0.08) * 0.98;
        double vx = d.x * fr, vz = d.z * fr;
        m_20334_(Math.abs(vx) < 0.003 ? 0 : vx, vy, Math.abs(vz) < 0.003 ? 0 : vz);
    }

    @Override
    protected void dismountedFrom(Entity v) {
        if (m_9236_().isClientSide || v.m_213877_()) return;
        Vec3 p = v.m_7688_(this);
        m_6034_(p.x, p.y, p.z);
    }

    // ---- hands and item use ----
    public ItemStack m_21120_(InteractionHand hand) { return hand == InteractionHand.MAIN_HAND ? mainHand : offHand; }
    public void m_21008_(InteractionHand hand, ItemStack stack) {
        if (hand == InteractionHand.MAIN_HAND) mainHand = stack; else offHand = stack;
    }

    public void m_6672_(InteractionHand hand) {
        ItemStack s = m_21120_(hand);
        if (s.m_41619_() || m_6117_()) return;
        useItem = s;
        usedHand = hand;
        useItemRemaining = s.m_41720_().m_8105_(s);
    }

    private void updateUsingItem() {
        if (!m_6117_()) return;
        ItemStack held = m_21120_(usedHand);
        if (held.m_41619_() || held.m_41720_() != useItem.m_41720_()) { m_5810_(); return; }
        useItem = held;
        held.m_41720_().m_5929_(m_9236_(), this, held, useItemRemaining);
        // When the count runs out the use is only cleared; Minecraft instead calls the item's
        // finish-using step, so an item's finished-use effect never happens here.
        if (m_6117_() && --useItemRemaining <= 0) m_5810_();
    }

    public InteractionHand m_7655_() { return usedHand; }
    public boolean m_6117_() { return !useItem.m_41619_(); }
    public ItemStack m_21211_() { return useItem; }
    public void m_5810_() {
        useItem = ItemStack.f_41583_;
        useItemRemaining = 0;
    }
}
