// Stand-in for Minecraft (not served here): only what the hypercar mod calls.
package net.minecraft.world.entity;

import javax.annotation.Nullable;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class EntityType<T extends Entity> {
    /** Players are made by the host, never by the type's factory. */
    public static final EntityType<Player> PLAYER =
            Builder.<Player>m_20704_((t, l) -> null, MobCategory.MISC).m_20699_(0.6f, 1.8f).m_20712_("minecraft:player");
    public static final EntityType<ItemEntity> ITEM =
            Builder.<ItemEntity>m_20704_(ItemEntity::new, MobCategory.MISC).m_20699_(0.25f, 0.25f).m_20712_("minecraft:item");

    @FunctionalInterface
    public interface EntityFactory<T extends Entity> { T create(EntityType<T> type, Level level); }

    private final EntityFactory<T> factory;
    private final float width, height;
    private final String id;

    private EntityType(Builder<T> b, String id) {
        this.factory = b.factory; this.width = b.width; this.height = b.height;
        this.id = id;
    }

    @Nullable public T m_20615_(Level level) { return factory.create(this, level); }
    public String id() { return id; }
    public float width() { return width; }
    public float height() { return height; }
    @Override public String toString() { return id; }

    public static class Builder<T extends Entity> {
        private final EntityFactory<T> factory;
        private float width = 0.6f, height = 1.8f;

        private Builder(EntityFactory<T> factory) { this.factory = factory; }
        /**
         * The mob category is dropped here, while Minecraft's builder keeps it on the type.
         */
        public static <T extends Entity> Builder<T> m_20704_(EntityFactory<T> factory, MobCategory category) { return new Builder<>(factory); }
        public Builder<T> m_20699_(float w, float h) { width = w; height = h; return this; }
        /**
         * This and the next three builder settings ignore their argument and store nothing;
         * Minecraft's builder records each one on the type it builds.
         */
        public Builder<T> m_20702_(int range) { return this; }
        public Builder<T> m_20717_(int interval) { return this; }
        public Builder<T> m_20719_() { return this; }
        public Builder<T> m_20698_() { return this; }
        public EntityType<T> m_20712_(String id) { return new EntityType<>(this, id); }
    }
}
