// Stand-in for Minecraft (not served here): only what the hypercar mod calls.
package net.minecraft.client.model.geom;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import org.joml.Matrix3f;
import org.joml.Matrix4f;

/** One box of a model, in pixels (1/16 block) from the entity's feet, y up; drawn as six quads unless hidden. */
public class ModelPart {
    public boolean visible = true;
    private final float x0, y0, z0, x1, y1, z1;

    public ModelPart(float x, float y, float z, float w, float h, float d) {
        x0 = x / 16f; y0 = y / 16f; z0 = z / 16f; x1 = (x + w) / 16f; y1 = (y + h) / 16f; z1 = (z + d) / 16f;
    }

    public void render(PoseStack pose, VertexConsumer vc, int light, int overlay, float r, float g, float b, float a) {
        if (!visible) return;
        Matrix4f m = pose.m_85850_().m_252922_();
        Matrix3f n = pose.m_85850_().m_252943_();
        face(vc, m, n, light, overlay, r, g, b, a, 0, -1, 0, x0, y0, z0, x1, y0, z0, x1, y0, z1, x0, y0, z1);
        face(vc, m, n, light, overlay, r, g, b, a, 0, 1, 0, x0, y1, z1, x1, y1, z1, x1, y1, z0, x0, y1, z0);
        face(vc, m, n, light, overlay, r, g, b, a, 0, 0, -1, x1, y0, z0, x0, y0, z0, x0, y1, z0, x1, y1, z0);
        face(vc, m, n, light, overlay, r, g, b, a, 0, 0, 1, x0, y0, z1, x1, y0, z1, x1, y1, z1, x0, y1, z1);
        face(vc, m, n, light, overlay, r, g, b, a, -1, 0, 0, x0, y0, z0, x0, y0, z1, x0, y1, z1, x0, y1, z0);
        face(vc, m, n, light, overlay, r, g, b, a, 1, 0, 0, x1, y0, z1, x1, y0, z0, x1, y1, z0, x1, y1, z1);
    }

    private static void face(VertexConsumer vc, Matrix4f m, Matrix3f n, int light, int overlay, float r, float g, float b, float a,
                             float nx, float ny, float nz, float... c) {
        // Every face spans the whole texture, u and v running from 0 to 1, unlike Minecraft, where
        // each cube face takes its own pixel region of the model texture from the cube's texture
        // offset.
        float[] us = {0, 1, 1, 0}, vs = {1, 1, 0, 0};
        for (int i = 0; i < 4; i++) {
            vc.m_252986_(m, c[i * 3], c[i * 3 + 1], c[i * 3 + 2]).m_85950_(r, g, b, a).m_7421_(us[i], vs[i])
              .m_86008_(overlay).m_85969_(light).m_252939_(n, nx, ny, nz).m_5752_();
        }
    }
}
