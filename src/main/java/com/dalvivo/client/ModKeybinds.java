package com.dalvivo.client;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.KeyMapping;

import org.lwjgl.glfw.GLFW;

/**
 * Holds the two client key mappings: horn, defaulting to H, and handbrake, defaulting to Space,
 * both grouped under one controls category and registered in ClientEvents.
 */
public class ModKeybinds {
    // H key - Horn
    public static final KeyMapping HORN_KEY = new KeyMapping(
        "key.dalvivo.horn", 
        InputConstants.Type.KEYSYM, 
        GLFW.GLFW_KEY_H, 
        "key.categories.dalvivo"
    );
    
    // Space - Handbrake / Drift
    public static final KeyMapping HANDBRAKE_KEY = new KeyMapping(
        "key.dalvivo.handbrake", 
        InputConstants.Type.KEYSYM, 
        GLFW.GLFW_KEY_SPACE, 
        "key.categories.dalvivo"
    );
}
