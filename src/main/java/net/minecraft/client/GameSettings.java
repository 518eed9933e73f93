package net.minecraft.client;

import org.lwjgl.glfw.GLFW;

/**
 * Key bindings and display options.
 */
public class GameSettings {
    public KeyBinding keyBindForward = new KeyBinding("key.forward", GLFW.GLFW_KEY_W);
    public KeyBinding keyBindBack = new KeyBinding("key.back", GLFW.GLFW_KEY_S);
    public KeyBinding keyBindLeft = new KeyBinding("key.left", GLFW.GLFW_KEY_A);
    public KeyBinding keyBindRight = new KeyBinding("key.right", GLFW.GLFW_KEY_D);
    public KeyBinding keyBindJump = new KeyBinding("key.jump", GLFW.GLFW_KEY_SPACE);
    public boolean grayscale = false;
    public boolean entityShadows = true;
}
