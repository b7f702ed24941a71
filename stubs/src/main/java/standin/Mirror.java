// Stand-in host runtime (not Minecraft's code): the client mirror, copying the server world into the client level after each server tick.
package standin;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.IdentityHashMap;
import java.util.Map;
import java.util.WeakHashMap;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/**
 * What the network would carry: blocks, a twin per server entity (made by its own EntityType, same id), changed synced
 * data, moves through lerpTo, riding, entity events, removals. The server player's twin is the LocalPlayer.
 */
public final class Mirror {
    private static final Map<Entity, double[]> LAST_SENT = new WeakHashMap<>();
    private static final Map<Entity, float[]> LAST_PLAYER_ROT = new WeakHashMap<>();

    private Mirror() {}

    /**
     * Live objects are copied straight into the client level after each server tick, while the
     * game encodes packets and sends them over a connection, so no encoding or decoding runs here.
     */
    public static void sync(ServerLevel server, ClientLevel client, ServerPlayer sp, LocalPlayer lp) {
        for (long k : server.changedBlocks) {
            BlockPos p = Level.posOf(k);
            client.m_7731_(p, server.m_8055_(p), 3);
        }
        server.changedBlocks.clear();

        Map<Entity, Entity> twins = new IdentityHashMap<>();
        for (Entity e : server.allEntities()) {
            if (e.m_213877_()) continue;
            Entity t;
            if (e == sp) {
                t = lp;
                if (lp.m_19879_() != sp.m_19879_() || client.m_6815_(sp.m_19879_()) != lp) {
                    lp.setId(sp.m_19879_());
                    client.addWithId(lp);
                }
            } else {
                t = client.m_6815_(e.m_19879_());
                if (t != null && t.m_6095_() != e.m_6095_()) { t.m_142687_(Entity.RemovalReason.DISCARDED); t = null; }
                if (t == null) {
                    t = e.m_6095_().m_20615_(client);
                    if (t == null) continue;
                    t.setId(e.m_19879_());
                    t.m_7678_(e.m_20185_(), e.m_20186_(), e.m_20189_(), e.m_146908_(), e.m_146909_());
                    LAST_SENT.put(e, place(e));
                    client.addWithId(t);
                }
            }
            twins.put(e, t);
        }

        for (Map.Entry<Entity, Entity> en : twins.entrySet()) {
            Entity v = en.getKey().m_20202_(), t = en.getValue();
            Entity want = v == null ? null : twins.get(v);
            if (t.m_20202_() == want) continue;
            if (t.m_20159_()) t.m_8127_();
            if (want != null) t.startRiding(want, true);
        }

        for (Map.Entry<Entity, Entity> en : twins.entrySet()) {
            Entity e = en.getKey(), t = en.getValue();
            if (e.getEntityData().isDirty()) e.getEntityData().copyDirtyTo(t.getEntityData());
            if (e == sp) {
                syncPlayer(sp, lp);
            } else {
                if (!e.m_20159_()) {
                    double[] now = place(e);
                    if (!Arrays.equals(now, LAST_SENT.get(e))) {
                        t.m_6453_(now[0], now[1], now[2], (float) now[3], (float) now[4], 3, false);
                        LAST_SENT.put(e, now);
                    }
                    t.m_6853_(e.m_20096_()); // the move packet carries on-ground
                }
                if (e instanceof LivingEntity le && t instanceof LivingEntity lt) {
                    lt.m_5616_(le.yHeadRot);
                    lt.m_5618_(le.yBodyRot);
                }
            }
            if (e.f_19864_) {
                t.m_20256_(e.m_20184_());
                e.f_19864_ = false;
            }
        }

        for (int[] ev : server.pendingEvents) {
            Entity t = client.m_6815_(ev[0]);
            if (t != null) t.m_7822_((byte) ev[1]);
        }
        server.pendingEvents.clear();

        // Client entities are removed by comparing them with the server's, while the game removes
        // them only when a remove-entities packet arrives.
        for (Entity t : new ArrayList<>(client.allEntities())) {
            if (t == lp || t.m_213877_()) continue;
            Entity e = server.m_6815_(t.m_19879_());
            if (e == null || twins.get(e) != t) t.m_142687_(Entity.RemovalReason.DISCARDED);
        }
        client.dropRemoved();
    }

    private static double[] place(Entity e) {
        return new double[]{e.m_20185_(), e.m_20186_(), e.m_20189_(), e.m_146908_(), e.m_146909_()};
    }

    /** Position, held items and state go server to client; the look goes client to server unless the server turned the player. */
    private static void syncPlayer(ServerPlayer sp, LocalPlayer lp) {
        if (!sp.m_20159_()) {
            if (lp.m_20185_() != sp.m_20185_() || lp.m_20186_() != sp.m_20186_() || lp.m_20189_() != sp.m_20189_())
                lp.m_6034_(sp.m_20185_(), sp.m_20186_(), sp.m_20189_());
            lp.m_6853_(sp.m_20096_());
        }
        float[] last = LAST_PLAYER_ROT.get(sp);
        if (last == null || last[0] != sp.m_146908_() || last[1] != sp.m_146909_()) {
            lp.m_146922_(sp.m_146908_());
            lp.m_146926_(sp.m_146909_());
            lp.m_5616_(sp.m_146908_());
            lp.m_5618_(sp.m_146908_());
        } else {
            sp.m_146922_(lp.m_146908_());
            sp.m_146926_(lp.m_146909_());
            sp.m_5616_(lp.yHeadRot);
            sp.m_5618_(lp.yBodyRot);
        }
        LAST_PLAYER_ROT.put(sp, new float[]{sp.m_146908_(), sp.m_146909_()});
        lp.sneaking = sp.sneaking;
        // Abilities are copied every tick, while the server sends them only when they are updated.
        lp.abilities.copyFrom(sp.abilities);
        if (sp.lastMessage != null) { lp.lastMessage = sp.lastMessage; lp.lastMessageOnActionBar = sp.lastMessageOnActionBar; }
        lp.inventory.selected = sp.inventory.selected;
        for (int i = 0; i < sp.inventory.m_6643_(); i++) {
            ItemStack s = sp.inventory.m_8020_(i);
            if (!ItemStack.matches(s, lp.inventory.m_8020_(i))) lp.inventory.m_6836_(i, s.m_41777_());
        }
        ItemStack off = sp.m_21120_(InteractionHand.OFF_HAND);
        if (!ItemStack.matches(off, lp.m_21120_(InteractionHand.OFF_HAND))) lp.m_21008_(InteractionHand.OFF_HAND, off.m_41777_());
    }
}
