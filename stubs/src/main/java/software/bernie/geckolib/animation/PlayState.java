// Stand-in for GeckoLib's PlayState: only what this mod calls, so it can run here.
package software.bernie.geckolib.animation;

public enum PlayState {
    CONTINUE,
    STOP
}
