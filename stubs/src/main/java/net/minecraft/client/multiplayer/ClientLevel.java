// Stand-in for Minecraft (not served here): only what the hypercar mod calls.
package net.minecraft.client.multiplayer;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

/** The client's copy of the world (filled by standin.Mirror). */
public class ClientLevel extends Level {
    public ClientLevel() { super(true); }

    public Iterable<Entity> m_104735_() { return allEntities(); }
}
