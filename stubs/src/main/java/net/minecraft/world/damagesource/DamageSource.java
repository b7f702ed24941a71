// Stand-in for Minecraft (not served here): only what the hypercar mod calls.
package net.minecraft.world.damagesource;

import javax.annotation.Nullable;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.Entity;

public class DamageSource {
    private final DamageType type;
    @Nullable private final Entity causing;

    /**
     * The direct entity is dropped; Minecraft keeps it for getDirectEntity.
     */
    public DamageSource(DamageType type, @Nullable Entity direct, @Nullable Entity causing) { this.type = type; this.causing = causing; }
    public DamageSource(DamageType type) { this(type, null, null); }

    @Nullable public Entity m_7639_() { return causing; }
    public boolean m_269533_(TagKey<DamageType> tag) { return tag.contains(type); }
    @Override public String toString() { return "DamageSource (" + type.msgId() + ")"; }
}
