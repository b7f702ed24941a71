// Stand-in for Minecraft (not served here): only what the hypercar mod calls.
package net.minecraft.world.entity.player;

import java.util.OptionalInt;
import javax.annotation.Nullable;
import net.minecraft.network.chat.Component;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class Player extends LivingEntity {
    public final Inventory inventory = new Inventory(this);
    public final Abilities abilities = new Abilities();
    @Nullable public AbstractContainerMenu containerMenu;
    @Nullable public Component lastMessage;
    public boolean lastMessageOnActionBar;
    public boolean sneaking;
    private ItemStack offhand = ItemStack.f_41583_;

    public Player(EntityType<?> type, Level level) { super(type, level); }

    public Abilities m_150110_() { return abilities; }
    public Inventory m_150109_() { return inventory; }
    @Override public float getEyeHeight() { return sneaking ? 1.27f : 1.62f; }
    @Override public boolean m_6144_() { return sneaking; }

    /** A sneaking rider gets off (server), as the game does when the sneak key is held. */
    @Override
    public void rideTick() {
        if (!m_9236_().isClientSide && sneaking && m_20159_()) { m_8127_(); return; }
        super.rideTick();
    }

    /**
     * The message is only recorded in the two fields; Minecraft sends it to the player's client
     * for display.
     */
    public void m_5661_(Component message, boolean actionBar) {
        lastMessage = message;
        lastMessageOnActionBar = actionBar;
    }

    public OptionalInt openMenu(@Nullable MenuProvider provider) {
        return provider == null ? OptionalInt.empty() : standin.Menus.open(this, provider);
    }

    @Override
    public ItemStack m_21120_(InteractionHand hand) {
        return hand == InteractionHand.MAIN_HAND ? inventory.getSelected() : offhand;
    }
    @Override
    public void m_21008_(InteractionHand hand, ItemStack stack) {
        if (hand == InteractionHand.MAIN_HAND) inventory.m_6836_(inventory.selected, stack);
        else offhand = stack;
    }

    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        if (abilities.f_35935_ && !source.m_269533_(DamageTypeTags.f_268738_)) return false;
        return super.m_6469_(source, amount);
    }

    /** A player is not removed on death: it comes back at the world spawn with full health. */
    @Override
    protected void die(DamageSource source) {
        super.die(source);
        m_8127_();
        setHealth(getMaxHealth());
        m_7678_(0, 64, 0, m_146908_(), 0f);
        m_20334_(0, 0, 0);
        m_5661_(Component.m_237113_("You died."), false);
    }
}
