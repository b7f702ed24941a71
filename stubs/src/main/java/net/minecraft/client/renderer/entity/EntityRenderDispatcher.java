// Stand-in for Minecraft (not served here): only what the hypercar mod calls.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import java.util.HashMap;
import java.util.Map;
import javax.annotation.Nullable;
import net.minecraft.client.Camera;
import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LightLayer;

/**
 * Draws an entity through its renderer: the one built from the provider registered in standin.Loader.RENDERERS
 * (built on first use), or the plain PlayerRenderer for players. The host sets the camera before a frame.
 */
public class EntityRenderDispatcher {
    @Nullable public Camera f_114358_;
    private final Map<EntityType<?>, EntityRenderer<?>> renderers = new HashMap<>();
    private final EntityRendererProvider.Context context = new EntityRendererProvider.Context(this);
    private PlayerRenderer playerRenderer;

    public EntityRenderDispatcher() {}

    @Nullable
    @SuppressWarnings("unchecked")
    public <T extends Entity> EntityRenderer<? super T> getRenderer(T entity) {
        if (entity instanceof Player) {
            if (playerRenderer == null) playerRenderer = new PlayerRenderer(context);
            return (EntityRenderer<? super T>) playerRenderer;
        }
        EntityType<?> type = entity.m_6095_();
        EntityRenderer<?> r = renderers.get(type);
        if (r == null) {
            EntityRendererProvider<?> provider = standin.Loader.RENDERERS.get(type);
            if (provider == null) return null;
            r = provider.create(context);
            renderers.put(type, r);
        }
        return (EntityRenderer<? super T>) r;
    }

    /** Draws the entity with its origin at (x, y, z) of the pose; nothing when no renderer is registered. */
    public <E extends Entity> void render(E entity, double x, double y, double z, float yaw, float partialTick, PoseStack pose,
                                          MultiBufferSource buffers, int light) {
        EntityRenderer<? super E> r = getRenderer(entity);
        if (r == null) return;
        pose.m_85836_();
        try {
            pose.m_85837_(x, y, z);
            r.m_7392_(entity, yaw, partialTick, pose, buffers, light);
        } finally {
            pose.m_85849_();
        }
    }

    /** Light at the entity's block: sky light from the level, no block light. */
    public <E extends Entity> int getPackedLightCoords(E entity, float partialTick) {
        Level level = entity.m_9236_();
        BlockPos pos = BlockPos.m_274561_(entity.m_20185_(), entity.m_20188_(), entity.m_20189_());
        int sky = level != null && level.m_46805_(pos) ? level.m_45517_(LightLayer.SKY, pos) : 15;
        return LightTexture.m_109885_(0, sky);
    }
}
