// Stand-in for Minecraft (not served here): only what the hypercar mod calls.
package net.minecraft.world.phys;

public abstract class HitResult {
    public enum Type { MISS, BLOCK }

    protected final Vec3 location;
    private final Type type;

    protected HitResult(Vec3 location, Type type) { this.location = location; this.type = type; }

    public Type m_6662_() { return type; }
    public final Type getType() { return m_6662_(); }
    public Vec3 m_82450_() { return location; }
    public final Vec3 getLocation() { return m_82450_(); }
}
