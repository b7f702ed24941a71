package com.example.hypercar.client.sound;

import com.example.hypercar.item.SprayItem;
import com.example.hypercar.registry.ModSounds;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.sounds.AbstractTickableSoundInstance;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.player.Player;

/**
 * The hissing spray-can loop, following a player while they use a spray
 * item and ending as soon as they stop.
 *
 * <p>One instance per player, so everyone spraying nearby is heard.
 */
public class SprayLoopSound extends AbstractTickableSoundInstance {

    /**
     * Keyed by the player's entity id, so each player has at most one loop entry; an entry is
     * dropped when its loop ends.
     */
    private static final Map<Integer, SprayLoopSound> ACTIVE = new HashMap<>();
    private final Player player;

    private SprayLoopSound(Player player) {
        super(ModSounds.SPRAY.get(), SoundSource.PLAYERS, RandomSource.m_216327_());
        this.player = player;
        this.f_119578_ = true;
        this.f_119579_ = 0;
        this.f_119573_ = 0.6f;
        this.f_119574_ = 1.0f;
        // Set the position before ensure() queues the sound, so it starts at the player rather
        // than at the origin.
        follow();
    }

    /** Starts the loop for this player if one is not already playing. */
    public static void ensure(Player player) {
        SprayLoopSound sound = ACTIVE.get(player.m_19879_());
        // A missing entry, or one whose loop has finished or that the sound engine no longer plays,
        // falls through and is replaced by a fresh instance.
        if (sound != null && !sound.m_7801_() && Minecraft.m_91087_().m_91106_().m_120403_(sound)) {
            return;
        }
        sound = new SprayLoopSound(player);
        ACTIVE.put(player.m_19879_(), sound);
        Minecraft.m_91087_().m_91106_().m_120367_(sound);
    }

    private void follow() {
        this.f_119575_ = player.m_20185_();
        this.f_119576_ = player.m_20188_();
        this.f_119577_ = player.m_20189_();
    }

    @Override
    public void m_7788_() {
        if (player.m_213877_()
                || !player.m_6117_()
                || !(player.m_21211_().m_41720_() instanceof SprayItem)) {
            // The player stopped spraying: end the loop and forget it.
            m_119609_();
            // The two-argument remove drops the entry only if it still maps to this instance, so a
            // newer loop for the same player stays registered.
            ACTIVE.remove(player.m_19879_(), this);
            return;
        }
        follow();
    }
}
