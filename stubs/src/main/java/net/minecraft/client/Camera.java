// Stand-in for Minecraft's Camera: only what this mod calls, so it can run here.
package net.minecraft.client;

import net.minecraft.world.phys.Vec3;
import org.joml.Quaternionf;

public class Camera {
    private Vec3 position = Vec3.ZERO;
    private float xRot;
    private float yRot;

    public Vec3 getPosition() { return position; }

    public void setPosition(Vec3 position) { this.position = position; }

    public float getXRot() { return xRot; }

    public float getYRot() { return yRot; }

    public void setRotation(float yRot, float xRot) {
        this.yRot = yRot;
        this.xRot = xRot;
    }

    /** Facing rotation: yaw about Y, then pitch about X, in the game's sense of the angles. */
    public Quaternionf rotation() {
        return new Quaternionf().rotationYXZ((float) Math.PI - (float) Math.toRadians(yRot), (float) -Math.toRadians(xRot), 0f);
    }
}
