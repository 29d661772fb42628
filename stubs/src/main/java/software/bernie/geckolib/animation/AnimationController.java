// Stand-in for GeckoLib's AnimationController: picks the playing animation per render, so the mod can run here.
package software.bernie.geckolib.animation;

import java.util.LinkedHashMap;
import java.util.Map;

import org.jetbrains.annotations.Nullable;
import software.bernie.geckolib.animatable.GeoAnimatable;
import software.bernie.geckolib.cache.GeckoLibCache;
import software.bernie.geckolib.model.GeoModel;

public class AnimationController<T extends GeoAnimatable> {
    @FunctionalInterface
    public interface AnimationStateHandler<A extends GeoAnimatable> {
        PlayState handle(AnimationState<A> state);
    }

    private final T animatable;
    private final String name;
    private final AnimationStateHandler<T> stateHandler;
    private final Map<String, RawAnimation> triggerableAnimations = new LinkedHashMap<>();
    @Nullable
    private RawAnimation currentAnimation;
    @Nullable
    private String triggeredName;
    /** The render tick the triggered animation began at; negative until its first render. */
    private double triggerStart = -1;

    public AnimationController(T animatable, String name, int transitionTickTime, AnimationStateHandler<T> stateHandler) {
        this.animatable = animatable;
        this.name = name;
        this.stateHandler = stateHandler;
    }

    public AnimationController<T> triggerableAnim(String name, RawAnimation animation) {
        triggerableAnimations.put(name, animation);
        return this;
    }

    public String getName() { return name; }

    @Nullable
    public RawAnimation getCurrentRawAnimation() { return currentAnimation; }

    /** The name of the triggered animation now playing, or null. */
    @Nullable
    public String getTriggeredAnimationName() { return triggeredName; }

    public void setAnimation(@Nullable RawAnimation animation) {
        this.currentAnimation = animation;
    }

    /** Plays the named triggerable animation; false if this controller has none by that name. */
    public boolean tryTriggerAnimation(String animName) {
        RawAnimation anim = triggerableAnimations.get(animName);
        if (anim == null) {
            return false;
        }
        triggeredName = animName;
        currentAnimation = anim;
        triggerStart = -1;
        return true;
    }

    /** Ends the triggered animation (if animName is null or matches it). */
    public void stopTriggeredAnimation(@Nullable String animName) {
        if (triggeredName != null && (animName == null || animName.equals(triggeredName))) {
            triggeredName = null;
            currentAnimation = null;
        }
    }

    /**
     * Runs the handler unless a triggered animation is playing: that plays once, from its first render for the
     * lengths its stages have in the model's animations file (20 ticks a second). STOP clears the animation.
     */
    public void process(GeoModel<T> model, AnimationState<T> state, double tick) {
        if (triggeredName != null) {
            if (triggerStart < 0) triggerStart = tick;
            double length = 0;
            for (RawAnimation.Stage stage : currentAnimation.getAnimationStages()) {
                length += GeckoLibCache.getAnimationLength(model.getAnimationResource(animatable), stage.animationName());
            }
            if (tick - triggerStart < length * 20) {
                return;
            }
            triggeredName = null;
        }
        state.withController(this);
        if (stateHandler.handle(state) == PlayState.STOP) {
            currentAnimation = null;
        }
    }
}
