// Stand-in for Minecraft 1.21.1's Window: a fixed 854 by 480 window at GUI scale 2.
package com.mojang.blaze3d.platform;

public class Window {
    /**
     * Always 427 by 240; Minecraft's follows the window size and GUI scale.
     */
    public int getGuiScaledWidth() {
        return 427;
    }

    public int getGuiScaledHeight() {
        return 240;
    }
}
