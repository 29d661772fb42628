// Stand-in for NeoForge's ViewportEvent: only what this mod calls, so it can run here.
package net.neoforged.neoforge.client.event;

import net.minecraft.client.Camera;
import net.minecraft.client.renderer.GameRenderer;
import net.neoforged.bus.api.Event;

public abstract class ViewportEvent extends Event {
    private final double partialTick;

    /**
     * Renderer and camera are dropped here, so this stub has no getters for them, unlike
     * NeoForge's event.
     */
    protected ViewportEvent(GameRenderer renderer, Camera camera, double partialTick) {
        this.partialTick = partialTick;
    }

    public double getPartialTick() { return partialTick; }

    public static class ComputeCameraAngles extends ViewportEvent {
        private float yaw;
        private float pitch;
        private float roll;

        public ComputeCameraAngles(GameRenderer renderer, Camera camera, double partialTick, float yaw, float pitch, float roll) {
            super(renderer, camera, partialTick);
            this.yaw = yaw;
            this.pitch = pitch;
            this.roll = roll;
        }

        public float getYaw() { return yaw; }

        public void setYaw(float yaw) { this.yaw = yaw; }

        public float getPitch() { return pitch; }

        public void setPitch(float pitch) { this.pitch = pitch; }

        public float getRoll() { return roll; }

        public void setRoll(float roll) { this.roll = roll; }
    }

    public static class ComputeFov extends ViewportEvent {
        private double fov;
        private final boolean usedConfiguredFov;

        public ComputeFov(GameRenderer renderer, Camera camera, double partialTick, double fov, boolean usedConfiguredFov) {
            super(renderer, camera, partialTick);
            this.fov = fov;
            this.usedConfiguredFov = usedConfiguredFov;
        }

        public double getFOV() { return fov; }

        public void setFOV(double fov) { this.fov = fov; }

        public boolean usedConfiguredFov() { return usedConfiguredFov; }
    }
}
