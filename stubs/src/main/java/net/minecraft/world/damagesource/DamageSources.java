// Stand-in for Minecraft (not served here): only what the hypercar mod calls.
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.player.Player;

/** The damage sources a level hands out. */
public class DamageSources {
    public static final DamageType PLAYER_ATTACK = new DamageType("player");
    public static final DamageType GENERIC = new DamageType("generic");
    /** Bypasses invulnerability (DamageTypeTags.BYPASSES_INVULNERABILITY). */
    public static final DamageType GENERIC_KILL = new DamageType("genericKill");

    private final DamageSource generic = new DamageSource(GENERIC);

    public DamageSource m_269075_(Player p) { return new DamageSource(PLAYER_ATTACK, p, p); }
    public DamageSource m_269264_() { return generic; }
}
