// Stand-in for Minecraft's ItemRenderer: reads item models' display transforms from assets, so the mod can run here.
package net.minecraft.client.renderer.entity;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import net.minecraft.client.renderer.block.model.ItemTransform;
import net.minecraft.client.renderer.block.model.ItemTransforms;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.client.resources.model.SimpleBakedModel;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import org.jetbrains.annotations.Nullable;
import org.joml.Vector3f;

public class ItemRenderer {
    private static final SimpleBakedModel MISSING = new SimpleBakedModel(ItemTransforms.NO_TRANSFORMS);
    private final Map<Item, BakedModel> models = new HashMap<>();

    /**
     * This stub ignores the level, entity and seed, so item model overrides never apply. It caches
     * one model per item, built on first use from the classpath model JSON and its parents'
     * display entries, where Minecraft uses baked models.
     */
    public BakedModel getModel(ItemStack stack, @Nullable Level level, @Nullable LivingEntity entity, int seed) {
        return models.computeIfAbsent(stack.getItem(), this::load);
    }

    private BakedModel load(Item item) {
        ResourceLocation id = BuiltInRegistries.ITEM.getKey(item);
        if (id == null) {
            return MISSING;
        }
        Map<ItemDisplayContext, ItemTransform> display = new EnumMap<>(ItemDisplayContext.class);
        // Child display entries win over the parent's, as in the game's model inheritance.
        String ref = id.getNamespace() + ":item/" + id.getPath();
        for (int depth = 0; ref != null && depth < 16; depth++) {
            ResourceLocation loc = ResourceLocation.parse(ref);
            JsonObject json = read("/assets/" + loc.getNamespace() + "/models/" + loc.getPath() + ".json");
            if (json == null) {
                break;
            }
            if (json.has("display")) {
                for (Map.Entry<String, JsonElement> e : json.getAsJsonObject("display").entrySet()) {
                    ItemDisplayContext ctx = context(e.getKey());
                    if (ctx != null && !display.containsKey(ctx)) {
                        display.put(ctx, transform(e.getValue().getAsJsonObject()));
                    }
                }
            }
            ref = json.has("parent") ? json.get("parent").getAsString() : null;
        }
        return new SimpleBakedModel(new ItemTransforms(display));
    }

    @Nullable
    private static ItemDisplayContext context(String key) {
        String k = key.replace("_", "");
        for (ItemDisplayContext c : ItemDisplayContext.values()) {
            if (c.name().replace("_", "").equalsIgnoreCase(k)) {
                return c;
            }
        }
        return null;
    }

    private static ItemTransform transform(JsonObject o) {
        Vector3f rotation = vec(o, "rotation", 0f);
        Vector3f translation = vec(o, "translation", 0f).mul(1f / 16f);
        translation.set(clamp(translation.x, 5f), clamp(translation.y, 5f), clamp(translation.z, 5f));
        Vector3f scale = vec(o, "scale", 1f);
        scale.set(clamp(scale.x, 4f), clamp(scale.y, 4f), clamp(scale.z, 4f));
        return new ItemTransform(rotation, translation, scale);
    }

    private static float clamp(float v, float max) {
        return Math.max(-max, Math.min(max, v));
    }

    private static Vector3f vec(JsonObject o, String name, float dflt) {
        if (!o.has(name)) {
            return new Vector3f(dflt);
        }
        JsonArray a = o.getAsJsonArray(name);
        return new Vector3f(a.get(0).getAsFloat(), a.get(1).getAsFloat(), a.get(2).getAsFloat());
    }

    @Nullable
    private static JsonObject read(String path) {
        try (InputStream in = ItemRenderer.class.getResourceAsStream(path)) {
            if (in == null) {
                return null;
            }
            return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            return null;
        }
    }
}
