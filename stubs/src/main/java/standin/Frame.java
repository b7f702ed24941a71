// Stand-in host runtime (not Minecraft's code): draws one frame of the client and reports what was drawn, heard and set on the camera.
package standin;

import com.mojang.blaze3d.shaders.FogShape;
import com.mojang.blaze3d.vertex.PoseStack;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import net.minecraft.client.Camera;
import net.minecraft.client.CameraType;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.client.event.RenderHandEvent;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.client.gui.overlay.ForgeGui;
import net.minecraftforge.client.gui.overlay.IGuiOverlay;
import net.minecraftforge.common.MinecraftForge;
import org.joml.Quaternionf;

/**
 * One frame, in the game's order: camera at the camera entity's eyes, the viewport events (angles, FOV,
 * fog colour, fog; fog values apply only when RenderFog is cancelled), the hand event, the level
 * (AFTER_SKY, entities through their renderers, AFTER_ENTITIES, particles, AFTER_PARTICLES) with a
 * camera-relative, view-rotated pose, then the GUI overlays in registration order and the open screen.
 */
public final class Frame {
    private static final float RAD = (float) (Math.PI / 180.0);
    /** Default sky fog colour of the plains biome (0xC0D8FF), darkened by rain. */
    private static final float FOG_R = 0xC0 / 255f, FOG_G = 0xD8 / 255f, FOG_B = 0xFF / 255f;

    private Frame() {}

    public static String render(Minecraft mc, float pt) {
        DrawLog.clear();
        Entity viewer = mc.m_91288_();
        if (mc.f_91073_ == null || viewer == null) return "frame: no level\n";
        CameraType type = mc.options.getCameraType();
        boolean firstPerson = type.isFirstPerson();
        Camera camera = mc.camera;
        camera.setup(mc.f_91073_, viewer, !firstPerson, type.isMirrored(), pt);
        EntityRenderDispatcher dispatcher = mc.getEntityRenderDispatcher();
        dispatcher.f_114358_ = camera;

        ViewportEvent.ComputeCameraAngles angles = new ViewportEvent.ComputeCameraAngles(camera, pt, camera.getYRot(), camera.getXRot(), 0f);
        MinecraftForge.EVENT_BUS.post(angles);
        camera.setRotation(angles.getYaw(), angles.getPitch());
        float roll = angles.getRoll();

        // The options FOV enters the event as it is, while the game first scales it by the
        // player's FOV modifier and narrows it underwater.
        ViewportEvent.ComputeFov fovEvent = new ViewportEvent.ComputeFov(camera, pt, mc.options.fov, true);
        MinecraftForge.EVENT_BUS.post(fovEvent);
        double fov = fovEvent.getFOV();

        float rain = mc.f_91073_.getRainLevel(pt), dim = 1f - rain * 0.5f;
        ViewportEvent.ComputeFogColor color = new ViewportEvent.ComputeFogColor(camera, pt, FOG_R * dim, FOG_G * dim, FOG_B * dim);
        MinecraftForge.EVENT_BUS.post(color);

        float far = mc.options.renderDistance * 16f, near = far - Mth.clamp(far / 10f, 4f, 64f);
        FogShape shape = FogShape.CYLINDER;
        ViewportEvent.RenderFog fog = new ViewportEvent.RenderFog(camera, pt, near, far, shape);
        boolean fogSet = MinecraftForge.EVENT_BUS.post(fog);
        if (fogSet) { near = fog.getNearPlaneDistance(); far = fog.getFarPlaneDistance(); shape = fog.getFogShape(); }

        String hand;
        if (!firstPerson || mc.options.f_92062_) hand = "not drawn (" + (firstPerson ? "gui hidden" : "third person") + ")";
        else hand = MinecraftForge.EVENT_BUS.post(new RenderHandEvent()) ? "hidden (RenderHandEvent cancelled)" : "drawn";

        PoseStack pose = new PoseStack();
        pose.m_252781_(new Quaternionf().rotationZ(roll * RAD));
        pose.m_252781_(new Quaternionf().rotationX(camera.getXRot() * RAD));
        pose.m_252781_(new Quaternionf().rotationY((camera.getYRot() + 180f) * RAD));
        MinecraftForge.EVENT_BUS.post(new RenderLevelStageEvent(RenderLevelStageEvent.Stage.AFTER_SKY, pose, pt, camera));

        MultiBufferSource.BufferSource buffers = mc.renderBuffers().bufferSource();
        List<Entity> entities = new ArrayList<>();
        mc.f_91073_.m_104735_().forEach(entities::add);
        List<String> drawn = new ArrayList<>();
        double cx = camera.getPosition().x, cy = camera.getPosition().y, cz = camera.getPosition().z;
        double range = mc.options.renderDistance * 16.0;
        for (Entity e : entities) {
            if (e.m_213877_() || (e == viewer && firstPerson)) continue;
            double x = Mth.lerp(pt, e.xo, e.getX()) - cx, y = Mth.lerp(pt, e.yo, e.getY()) - cy,
                    z = Mth.lerp(pt, e.zo, e.getZ()) - cz;
            // A single sphere of the render distance decides which entities are drawn here, while
            // the game also culls by the view frustum and by each entity's own render distance.
            if (x * x + y * y + z * z > range * range) continue;
            float yaw = Mth.lerp(pt, e.yRotO, e.getYRot());
            dispatcher.render(e, x, y, z, yaw, pt, pose, buffers, dispatcher.getPackedLightCoords(e, pt));
            drawn.add(e.m_6095_().id() + "#" + e.getId());
        }
        buffers.endBatch();
        MinecraftForge.EVENT_BUS.post(new RenderLevelStageEvent(RenderLevelStageEvent.Stage.AFTER_ENTITIES, pose, pt, camera));
        mc.f_91061_.render(camera, pt);
        MinecraftForge.EVENT_BUS.post(new RenderLevelStageEvent(RenderLevelStageEvent.Stage.AFTER_PARTICLES, pose, pt, camera));

        GuiGraphics gui = new GuiGraphics();
        // the game skips the HUD while the GUI is hidden, unless a screen is open
        ForgeGui forgeGui = new ForgeGui();
        if (!mc.options.f_92062_ || mc.screen != null)
            for (IGuiOverlay overlay : Loader.OVERLAYS.values())
                overlay.render(forgeGui, gui, pt, Minecraft.GUI_WIDTH, Minecraft.GUI_HEIGHT);
        GuiGraphics screenGui = new GuiGraphics();
        if (mc.screen != null) mc.screen.m_88315_(screenGui, -1, -1, pt);

        StringBuilder sb = new StringBuilder();
        sb.append(String.format(Locale.ROOT, "camera: %s at %.2f %.2f %.2f yaw %.2f pitch %.2f roll %.2f fov %.2f%n",
                type == CameraType.FIRST_PERSON ? "first person" : "third person", cx, cy, cz,
                camera.getYRot(), camera.getXRot(), roll, fov));
        sb.append(String.format(Locale.ROOT, "fog: colour %.3f %.3f %.3f near %.1f far %.1f shape %s%s%n",
                color.getRed(), color.getGreen(), color.getBlue(), near, far, shape, fogSet ? " (set by RenderFog)" : ""));
        sb.append("hand: ").append(hand).append('\n');
        sb.append("entities drawn: ").append(drawn.size()).append(drawn.isEmpty() ? "" : " " + String.join(", ", drawn)).append('\n');
        sb.append(DrawLog.report());
        if (sb.charAt(sb.length() - 1) != '\n') sb.append('\n');
        sb.append(mc.f_91061_.report());
        if (sb.charAt(sb.length() - 1) != '\n') sb.append('\n');
        sb.append("gui: ").append(gui.draws.size()).append(" draws\n").append(gui.report());
        sb.append("screen: ").append(mc.screen == null ? "none\n" : mc.screen.getClass().getSimpleName() + ", "
                + screenGui.draws.size() + " draws\n" + screenGui.report());
        sb.append(mc.m_91106_().report());
        sb.append(String.format(Locale.ROOT, "rain: %.2f%n", mc.f_91073_.getRainLevel(pt)));
        return sb.toString();
    }
}
