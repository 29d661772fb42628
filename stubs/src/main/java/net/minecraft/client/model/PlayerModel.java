// Stand-in for Minecraft's PlayerModel: only what this mod calls, so it can run here.
package net.minecraft.client.model;

import java.util.List;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.world.entity.LivingEntity;

/**
 * Every box keeps texture origin (0, 0) because createMesh sets no texture offsets, unlike
 * Minecraft's mesh, and the constructor ignores slim, which only narrows the arms when the mesh is
 * built.
 */
public class PlayerModel<T extends LivingEntity> extends HumanoidModel<T> {
    public final ModelPart leftSleeve;
    public final ModelPart rightSleeve;

    public PlayerModel(ModelPart root, boolean slim) {
        super(root);
        this.leftSleeve = root.getChild("left_sleeve");
        this.rightSleeve = root.getChild("right_sleeve");
    }

    /** Head, body, arms with their sleeves and legs, one box each (1/16 block units), posed at their pivots. */
    public static MeshDefinition createMesh(CubeDeformation g, boolean slim) {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.getRoot();
        float w = slim ? 3f : 4f;
        root.addOrReplaceChild("head", CubeListBuilder.create().addBox(-4f, -8f, -4f, 8f, 8f, 8f, g), PartPose.ZERO);
        root.addOrReplaceChild("hat", CubeListBuilder.create().addBox(-4f, -8f, -4f, 8f, 8f, 8f, g.extend(0.5f)), PartPose.ZERO);
        root.addOrReplaceChild("body", CubeListBuilder.create().addBox(-4f, 0f, -2f, 8f, 12f, 4f, g), PartPose.ZERO);
        for (int side : new int[] {-1, 1}) {
            String s = side < 0 ? "right" : "left";
            float x = side < 0 ? 1f - w : -1f;
            PartPose arm = PartPose.offset(side * 5f, 2f, 0f);
            root.addOrReplaceChild(s + "_arm", CubeListBuilder.create().addBox(x, -2f, -2f, w, 12f, 4f, g), arm);
            root.addOrReplaceChild(s + "_sleeve", CubeListBuilder.create().addBox(x, -2f, -2f, w, 12f, 4f, g.extend(0.25f)), arm);
            root.addOrReplaceChild(s + "_leg", CubeListBuilder.create().addBox(-2f, 0f, -2f, 4f, 12f, 4f, g),
                    PartPose.offset(side * 1.9f, 12f, 0f));
        }
        return mesh;
    }

    @Override
    protected Iterable<ModelPart> parts() {
        return List.of(head, hat, body, rightArm, leftArm, rightLeg, leftLeg, leftSleeve, rightSleeve);
    }
}
