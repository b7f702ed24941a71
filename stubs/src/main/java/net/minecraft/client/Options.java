// Stand-in for Minecraft (not served here): only what the hypercar mod calls.
package net.minecraft.client;

import org.lwjgl.glfw.GLFW;

public class Options {
    public boolean f_92062_; // hideGui
    public final KeyMapping keyUp = new KeyMapping("key.forward", GLFW.GLFW_KEY_W, "key.categories.movement");
    public final KeyMapping keyLeft = new KeyMapping("key.left", GLFW.GLFW_KEY_A, "key.categories.movement");
    public final KeyMapping keyDown = new KeyMapping("key.back", GLFW.GLFW_KEY_S, "key.categories.movement");
    public final KeyMapping keyRight = new KeyMapping("key.right", GLFW.GLFW_KEY_D, "key.categories.movement");
    public final KeyMapping keyJump = new KeyMapping("key.jump", GLFW.GLFW_KEY_SPACE, "key.categories.movement");
    public final KeyMapping f_92085_ = keyUp, f_92087_ = keyDown, f_92089_ = keyJump;
    /** Configured field of view in degrees and render distance in chunks (host defaults). */
    public int fov = 70, renderDistance = 12;
    private CameraType cameraType = CameraType.FIRST_PERSON;

    public CameraType m_92176_() { return cameraType; }
    public final CameraType getCameraType() { return m_92176_(); }
    public void setCameraType(CameraType type) { cameraType = type; }
}
