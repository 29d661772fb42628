// Stand-in for GeckoLib's BakedGeoModel: the bone tree of one .geo.json, so the mod can run here.
package software.bernie.geckolib.cache.object;

import java.util.List;

public record BakedGeoModel(List<GeoBone> topLevelBones) {
}
