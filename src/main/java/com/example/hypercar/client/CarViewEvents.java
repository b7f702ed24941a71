package com.example.hypercar.client;

import com.example.hypercar.entity.HypercarEntity;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.Tesselator;
import com.mojang.blaze3d.vertex.VertexFormat;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.core.BlockPos;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.client.event.RenderPlayerEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.joml.Matrix4f;

/**
 * When the local player is inside a Hypercar in first person:
 *
 *   - Client-side rain/thunder is zeroed while riding and both levels are
 *     restored once they get out or leave first person.
 *   - Rain streaks are drawn around the camera instead, outside the car.
 *   - The player's body is rendered with the head and hat hidden.
 */
@Mod.EventBusSubscriber(modid = "hypercar", bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
public final class CarViewEvents {

    private CarViewEvents() {}

    /**
     * Last non-zero rain level seen while suppressing. It is what gets restored on exit.
     */
    private static float savedRain = 0.0f;
    /** Thunder level saved together with savedRain and restored with it. */
    private static float savedThunder = 0.0f;
    /**
     * True while rain may have been zeroed by this class and savedRain must be put back.
     */
    private static boolean suppressed = false;

    private static boolean riding(Minecraft mc) {
        return mc.player != null && mc.level != null
                && mc.player.getVehicle() instanceof HypercarEntity;
    }

    /** Zeroes client-side rain and thunder while riding, restores them once after exit. */
    private static void applyWeather(Minecraft mc) {
        ClientLevel level = mc.level;
        // With no level there is nothing to restore, so only the flag is cleared.
        if (level == null) {
            suppressed = false;
            return;
        }
        if (riding(mc) && mc.options.getCameraType().isFirstPerson()) {
            // Partial tick 1.0 reads the current tick's rain level.
            float rain = level.getRainLevel(1.0f);
            // Only overwritten while rain is above zero. After zeroing, later calls read 0 and
            // keep the earlier value.
            if (rain > 0.0f) {
                savedRain = rain;
                savedThunder = level.getThunderLevel(1.0f);
                level.setRainLevel(0.0f);
                level.setThunderLevel(0.0f);
            }
            // Set even when rain was already 0, so leaving still restores savedRain.
            suppressed = true;
        } else if (suppressed) {
            // Runs once per exit, because suppressed is cleared straight after.
            level.setRainLevel(savedRain);
            level.setThunderLevel(savedThunder);
            suppressed = false;
        }
    }

    // ========================================================================
    // Weather suppression
    // ========================================================================
    @SubscribeEvent
    public static void onTick(TickEvent.ClientTickEvent event) {
        if (event.phase == TickEvent.Phase.START) {
            applyWeather(Minecraft.getInstance());
        }
    }

    // ========================================================================
    // Weather + outside-player rendering (first-person body, rendered manually)
    // ========================================================================
    // Safety-net reapply after the sky; the tick handler above does the real work.
    @SubscribeEvent
    public static void onStage(RenderLevelStageEvent event) {
        Minecraft mc = Minecraft.getInstance();

        if (event.getStage() == RenderLevelStageEvent.Stage.AFTER_SKY) {
            applyWeather(mc);
            return;
        }
        if (event.getStage() == RenderLevelStageEvent.Stage.AFTER_PARTICLES) {
            drawOutsideRain(mc, event);
            return;
        }
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_ENTITIES) return;
        // In third person vanilla already draws the body, so this only runs in first person.
        if (!riding(mc) || !mc.options.getCameraType().isFirstPerson()) return;

        // Render the player model like any other entity. No pose overrides, so
        // riding/sitting animation runs through the normal game code.
        LocalPlayer p = mc.player;
        float pt = event.getPartialTick();
        Vec3 cam = event.getCamera().getPosition();
        PoseStack ps = event.getPoseStack();
        MultiBufferSource.BufferSource buf = mc.renderBuffers().bufferSource();

        // The pose stack here is camera-relative, so the interpolated position is offset by the
        // camera.
        double x = Mth.lerp(pt, p.xo, p.getX()) - cam.x;
        double y = Mth.lerp(pt, p.yo, p.getY()) - cam.y;
        double z = Mth.lerp(pt, p.zo, p.getZ()) - cam.z;

        EntityRenderDispatcher disp = mc.getEntityRenderDispatcher();
        float yaw = Mth.lerp(pt, p.yRotO, p.getYRot());
        // The dispatcher's player renderer fires RenderPlayerEvent, so onPlayerPre hides the head
        // for this draw too.
        disp.render(p, x, y, z, yaw, pt, ps, buf, disp.getPackedLightCoords(p, pt));
        // Flushed right away so the body is drawn within this stage.
        buf.endBatch();
    }

    // -- View-relative rain streaks -------------------------------------------
    // Pure client view effect: a fixed count of streaks falls around the
    // camera, faded by the saved rain level.
    private static void drawOutsideRain(Minecraft mc, RenderLevelStageEvent event) {
        // suppressed means rain was zeroed and savedRain holds a valid level.
        if (!riding(mc) || !suppressed) return;           // not riding, or not suppressing
        if (savedRain < 0.05f) return;                    // the level has no rain here
        if (!mc.options.getCameraType().isFirstPerson()) return;
        Vec3 cam = event.getCamera().getPosition();
        // Client-side biome check.
        BlockPos cp = BlockPos.containing(cam);
        // Only rain biomes at the camera get streaks. Snowy or dry biomes draw nothing.
        if (mc.level.getBiome(cp).value().getPrecipitationAt(cp) != Biome.Precipitation.RAIN) return;
        long now = mc.level.getGameTime();
        // The streaks repeat every 80 ticks (60 blocks of fall, three 20-block columns), so the
        // time is taken modulo 80 and keeps its partial-tick precision in old worlds.
        float time = (now % 80) + event.getPartialTick();

        // Columns are real: drops stop at the actual terrain/roof surface.
        // The top heightmap lookup (one per drop) is sampled once per game
        // tick and reused across render frames.
        if (dropTick != now) {
            // Tops are refreshed once per game tick, not once per frame.
            dropTick = now;
            for (int i = 0; i < DROPS; i++) {
                // Must use the same hash keys and radius as the draw loop, or a cached top belongs
                // to a different column.
                double ang = hash(i, 1) * Math.PI * 2;
                double r = 3.4 + hash(i, 2) * 13.0;
                int bx = Mth.floor(cam.x + Math.cos(ang) * r);
                int bz = Mth.floor(cam.z + Math.sin(ang) * r);
                // Height just above the highest motion-blocking block, so drops stop on roofs and
                // foliage.
                dropTop[i] = mc.level.getHeight(Heightmap.Types.MOTION_BLOCKING, bx, bz);
            }
        }

        PoseStack ps = event.getPoseStack();
        Matrix4f m = ps.last().pose();
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        RenderSystem.enableDepthTest();
        // Streaks are depth-tested but write no depth, so they don't hide each other or later
        // translucent geometry.
        RenderSystem.depthMask(false);
        // Culling off so each quad shows from both sides.
        RenderSystem.disableCull();
        RenderSystem.setShader(GameRenderer::getPositionColorShader);

        BufferBuilder b = Tesselator.getInstance().getBuilder();
        b.begin(VertexFormat.Mode.QUADS, DefaultVertexFormat.POSITION_COLOR);
        // Alpha ranges 0..95. A saved rain level of 0.5 gives 47.
        int alpha = (int) (Mth.clamp(savedRain, 0f, 1f) * 95f);
        float fallSpeed = 0.75f; // fall speed, blocks per tick
        for (int i = 0; i < DROPS; i++) {
            double ang = hash(i, 1) * Math.PI * 2;
            double r = 3.4 + hash(i, 2) * 13.0;      // 3.4 .. 16.4 blocks
            double ox = Math.cos(ang) * r, oz = Math.sin(ang) * r;
            // Each drop loops down a 20-block column at 0.75 blocks per tick, one cycle every
            // ~26.7 ticks. Its hash offsets the phase.
            float fall = (time * fallSpeed + hash(i, 3) * 20f) % 20f;  // 20-block column
            // Streak tops range from 10 blocks above to 10 below the camera.
            double y = cam.y + 10 - fall;
            // A streak is drawn only while its full 1.4-block length is above the column top.
            if (y - 1.4 < dropTop[i]) continue;
            double s = Math.sqrt(ox * ox + oz * oz);
            // The half-width of 0.012 runs perpendicular to the radial direction, so streaks face
            // the camera. s is at least 3.4, never zero.
            float px = (float) (-oz / s * 0.012);
            float pz = (float) (ox / s * 0.012);
            float x = (float) ox, z = (float) oz;
            float y0 = (float) (y - cam.y), y1 = (float) (y - 1.4 - cam.y);
            b.vertex(m, x - px, y0, z - pz).color(190, 205, 235, alpha).endVertex();
            b.vertex(m, x + px, y0, z + pz).color(190, 205, 235, alpha).endVertex();
            // The bottom vertices have alpha 0, so each streak fades out toward its tail.
            b.vertex(m, x + px, y1, z + pz).color(190, 205, 235, 0).endVertex();
            b.vertex(m, x - px, y1, z - pz).color(190, 205, 235, 0).endVertex();
        }
        // Blend, depth mask and culling are restored below.
        Tesselator.getInstance().end();
        RenderSystem.enableCull();
        RenderSystem.depthMask(true);
        RenderSystem.disableBlend();
    }

    private static final int DROPS = 260;
    private static final int[] dropTop = new int[DROPS];
    /**
     * MIN_VALUE forces the heights to be sampled on the first draw.
     */
    private static long dropTick = Long.MIN_VALUE;

    /**
     * Deterministic in i and k, from 0 to 1 inclusive, so each drop keeps the same column and
     * phase every frame.
     */
    private static float hash(int i, int k) {
        int h = i * 374761393 + k * 668265263;
        h = (h ^ (h >>> 13)) * 1274126177;
        return ((h ^ (h >>> 16)) & 0xFFFF) / 65535f;
    }

    // ========================================================================
    // Hide the player's head/hat so it doesn't block the first-person view
    // ========================================================================
    private static boolean hideHead(Player pl) {
        Minecraft mc = Minecraft.getInstance();
        // Other players are always drawn with their heads.
        return pl == mc.player                       // local player only
                && mc.options.getCameraType().isFirstPerson() // 3rd person: normal body/face
                && pl.getVehicle() instanceof HypercarEntity;
    }

    @SubscribeEvent
    public static void onPlayerPre(RenderPlayerEvent.Pre event) {
        if (!hideHead(event.getEntity())) return;
        // The model belongs to the renderer and is shared between players, so Post must make the
        // head visible again.
        PlayerModel<AbstractClientPlayer> model = event.getRenderer().getModel();
        model.head.visible = false;
        model.hat.visible = false;
    }

    @SubscribeEvent
    public static void onPlayerPost(RenderPlayerEvent.Post event) {
        // Same test as Pre, so visibility is only restored where it was hidden.
        if (!hideHead(event.getEntity())) return;
        PlayerModel<AbstractClientPlayer> model = event.getRenderer().getModel();
        model.head.visible = true;
        model.hat.visible = true;
    }
}
