// Stand-in for GeckoLib's AnimatableManager: the controllers of one animatable instance, so the mod can run here.
package software.bernie.geckolib.animation;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import org.jetbrains.annotations.Nullable;
import software.bernie.geckolib.animatable.GeoAnimatable;

public class AnimatableManager<T extends GeoAnimatable> {
    private final Map<String, AnimationController<T>> controllers = new LinkedHashMap<>();

    @SuppressWarnings("unchecked")
    public AnimatableManager(GeoAnimatable animatable) {
        animatable.registerControllers(new ControllerRegistrar(
                (Map<String, AnimationController<?>>) (Map<String, ?>) controllers));
    }

    /**
     * Gives an unmodifiable view of the controllers, where GeckoLib returns the map keyed by
     * controller name.
     */
    public Collection<AnimationController<T>> getAnimationControllers() {
        return Collections.unmodifiableCollection(controllers.values());
    }

    @Nullable
    public AnimationController<T> getController(String name) {
        return controllers.get(name);
    }

    /** Triggers on the named controller, or on the first one that knows the animation when the name is null. */
    public void tryTriggerAnimation(@Nullable String controllerName, String animName) {
        for (AnimationController<T> c : controllers.values()) {
            if ((controllerName == null || controllerName.equals(c.getName())) && c.tryTriggerAnimation(animName)) {
                return;
            }
        }
    }

    public void stopTriggeredAnimation(@Nullable String controllerName, @Nullable String animName) {
        for (AnimationController<T> c : controllers.values()) {
            if (controllerName == null || controllerName.equals(c.getName())) {
                c.stopTriggeredAnimation(animName);
            }
        }
    }

    public static final class ControllerRegistrar {
        private final Map<String, AnimationController<?>> controllers;

        ControllerRegistrar(Map<String, AnimationController<?>> controllers) {
            this.controllers = controllers;
        }

        public ControllerRegistrar add(AnimationController<?>... controllers) {
            for (AnimationController<?> c : controllers) {
                if (this.controllers.putIfAbsent(c.getName(), c) != null) {
                    throw new IllegalArgumentException("Duplicate controller name " + c.getName());
                }
            }
            return this;
        }
    }
}
