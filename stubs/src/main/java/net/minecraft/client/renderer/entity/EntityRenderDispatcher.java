// Stand-in for Minecraft's EntityRenderDispatcher: the renderers per entity type, so the mod can run here.
package net.minecraft.client.renderer.entity;

import java.util.HashMap;
import java.util.Map;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.Camera;
import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import org.jetbrains.annotations.Nullable;

public class EntityRenderDispatcher {
    public Camera camera;
    private final EntityModelSet entityModels;
    private final Map<EntityType<?>, EntityRenderer<?>> renderers = new HashMap<>();
    @Nullable
    private PlayerRenderer playerRenderer;

    public EntityRenderDispatcher(Camera camera, EntityModelSet entityModels) {
        this.camera = camera;
        this.entityModels = entityModels;
    }

    public EntityRendererProvider.Context context(ItemRenderer itemRenderer) {
        return new EntityRendererProvider.Context(this, itemRenderer, entityModels);
    }

    /** Builds one renderer per type from the given providers, replacing earlier ones. */
    public void createRenderers(Map<EntityType<?>, EntityRendererProvider<?>> providers, ItemRenderer itemRenderer) {
        EntityRendererProvider.Context ctx = context(itemRenderer);
        providers.forEach((type, provider) -> renderers.put(type, provider.create(ctx)));
        // This stub builds only one player renderer, with the wide-arm model, and only on the
        // first call, while Minecraft keeps one per skin model and picks by the player's skin.
        if (playerRenderer == null) playerRenderer = new PlayerRenderer(ctx,
                new PlayerModel<>(LayerDefinition.create(PlayerModel.createMesh(CubeDeformation.NONE, false), 64, 64).bakeRoot(), false));
    }

    public Map<EntityType<?>, EntityRenderer<?>> getRenderers() { return renderers; }

    @SuppressWarnings("unchecked")
    @Nullable
    public <T extends Entity> EntityRenderer<? super T> getRenderer(T entity) {
        if (entity instanceof AbstractClientPlayer && playerRenderer != null) {
            return (EntityRenderer<? super T>) (EntityRenderer<?>) playerRenderer;
        }
        return (EntityRenderer<? super T>) renderers.get(entity.getType());
    }

    /**
     * This stub only translates and calls the renderer, while Minecraft also applies the
     * renderer's offset and draws shadow, fire and debug hitboxes.
     */
    public <E extends Entity> void render(E entity, double x, double y, double z, float yaw, float partialTick,
            PoseStack poseStack, MultiBufferSource buffers, int light) {
        EntityRenderer<? super E> renderer = getRenderer(entity);
        if (renderer == null) {
            return;
        }
        poseStack.pushPose();
        poseStack.translate(x, y, z);
        renderer.render(entity, yaw, partialTick, poseStack, buffers, light);
        poseStack.popPose();
    }
}
