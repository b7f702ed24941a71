// Stand-in for Forge (not served here): only what the hypercar mod calls.
package net.minecraftforge.client.event;

import com.mojang.blaze3d.shaders.FogShape;

import net.minecraft.client.Camera;
import net.minecraftforge.eventbus.api.Event;

/** Camera-setup events of one frame. */
public abstract class ViewportEvent extends Event {
    private final Camera camera;
    private final double partialTick;

    /**
     * Forge's viewport events also carry the game renderer, returned by getRenderer; this stub
     * keeps only the camera and partial tick.
     */
    protected ViewportEvent(Camera camera, double partialTick) {
        this.camera = camera;
        this.partialTick = partialTick;
    }

    public Camera getCamera() { return camera; }

    public double getPartialTick() { return partialTick; }

    public static class ComputeFov extends ViewportEvent {
        private final boolean usedConfiguredFov;
        private double fov;

        public ComputeFov(Camera camera, double partialTick, double fov, boolean usedConfiguredFov) {
            super(camera, partialTick);
            this.fov = fov;
            this.usedConfiguredFov = usedConfiguredFov;
        }

        public double getFOV() { return fov; }

        public void setFOV(double fov) { this.fov = fov; }

        public boolean usedConfiguredFov() { return usedConfiguredFov; }
    }

    public static class ComputeCameraAngles extends ViewportEvent {
        private float yaw, pitch, roll;

        public ComputeCameraAngles(Camera camera, double partialTick, float yaw, float pitch, float roll) {
            super(camera, partialTick);
            this.yaw = yaw;
            this.pitch = pitch;
            this.roll = roll;
        }

        public float getYaw() { return yaw; }

        public float getPitch() { return pitch; }

        public float getRoll() { return roll; }

        public void setYaw(float yaw) { this.yaw = yaw; }

        public void setPitch(float pitch) { this.pitch = pitch; }

        public void setRoll(float roll) { this.roll = roll; }
    }

    public static class ComputeFogColor extends ViewportEvent {
        private float red, green, blue;

        public ComputeFogColor(Camera camera, float partialTick, float red, float green, float blue) {
            super(camera, partialTick);
            this.red = red;
            this.green = green;
            this.blue = blue;
        }

        public float getRed() { return red; }

        public float getGreen() { return green; }

        public float getBlue() { return blue; }

        public void setRed(float red) { this.red = red; }

        public void setGreen(float green) { this.green = green; }

        public void setBlue(float blue) { this.blue = blue; }
    }

    /** Changes apply only when the event is cancelled, as in Forge. */
    public static class RenderFog extends ViewportEvent {
        /**
         * Forge's RenderFog also reports the fog mode through getMode; this stub keeps only the
         * near and far distances and the shape.
         */
        private float near, far;
        private FogShape shape;

        public RenderFog(Camera camera, float partialTick, float near, float far, FogShape shape) {
            super(camera, partialTick);
            this.near = near;
            this.far = far;
            this.shape = shape;
        }

        public float getNearPlaneDistance() { return near; }

        public float getFarPlaneDistance() { return far; }

        public FogShape getFogShape() { return shape; }

        public void setNearPlaneDistance(float near) { this.near = near; }

        public void setFarPlaneDistance(float far) { this.far = far; }

        public void setFogShape(FogShape shape) { this.shape = shape; }
    }
}
