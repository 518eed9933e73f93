/*
 * All fields are public and mutable. Minecraft builds one instance and hands it to its texture
 * manager, render dispatcher and keyboard movement input. Key codes are GLFW constants.
 */
package net.minecraft.client;

import org.lwjgl.glfw.GLFW;

/**
 * Key bindings and display options.
 */
public class GameSettings {
    public KeyBinding keyBindForward = new KeyBinding(GLFW.GLFW_KEY_W);
    public KeyBinding keyBindBack = new KeyBinding(GLFW.GLFW_KEY_S);
    public KeyBinding keyBindLeft = new KeyBinding(GLFW.GLFW_KEY_A);
    public KeyBinding keyBindRight = new KeyBinding(GLFW.GLFW_KEY_D);
    public KeyBinding keyBindJump = new KeyBinding(GLFW.GLFW_KEY_SPACE);
    public boolean grayscale = false;
    public boolean entityShadows = true;
}
