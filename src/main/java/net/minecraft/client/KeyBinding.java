package net.minecraft.client;

/**
 * An action and the window library's code of the key bound to it.
 */
public class KeyBinding {
    public final String name;
    public int keyCode;

    public KeyBinding(String name, int keyCode) {
        this.name = name;
        this.keyCode = keyCode;
    }
}
