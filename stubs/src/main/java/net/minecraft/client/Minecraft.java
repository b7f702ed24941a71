// Stand-in for Minecraft (not served here): only what the hypercar mod calls.
package net.minecraft.client;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.ParticleEngine;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.RenderBuffers;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.client.resources.ResourceManager;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.world.entity.Entity;

/** The client: player, level, options, font, sounds, particles, camera and the open screen. */
public class Minecraft {
    /** Scaled GUI size the host draws at (854 x 480 at GUI scale 2). */
    public static final int GUI_WIDTH = 427, GUI_HEIGHT = 240;
    private static Minecraft instance;

    public LocalPlayer player, f_91074_;
    public ClientLevel level, f_91073_;
    public final Options options, f_91066_;
    public final ParticleEngine f_91061_;
    public final Font f_91062_ = new Font();
    public Screen screen;
    /** Host: the main camera, set up by standin.Frame each frame. */
    public final Camera camera = new Camera();
    private final SoundManager soundManager = new SoundManager();
    private final ResourceManager resourceManager = new ResourceManager(Minecraft.class.getClassLoader());
    private final RenderBuffers renderBuffers;
    private final EntityRenderDispatcher entityRenderDispatcher;

    public Minecraft() {
        instance = this;
        options = f_91066_ = new Options();
        f_91061_ = new ParticleEngine();
        renderBuffers = new RenderBuffers();
        entityRenderDispatcher = new EntityRenderDispatcher();
    }

    public static Minecraft m_91087_() { return instance; }
    public static Minecraft getInstance() { return m_91087_(); }

    public void setPlayer(LocalPlayer p) { player = f_91074_ = p; }
    public void setLevel(ClientLevel l) { level = f_91073_ = l; }

    /** Opens (init at the GUI size) or closes the screen; the old one gets its removed() hook. */
    public void setScreen(Screen s) {
        if (screen != null && screen != s) screen.removed();
        screen = s;
        if (s != null) s.init(this, GUI_WIDTH, GUI_HEIGHT);
    }

    public ResourceManager m_91098_() { return resourceManager; }
    public Entity m_91288_() { return f_91074_; }
    public boolean m_91104_() { return screen != null && screen.isPauseScreen(); }
    public SoundManager m_91106_() { return soundManager; }
    public final SoundManager getSoundManager() { return m_91106_(); }
    public RenderBuffers renderBuffers() { return renderBuffers; }
    public EntityRenderDispatcher getEntityRenderDispatcher() { return entityRenderDispatcher; }
}
