// Stand-in for Minecraft (not served here): only what the hypercar mod calls.
package net.minecraft.server.level;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player {
    public ServerPlayer(ServerLevel level) { super(EntityType.PLAYER, level); }
}
