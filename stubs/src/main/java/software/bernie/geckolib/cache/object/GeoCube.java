// Stand-in for GeckoLib's GeoCube: one box of a bone, in model pixels, so the mod can run here.
package software.bernie.geckolib.cache.object;

import org.joml.Vector3f;

public record GeoCube(Vector3f origin, Vector3f size, float inflate) {
}
