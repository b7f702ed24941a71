// Stand-in for Minecraft (not served here): only what the hypercar mod calls.
package net.minecraft.client.particle;

import com.mojang.blaze3d.vertex.VertexConsumer;
import net.minecraft.client.Camera;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.LightTexture;
import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.LightLayer;
import net.minecraft.world.phys.Vec3;

public abstract class Particle {
    protected final ClientLevel level;
    protected double f_107209_, f_107210_, f_107211_;   // previous position
    protected double f_107212_, f_107213_, f_107214_;   // position
    protected double f_107215_, f_107216_, f_107217_;   // velocity per tick
    protected boolean f_107219_ = true;                  // has physics
    protected boolean removed;
    protected final RandomSource f_107223_ = RandomSource.m_216327_();
    protected int f_107224_;                             // age
    protected int f_107225_;                             // lifetime
    protected float f_107226_;                           // gravity
    protected float f_172258_ = 0.98f;                   // friction

    protected Particle(ClientLevel level, double x, double y, double z) {
        this.level = level;
        f_107209_ = f_107212_ = x;
        f_107210_ = f_107213_ = y;
        f_107211_ = f_107214_ = z;
        f_107225_ = 4 + f_107223_.m_188503_(36);
    }

    /** Ages, falls by gravity, moves and slows by friction; removed once its lifetime is reached. */
    public void m_5989_() {
        f_107209_ = f_107212_;
        f_107210_ = f_107213_;
        f_107211_ = f_107214_;
        if (f_107224_++ >= f_107225_) {
            m_107274_();
            return;
        }
        f_107216_ -= 0.04 * f_107226_;
        f_107212_ += f_107215_;
        f_107213_ += f_107216_;
        f_107214_ += f_107217_;
        f_107215_ *= f_172258_;
        f_107216_ *= f_172258_;
        f_107217_ *= f_172258_;
    }

    public abstract ParticleRenderType m_7556_();

    public abstract void m_5744_(VertexConsumer buffer, Camera camera, float partialTick);

    public void m_107274_() { removed = true; }

    public boolean isAlive() { return !removed; }

    /** Host: where the particle is now. */
    public Vec3 hostPos() { return new Vec3(f_107212_, f_107213_, f_107214_); }

    /** Packed light at the particle: the level's sky light there (no block light here), 0 outside loaded ground. */
    protected int m_6355_(float partialTick) {
        BlockPos pos = BlockPos.m_274561_(f_107212_, f_107213_, f_107214_);
        return level != null && level.m_46805_(pos) ? LightTexture.m_109885_(0, level.m_45517_(LightLayer.SKY, pos)) : 0;
    }
}
