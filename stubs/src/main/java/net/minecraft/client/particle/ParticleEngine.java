// Stand-in for Minecraft (not served here): only what the hypercar mod calls.
package net.minecraft.client.particle;

import com.mojang.blaze3d.vertex.Tesselator;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.Camera;
import net.minecraft.client.renderer.texture.TextureManager;

/** Live particles batched by render type (identity), ticked each client tick and drawn batch by batch. */
public class ParticleEngine {
    private static final int MAX_PER_TYPE = 16384;
    private final List<ParticleRenderType> types = new ArrayList<>();
    private final List<List<Particle>> batches = new ArrayList<>();
    private final TextureManager textures = new TextureManager();

    public ParticleEngine() {}

    private List<Particle> batch(ParticleRenderType type) {
        for (int i = 0; i < types.size(); i++) if (types.get(i) == type) return batches.get(i);
        List<Particle> b = new ArrayList<>();
        types.add(type);
        batches.add(b);
        return b;
    }

    public void m_107344_(Particle p) {
        List<Particle> b = batch(p.m_7556_());
        if (b.size() >= MAX_PER_TYPE) b.remove(0);   // the oldest gives way
        b.add(p);
    }

    /** Ticks every particle present at the start (new ones wait for the next tick), then drops the removed ones. */
    public void tick() {
        for (List<Particle> b : batches) {
            int n = b.size();
            for (int i = 0; i < n && i < b.size(); i++) {
                Particle p = b.get(i);
                if (p.isAlive()) p.m_5989_();
            }
            b.removeIf(p -> !p.isAlive());
        }
    }

    /** Per batch: the type's begin on the Tesselator's builder, each particle's render, then the type's end. */
    public void render(Camera camera, float partialTick) {
        Tesselator t = Tesselator.m_85913_();
        for (int i = 0; i < types.size(); i++) {
            List<Particle> b = batches.get(i);
            if (b.isEmpty()) continue;
            ParticleRenderType type = types.get(i);
            type.m_6505_(t.m_85915_(), textures);
            for (Particle p : b) p.m_5744_(t.m_85915_(), camera, partialTick);
            type.m_6294_(t);
        }
    }

    /** Host: the live particles of every render type whose name contains the text. */
    public List<Particle> live(String typePart) {
        List<Particle> out = new ArrayList<>();
        for (int i = 0; i < types.size(); i++) if (String.valueOf(types.get(i)).contains(typePart)) out.addAll(batches.get(i));
        return out;
    }

    /** One line per render type with live particles: "particles <type>: <count>". */
    public String report() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < types.size(); i++) {
            if (batches.get(i).isEmpty()) continue;
            if (sb.length() > 0) sb.append('\n');
            sb.append("particles ").append(types.get(i)).append(": ").append(batches.get(i).size());
        }
        return sb.length() == 0 ? "particles: none" : sb.toString();
    }
}
