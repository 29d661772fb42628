// Stand-in for GeckoLib's model cache: bakes bone trees from the mod's geo/*.geo.json, so the mod can run here.
package software.bernie.geckolib.cache;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import net.minecraft.resources.ResourceLocation;
import org.joml.Vector3f;
import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.cache.object.GeoCube;

public final class GeckoLibCache {
    private static final Map<ResourceLocation, BakedGeoModel> MODELS = new ConcurrentHashMap<>();
    private static final Map<ResourceLocation, JsonObject> ANIMATIONS = new ConcurrentHashMap<>();

    private GeckoLibCache() {
    }

    /**
     * Bakes the model from the classpath on first request, while GeckoLib bakes every model during
     * resource reload.
     */
    public static BakedGeoModel getBakedModel(ResourceLocation location) {
        return MODELS.computeIfAbsent(location, GeckoLibCache::load);
    }

    /** The named animation's animation_length in seconds, from the animations file; 0 where it gives none. */
    public static double getAnimationLength(ResourceLocation location, String name) {
        JsonObject anim = ANIMATIONS.computeIfAbsent(location, l -> read(l).getAsJsonObject("animations")).getAsJsonObject(name);
        // A missing animation_length counts as 0 here, while GeckoLib works the length out from
        // the keyframes.
        return anim == null || !anim.has("animation_length") ? 0 : anim.get("animation_length").getAsDouble();
    }

    private static JsonObject read(ResourceLocation location) {
        String path = "/assets/" + location.getNamespace() + "/" + location.getPath();
        try (InputStream in = GeckoLibCache.class.getResourceAsStream(path)) {
            if (in == null) {
                throw new IllegalArgumentException("No GeckoLib file at " + path);
            }
            return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException("Can't read " + path, e);
        }
    }

    /** Bones keep the file's pivot (model pixels) and rotation (converted to radians). */
    private static BakedGeoModel load(ResourceLocation location) {
        JsonObject root = read(location);
        JsonObject geometry = root.getAsJsonArray("minecraft:geometry").get(0).getAsJsonObject();
        Map<String, JsonObject> byName = new LinkedHashMap<>();
        for (JsonElement e : geometry.getAsJsonArray("bones")) {
            JsonObject b = e.getAsJsonObject();
            byName.put(b.get("name").getAsString(), b);
        }
        Map<String, GeoBone> built = new HashMap<>();
        List<GeoBone> top = new ArrayList<>();
        for (String name : byName.keySet()) {
            build(name, byName, built, top);
        }
        return new BakedGeoModel(List.copyOf(top));
    }

    private static GeoBone build(String name, Map<String, JsonObject> byName, Map<String, GeoBone> built, List<GeoBone> top) {
        GeoBone done = built.get(name);
        if (done != null) {
            return done;
        }
        JsonObject json = byName.get(name);
        GeoBone parent = json.has("parent") && byName.containsKey(json.get("parent").getAsString())
                ? build(json.get("parent").getAsString(), byName, built, top) : null;
        GeoBone bone = new GeoBone(parent, name);
        Vector3f pivot = vec(json, "pivot", 0f);
        // The pivot is kept as the file gives it, while GeckoLib's model factory negates its x.
        bone.updatePivot(pivot.x, pivot.y, pivot.z);
        Vector3f rot = vec(json, "rotation", 0f);
        // The angles keep their signs here, while GeckoLib negates the x and y rotations.
        bone.setRotX((float) Math.toRadians(rot.x));
        bone.setRotY((float) Math.toRadians(rot.y));
        bone.setRotZ((float) Math.toRadians(rot.z));
        if (json.has("cubes")) {
            for (JsonElement c : json.getAsJsonArray("cubes")) {
                JsonObject cube = c.getAsJsonObject();
                float inflate = cube.has("inflate") ? cube.get("inflate").getAsFloat() : 0f;
                // Cubes keep only origin, size and inflate, while GeckoLib builds each cube's
                // quads and UVs.
                bone.getCubes().add(new GeoCube(vec(cube, "origin", 0f), vec(cube, "size", 0f), inflate));
            }
        }
        bone.saveInitialSnapshot();
        built.put(name, bone);
        if (parent == null) {
            top.add(bone);
        } else {
            parent.getChildBones().add(bone);
        }
        return bone;
    }

    private static Vector3f vec(JsonObject o, String key, float dflt) {
        if (!o.has(key)) {
            return new Vector3f(dflt);
        }
        JsonArray a = o.getAsJsonArray(key);
        return new Vector3f(a.get(0).getAsFloat(), a.get(1).getAsFloat(), a.get(2).getAsFloat());
    }
}
