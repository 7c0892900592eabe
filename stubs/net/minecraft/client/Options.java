// Stand-in for Minecraft 1.21.1's Options: the vanilla key mappings, those registered by mods, and the camera type.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

import java.util.ArrayList;
import java.util.List;

import org.lwjgl.glfw.GLFW;

/**
 * Holds only six movement mappings, unlike the real Options. setKey marks down every mapping whose
 * key code matches.
 */
public class Options {
    public final KeyMapping keyUp = vanilla("key.forward", GLFW.GLFW_KEY_W);
    public final KeyMapping keyLeft = vanilla("key.left", GLFW.GLFW_KEY_A);
    public final KeyMapping keyDown = vanilla("key.back", GLFW.GLFW_KEY_S);
    public final KeyMapping keyRight = vanilla("key.right", GLFW.GLFW_KEY_D);
    public final KeyMapping keyShift = vanilla("key.sneak", GLFW.GLFW_KEY_LEFT_SHIFT);
    public final KeyMapping keySprint = vanilla("key.sprint", GLFW.GLFW_KEY_LEFT_CONTROL);
    public final List<KeyMapping> keyMappings = new ArrayList<>(List.of(keyUp, keyLeft, keyDown, keyRight, keyShift, keySprint));
    private CameraType cameraType = CameraType.FIRST_PERSON;

    private static KeyMapping vanilla(String name, int key) {
        return new KeyMapping(name, InputConstants.Type.KEYSYM, key, "key.categories.movement");
    }

    public CameraType getCameraType() {
        return cameraType;
    }

    public void setCameraType(CameraType cameraType) {
        this.cameraType = cameraType;
    }

    /** A key press or release reaches every mapping on that key. */
    public void setKey(int key, boolean down) {
        keyMappings.stream().filter(mapping -> mapping.getKey() == key).forEach(mapping -> mapping.setDown(down));
    }
}
