// Stand-in for Minecraft (not served here): only what the hypercar mod calls.
package net.minecraft.world.phys.shapes;

import javax.annotation.Nullable;
import net.minecraft.world.entity.Entity;

public interface CollisionContext {
    @Nullable Entity entity();

    static CollisionContext m_82750_(Entity e) { return () -> e; }
}
