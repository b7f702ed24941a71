// Stand-in for Minecraft (not served here): only what the hypercar mod calls.
package net.minecraft.client;

import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import org.joml.Quaternionf;
import org.joml.Vector3f;

/** The view: a position and yaw/pitch with the derived look, up and left vectors. */
public class Camera {
    private static final float RAD = (float) (Math.PI / 180.0);
    private Vec3 position = new Vec3(0, 0, 0);
    private Entity entity;
    private float yRot, xRot;
    private final Quaternionf rotation = new Quaternionf();
    private final Vector3f look = new Vector3f(0, 0, 1), up = new Vector3f(0, 1, 0), left = new Vector3f(1, 0, 0);

    /** Host: places the camera at the entity's interpolated eyes; detached = third person (4 blocks back, clipped). */
    public void setup(Level level, Entity e, boolean detached, boolean mirrored, float pt) {
        entity = e;
        float yaw = Mth.lerp(pt, e.yRotO, e.getYRot()), pitch = Mth.lerp(pt, e.xRotO, e.m_146909_());
        double eye = e.m_20188_() - e.getY();
        position = new Vec3(Mth.lerp(pt, e.xo, e.getX()), Mth.lerp(pt, e.yo, e.getY()) + eye,
                Mth.lerp(pt, e.zo, e.getZ()));
        if (mirrored) { yaw += 180f; pitch = -pitch; }
        setRotation(yaw, pitch);
        if (detached) {
            double dist = 4.0;
            Vec3 back = new Vec3(-look.x, -look.y, -look.z);
            Vec3 to = position.m_82549_(back.m_82490_(dist));
            HitResult hit = level.m_45547_(new ClipContext(position, to, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, e));
            if (hit != null && hit.m_6662_() == HitResult.Type.BLOCK)
                dist = Math.max(0.0, hit.m_82450_().m_82554_(position) - 0.1);
            position = position.m_82549_(back.m_82490_(dist));
        }
    }

    /** Host: yaw/pitch in degrees (Minecraft convention: yaw 0 looks to +Z, pitch > 0 looks down). */
    public void setRotation(float yaw, float pitch) {
        yRot = yaw;
        xRot = pitch;
        rotation.rotationYXZ(-yaw * RAD, pitch * RAD, 0f);
        look.set(0, 0, 1).rotate(rotation);
        up.set(0, 1, 0).rotate(rotation);
        left.set(1, 0, 0).rotate(rotation);
    }

    public float getYRot() { return yRot; }
    public float getXRot() { return xRot; }

    public Vec3 m_90583_() { return position; }
    public final Vec3 getPosition() { return m_90583_(); }
    public Entity m_90592_() { return entity; }
    public Vector3f m_253058_() { return look; }
    public Vector3f m_252775_() { return left; }
    public Vector3f m_253028_() { return up; }
}
