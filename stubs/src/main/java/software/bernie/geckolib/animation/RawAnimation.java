// Stand-in for GeckoLib's RawAnimation: an ordered list of named animation stages, so the mod can run here.
package software.bernie.geckolib.animation;

import java.util.ArrayList;
import java.util.List;

public final class RawAnimation {
    /** One stage: the animation's name in the .animation.json. */
    public record Stage(String animationName) {
    }

    private final List<Stage> stages = new ArrayList<>();

    private RawAnimation() {
    }

    public static RawAnimation begin() {
        return new RawAnimation();
    }

    public RawAnimation thenPlay(String animationName) {
        stages.add(new Stage(animationName));
        return this;
    }

    public RawAnimation thenLoop(String animationName) {
        stages.add(new Stage(animationName));
        return this;
    }

    public List<Stage> getAnimationStages() { return List.copyOf(stages); }

    @Override
    public String toString() { return "RawAnimation" + stages; }
}
