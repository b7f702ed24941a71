/*
 * A client particle that moves by velocity with per-tick drag and a constant per-tick vertical
 * addition, drawn as one textured quad. The constructor unpacks two RGB colours and stores the
 * size, alpha and shape settings. Each update saves the previous position and roll for
 * interpolation and integrates motion, and for kinds other than smoke it re-picks the atlas frame
 * and a flicker factor. At render time the lifetime fraction drives size, colour and a
 * kind-specific alpha, and the kind selects one of three shared Sheet render types that set
 * texture and blend before the batch and reset them after it.
 */
package com.example.hypercar.client.fx;

import com.mojang.blaze3d.platform.GlStateManager;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.Tesselator;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.blaze3d.vertex.VertexFormat;

import net.minecraft.client.Camera;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleRenderType;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;

import org.joml.Vector3f;

/**
 * Textured particle quad in three kinds, each with its own texture, render
 * type and fade curve:
 * <ul>
 *   <li>{@link Kind#JET} — a flame quad stretched along a given axis and
 *       turned toward the camera, blended additively, flickering each tick.</li>
 *   <li>{@link Kind#GLOW} — a camera-facing flickering glow, blended
 *       additively, fading out quadratically.</li>
 *   <li>{@link Kind#SMOKE} — a camera-facing puff with a slow per-particle
 *       roll, alpha blended and lit by the world, fading in quickly and
 *       thinning out over its life.</li>
 * </ul>
 */
public class FxParticle extends Particle {

    public enum Kind { JET, GLOW, SMOKE }

    private static final ResourceLocation FLAME_TEX =
            new ResourceLocation("hypercar", "textures/fx/fx_flame.png");
    private static final ResourceLocation GLOW_TEX =
            new ResourceLocation("hypercar", "textures/fx/fx_glow.png");
    private static final ResourceLocation SMOKE_TEX =
            new ResourceLocation("hypercar", "textures/fx/fx_smoke.png");

    // Render type per texture: additive blend for flame and glow, normal
    // alpha blend for smoke.
    private static final class Sheet implements ParticleRenderType {
        private final ResourceLocation tex;
        private final boolean additive;

        Sheet(ResourceLocation tex, boolean additive) {
            this.tex = tex;
            this.additive = additive;
        }

        @Override
        public void m_6505_(BufferBuilder builder, TextureManager textureManager) {
            // Depth writes stay off for the whole batch so overlapping translucent quads do not
            // cut each other out; the end method turns them back on.
            RenderSystem.depthMask(false);
            RenderSystem.setShader(GameRenderer::m_172829_);
            RenderSystem.setShaderTexture(0, tex);
            RenderSystem.enableBlend();
            RenderSystem.disableCull();
            if (additive) {
                // Additive: colour scaled by alpha is added to what lies behind, so flame and glow
                // only brighten.
                RenderSystem.blendFunc(GlStateManager.SourceFactor.SRC_ALPHA, GlStateManager.DestFactor.ONE);
            } else {
                RenderSystem.defaultBlendFunc();
            }
            builder.m_166779_(VertexFormat.Mode.QUADS, DefaultVertexFormat.f_85813_);
        }

        @Override
        public void m_6294_(Tesselator tesselator) {
            // The batch is drawn before blend, culling and depth writes are reset, so it renders
            // with the state set in the begin method.
            tesselator.m_85914_();
            RenderSystem.defaultBlendFunc();
            RenderSystem.enableCull();
            RenderSystem.depthMask(true);
        }

        @Override
        public String toString() {
            return "hypercar:fx_" + (additive ? "add_" : "alpha_") + tex.m_135815_();
        }
    }

    /**
     * One instance per texture, shared by every particle of that kind.
     */
    private static final ParticleRenderType T_FLAME = new Sheet(FLAME_TEX, true);
    private static final ParticleRenderType T_GLOW = new Sheet(GLOW_TEX, true);
    private static final ParticleRenderType T_SMOKE = new Sheet(SMOKE_TEX, false);

    private final Kind kind;
    /**
     * s0 and s1 are the start and end size, a0 the base alpha, and r0 to b1 the start and end
     * colour channels in 0..1.
     */
    private final float s0, s1, a0, stretch, r0, g0, b0, r1, g1, b1;
    /**
     * Added to vertical velocity each tick after drag is applied.
     */
    private final double buoy;
    /**
     * Used only by JET as the stretch direction; it is not normalized here, so its length scales
     * the quad's length.
     */
    private final Vec3 axis;
    private float roll, rollO;
    private final float rollSpeed;
    private int frame;
    private float flick = 1f;

    public FxParticle(ClientLevel level, Kind kind, double x, double y, double z,
                      double vx, double vy, double vz, int life,
                      float size0, float size1, float alpha,
                      int rgb0, int rgb1, Vec3 axis, float stretch,
                      double buoyancy, float drag) {
        super(level, x, y, z);
        this.kind = kind;
        this.f_107215_ = vx;
        this.f_107216_ = vy;
        this.f_107217_ = vz;
        // Life is at least 1, so the lifetime fraction in rendering never divides by zero.
        this.f_107225_ = Math.max(1, life);
        this.s0 = size0;
        this.s1 = size1;
        this.a0 = alpha;
        // 0xRRGGBB unpacked into floats; for example 0xFF8000 gives r 1, g about 0.502 and b 0.
        this.r0 = ((rgb0 >> 16) & 0xFF) / 255f;
        this.g0 = ((rgb0 >> 8) & 0xFF) / 255f;
        this.b0 = (rgb0 & 0xFF) / 255f;
        this.r1 = ((rgb1 >> 16) & 0xFF) / 255f;
        this.g1 = ((rgb1 >> 8) & 0xFF) / 255f;
        this.b1 = (rgb1 & 0xFF) / 255f;
        this.axis = axis;
        this.stretch = stretch;
        this.buoy = buoyancy;
        // Velocity is multiplied by this each tick: 1 keeps speed, and 0.9 loses 10% per tick.
        this.f_172258_ = drag;
        this.f_107219_ = false;
        this.f_107226_ = 0f;
        this.roll = this.f_107223_.m_188501_() * (float) (Math.PI * 2);
        this.rollO = this.roll;
        // Only smoke spins, at up to ±0.03 radians per tick; the other kinds get zero.
        this.rollSpeed = (this.f_107223_.m_188501_() - 0.5f) * (kind == Kind.SMOKE ? 0.06f : 0f);
        this.frame = this.f_107223_.m_188503_(4);
    }

    @Override
    public void m_5989_() {
        // Previous position and roll are saved before any change so render can interpolate between
        // them.
        f_107209_ = f_107212_;
        f_107210_ = f_107213_;
        f_107211_ = f_107214_;
        rollO = roll;

        // Age is compared before it is incremented, so counting from age zero a particle with life
        // L moves L times and is removed on the next call.
        if (f_107224_++ >= f_107225_) {
            m_107274_();
            return;
        }

        f_107215_ *= f_172258_;
        // Drag is applied before buoyancy; with drag 0.9 and buoyancy 0.01, vertical speed from
        // rest tends to 0.01 / (1 - 0.9) = 0.1.
        f_107216_ = f_107216_ * f_172258_ + buoy;
        f_107217_ *= f_172258_;
        // Position advances by the already-damped velocity; no collision is done here.
        f_107212_ += f_107215_;
        f_107213_ += f_107216_;
        f_107214_ += f_107217_;
        roll += rollSpeed;

        if (kind != Kind.SMOKE) {          // smoke keeps its silhouette stable
            frame = this.f_107223_.m_188503_(4);
            flick = 0.55f + 0.45f * this.f_107223_.m_188501_();
        }
    }

    @Override
    public ParticleRenderType m_7556_() {
        return kind == Kind.JET ? T_FLAME : (kind == Kind.GLOW ? T_GLOW : T_SMOKE);
    }

    @Override
    public void m_5744_(VertexConsumer buffer, Camera camera, float partialTicks) {
        Vec3 cam = camera.m_90583_();
        float px = (float) (Mth.m_14139_(partialTicks, f_107209_, f_107212_) - cam.f_82479_);
        float py = (float) (Mth.m_14139_(partialTicks, f_107210_, f_107213_) - cam.f_82480_);
        float pz = (float) (Mth.m_14139_(partialTicks, f_107211_, f_107214_) - cam.f_82481_);

        // Lifetime fraction: eased for the size curve, and driving a
        // kind-specific alpha curve.
        float t = Mth.m_14036_((f_107224_ + partialTicks) / f_107225_, 0f, 1f);
        float inv = 1f - t;
        // Ease-out: at t = 0.5 eased is 0.75, so size has covered three quarters of the way from
        // s0 to s1 by half life.
        float eased = 1f - inv * inv;
        float size = Mth.m_14179_(eased, s0, s1);

        float alpha;
        switch (kind) {
            // With a0 = 1, smoke reaches full fade-in at t of about 0.143, and at t = 0.5 alpha is
            // 0.5^1.3, about 0.41.
            case SMOKE -> alpha = a0
                    * Math.min(1f, t * 7f)          // quick fade-in
                    * (float) Math.pow(inv, 1.3);   // thinning to nothing
            case GLOW -> alpha = a0 * flick * inv * inv;
            // JET alpha falls linearly to half over the life, times the per-tick flicker.
            default -> alpha = a0 * flick * (1f - 0.5f * t);
        }

        float r = Mth.m_14179_(t, r0, r1);
        float g = Mth.m_14179_(t, g0, g1);
        float b = Mth.m_14179_(t, b0, b1);

        // flame and glow are fullbright; smoke takes the world light
        int light = kind == Kind.SMOKE ? m_6355_(partialTicks) : 0xF000F0;
        // flame and smoke textures are 2x2 frame atlases
        int cols = 2;
        float u0;
        float u1;
        float v0;
        float v1;
        if (kind == Kind.GLOW) {
            // the glow uses the whole texture
            u0 = 0f;
            u1 = 1f;
            v0 = 0f;
            v1 = 1f;
        } else {
            // Frames 0 to 3 map to quadrants in row order; frame 3 gives u 0.5..1 and v 0.5..1.
            u0 = (frame % cols) * 0.5f;
            u1 = u0 + 0.5f;
            v0 = (frame / cols) * 0.5f;
            v1 = v0 + 0.5f;
        }

        if (kind == Kind.JET) {
            // Quad stretched along the axis and turned toward the camera;
            // its width stays proportional to the particle size.
            Vector3f a = new Vector3f((float) axis.f_82479_, (float) axis.f_82480_, (float) axis.f_82481_);
            Vector3f view = new Vector3f(px, py, pz);
            // A particle at the camera position would give a zero vector to normalize, so a camera
            // vector is used instead.
            if (view.lengthSquared() < 1.0e-6f) {
                view.set(camera.m_253058_());
            }
            view.normalize();
            // side is perpendicular to both the axis and the view, so the quad turns about the
            // axis to face the camera.
            Vector3f side = a.cross(view, new Vector3f());
            // An axis nearly parallel to the view gives a near-zero cross product, so the camera's
            // left vector is used instead.
            if (side.lengthSquared() < 1.0e-5f) {
                side.set(camera.m_252775_());
            }
            // Half of size on each side makes the total width equal to size.
            side.normalize().mul(size * 0.5f);
            float lx = a.x * size * stretch;
            float ly = a.y * size * stretch;
            float lz = a.z * size * stretch;

            // The base edge is centred on the particle position and the far edge is offset by axis
            // * size * stretch, so the flame grows out from the emitter along the axis.
            vert(buffer, px - side.x, py - side.y, pz - side.z, u0, v0, r, g, b, alpha, light);
            vert(buffer, px + side.x, py + side.y, pz + side.z, u0, v1, r, g, b, alpha, light);
            vert(buffer, px + side.x + lx, py + side.y + ly, pz + side.z + lz, u1, v1, r, g, b, alpha, light);
            vert(buffer, px - side.x + lx, py - side.y + ly, pz - side.z + lz, u1, v0, r, g, b, alpha, light);
            return;
        }

        // Camera-plane quad, spun about the view axis by this particle's roll
        // (only smoke spins; the other kinds keep their initial roll).
        float ang = Mth.m_14179_(partialTicks, rollO, roll);
        float c = Mth.m_14089_(ang);
        float si = Mth.m_14031_(ang);
        Vector3f left = camera.m_252775_();
        Vector3f up = camera.m_253028_();
        // Rotates the camera's left and up vectors by ang; each is scaled by the full size, so
        // this quad spans 2 * size edge to edge, unlike JET whose width is size.
        float lx = (left.x * c + up.x * si) * size;
        float ly = (left.y * c + up.y * si) * size;
        float lz = (left.z * c + up.z * si) * size;
        float ux = (-left.x * si + up.x * c) * size;
        float uy = (-left.y * si + up.y * c) * size;
        float uz = (-left.z * si + up.z * c) * size;

        vert(buffer, px - lx - ux, py - ly - uy, pz - lz - uz, u1, v1, r, g, b, alpha, light);
        vert(buffer, px - lx + ux, py - ly + uy, pz - lz + uz, u1, v0, r, g, b, alpha, light);
        vert(buffer, px + lx + ux, py + ly + uy, pz + lz + uz, u0, v0, r, g, b, alpha, light);
        vert(buffer, px + lx - ux, py + ly - uy, pz + lz - uz, u0, v1, r, g, b, alpha, light);
    }

    private static void vert(VertexConsumer buffer, float x, float y, float z,
                             float u, float v, float r, float g, float b, float a, int light) {
        // Alpha is clamped here, so curves that exceed 1 when a0 is above 1 still produce a valid
        // colour.
        buffer.m_5483_(x, y, z)
                .m_7421_(u, v)
                .m_85950_(r, g, b, Mth.m_14036_(a, 0f, 1f))
                .m_85969_(light)
                .m_5752_();
    }
}
