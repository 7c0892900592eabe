// Stand-in for GeckoLib 4's AnimationController: asks its handler each frame which animation plays.
package software.bernie.geckolib.animation;

import java.util.Set;

import software.bernie.geckolib.animatable.GeoEntity;

public class AnimationController<T extends GeoEntity> {
    private final T animatable;
    private final String name;
    private final AnimationStateHandler<T> handler;
    private RawAnimation animation;

    public AnimationController(T animatable, String name, int transitionTicks, AnimationStateHandler<T> handler) {
        // transitionTicks is ignored here; GeckoLib blends between animations over that many
        // ticks.
        this.animatable = animatable;
        this.name = name;
        this.handler = handler;
    }

    public String getName() {
        return name;
    }

    void setAnimation(RawAnimation animation) {
        this.animation = animation;
    }

    /** Runs the handler; the animation it plays, or null if it stopped. Each must be one the model's file holds. */
    public RawAnimation process(Set<String> known) {
        if (handler.handle(new AnimationState<>(this)) == PlayState.STOP) {
            return null;
        }
        for (String stage : animation.stages) {
            if (!known.contains(stage)) {
                throw new IllegalStateException("Unknown animation " + stage + " in controller " + name);
            }
        }
        return animation;
    }

    @FunctionalInterface
    public interface AnimationStateHandler<A extends GeoEntity> {
        PlayState handle(AnimationState<A> state);
    }
}
