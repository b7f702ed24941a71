// Stand-in for Minecraft (not served here): only what the hypercar mod calls.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

public class ServerLevel extends Level {
    /** "type x y z count" per sendParticles call. */
    public final List<String> particleLog = new ArrayList<>();

    public ServerLevel() { super(false); }

    /** Records the burst; returns how many players it was sent to. */
    public <T extends ParticleOptions> int sendParticles(T type, double x, double y, double z, int count,
                                                         double dx, double dy, double dz, double speed) {
        particleLog.add(String.format(java.util.Locale.ROOT, "%s %.2f %.2f %.2f %d", type, x, y, z, count));
        int players = 0;
        for (Entity e : allEntities()) if (e instanceof ServerPlayer && !e.m_213877_()) players++;
        return players;
    }
}
