package net.minecraft.client;

/**
 * The window library's code of the key bound to an action.
 */
public class KeyBinding {
    public int keyCode;

    public KeyBinding(int keyCode) {
        this.keyCode = keyCode;
    }
}
