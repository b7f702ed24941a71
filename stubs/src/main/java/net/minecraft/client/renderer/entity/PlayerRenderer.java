// Stand-in for Minecraft (not served here): only what the hypercar mod calls.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.client.event.RenderPlayerEvent;
import net.minecraftforge.common.MinecraftForge;
import org.joml.Quaternionf;

/** A plain player renderer: posts RenderPlayerEvent.Pre, draws the box model turned to the body yaw, posts Post. */
public class PlayerRenderer extends EntityRenderer<AbstractClientPlayer> {
    private static final ResourceLocation SKIN = new ResourceLocation("minecraft", "textures/entity/player/wide/steve.png");
    private final PlayerModel<AbstractClientPlayer> model = new PlayerModel<>();

    public PlayerRenderer(EntityRendererProvider.Context context) {
        super(context);
        f_114477_ = 0.5f;
    }

    public PlayerModel<AbstractClientPlayer> getModel() { return model; }

    @Override
    public void m_7392_(AbstractClientPlayer player, float yaw, float partialTick, PoseStack pose, MultiBufferSource buffers, int light) {
        if (MinecraftForge.EVENT_BUS.post(new RenderPlayerEvent.Pre(player, this, partialTick, pose, buffers, light))) return;
        pose.m_85836_();
        // Model faces +z at yaw 0; the game's yaw turns clockwise seen from above.
        pose.m_252781_(new Quaternionf().rotationY((float) Math.toRadians(-yaw)));
        model.renderToBuffer(pose, buffers.m_6299_(RenderType.m_110458_(m_5478_(player))), light, OverlayTexture.f_118083_, 1f, 1f, 1f, 1f);
        pose.m_85849_();
        super.m_7392_(player, yaw, partialTick, pose, buffers, light);
        MinecraftForge.EVENT_BUS.post(new RenderPlayerEvent.Post(player, this, partialTick, pose, buffers, light));
    }

    @Override
    public ResourceLocation m_5478_(AbstractClientPlayer player) { return SKIN; }
}
