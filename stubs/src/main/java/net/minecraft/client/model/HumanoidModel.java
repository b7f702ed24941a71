// Stand-in for Minecraft (not served here): only what the hypercar mod calls.
package net.minecraft.client.model;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.world.entity.LivingEntity;

/** A standing humanoid of boxes (pixels, feet at y = 0): head with hat layer, body, two arms, two legs. */
public class HumanoidModel<T extends LivingEntity> {
    public final ModelPart head = new ModelPart(-4, 24, -4, 8, 8, 8);
    public final ModelPart hat = new ModelPart(-4.5f, 23.5f, -4.5f, 9, 9, 9);
    public final ModelPart body = new ModelPart(-4, 12, -2, 8, 12, 4);
    public final ModelPart rightArm = new ModelPart(-8, 12, -2, 4, 12, 4);
    public final ModelPart leftArm = new ModelPart(4, 12, -2, 4, 12, 4);
    public final ModelPart rightLeg = new ModelPart(-4, 0, -2, 4, 12, 4);
    public final ModelPart leftLeg = new ModelPart(0, 0, -2, 4, 12, 4);

    public HumanoidModel() {}

    public void renderToBuffer(PoseStack pose, VertexConsumer vc, int light, int overlay, float r, float g, float b, float a) {
        for (ModelPart p : new ModelPart[] {head, hat, body, rightArm, leftArm, rightLeg, leftLeg}) p.render(pose, vc, light, overlay, r, g, b, a);
    }
}
