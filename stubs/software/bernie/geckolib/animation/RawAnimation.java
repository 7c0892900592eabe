// Stand-in for GeckoLib 4's RawAnimation: animation names played in turn.
package software.bernie.geckolib.animation;

import java.util.ArrayList;
import java.util.List;

/**
 * Stores only names; GeckoLib also records each stage's loop type.
 */
public final class RawAnimation {
    final List<String> stages = new ArrayList<>();

    public static RawAnimation begin() {
        return new RawAnimation();
    }

    public RawAnimation thenLoop(String animation) {
        stages.add(animation);
        return this;
    }

    public RawAnimation thenPlay(String animation) {
        stages.add(animation);
        return this;
    }

    @Override
    public String toString() {
        return String.join(" then ", stages);
    }
}
