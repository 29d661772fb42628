// Stand-in for Minecraft's SingleQuadParticle: a sized, rolled quad facing the camera, so the mod can run here.
package net.minecraft.client.particle;

import com.mojang.blaze3d.vertex.VertexConsumer;
import net.minecraft.client.Camera;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;
import org.joml.Quaternionf;
import org.joml.Vector3f;

public abstract class SingleQuadParticle extends Particle {
    protected float quadSize;

    protected SingleQuadParticle(ClientLevel level, double x, double y, double z) {
        super(level, x, y, z);
        this.quadSize = 0.1f * (random.nextFloat() * 0.5f + 0.5f) * 2f;
    }

    public float getQuadSize(float partialTick) {
        return quadSize;
    }

    @Override
    public void render(VertexConsumer buffer, Camera camera, float partialTick) {
        // Facing here always comes straight from camera.rotation(), whereas Minecraft's
        // SingleQuadParticle gets it from an overridable facing-camera mode, so subclasses that
        // change that mode still face the camera in this stub.
        Quaternionf q = new Quaternionf(camera.rotation());
        if (roll != 0f) {
            q.rotateZ(Mth.lerp(partialTick, oRoll, roll));
        }
        renderRotatedQuad(buffer, camera, q, partialTick);
    }

    protected void renderRotatedQuad(VertexConsumer buffer, Camera camera, Quaternionf rotation, float partialTick) {
        Vec3 cam = camera.getPosition();
        float px = (float) (Mth.lerp(partialTick, xo, x) - cam.x);
        float py = (float) (Mth.lerp(partialTick, yo, y) - cam.y);
        float pz = (float) (Mth.lerp(partialTick, zo, z) - cam.z);
        float size = getQuadSize(partialTick);
        int light = getLightColor(partialTick);
        float[][] corners = {{1, -1, getU1(), getV1()}, {1, 1, getU1(), getV0()}, {-1, 1, getU0(), getV0()}, {-1, -1, getU0(), getV1()}};
        for (float[] c : corners) {
            Vector3f v = new Vector3f(c[0], c[1], 0f).rotate(rotation).mul(size).add(px, py, pz);
            buffer.addVertex(v.x, v.y, v.z).setUv(c[2], c[3]).setColor(rCol, gCol, bCol, alpha).setLight(light);
        }
    }

    protected abstract float getU0();

    protected abstract float getU1();

    protected abstract float getV0();

    protected abstract float getV1();
}
