/*
 * Checks how held movement keys become the input's forward, strafe and jump values. State builds
 * up across calls: each call changes one key, then recomputes from every key still held.
 */
package net.minecraft.client.player;

import static org.junit.jupiter.api.Assertions.*;
import static org.lwjgl.glfw.GLFW.*;

import org.junit.jupiter.api.Test;

import net.minecraft.client.GameSettings;

class KeyboardMovementInputTest {
    KeyboardMovementInput input = new KeyboardMovementInput(new GameSettings());

    /**
     * Sets one key, runs `update`, and returns "forward strafe jump" as text, so an assert sees
     * everything pressed up to that point.
     */
    String press(int key, boolean down) {
        input.setKeyState(key, down);
        input.update();
        return input.moveForward + " " + input.moveStrafe + " " + input.jump;
    }

    @Test
    void boundKeys() {
        press(GLFW_KEY_W, true);
        press(GLFW_KEY_A, true);
        // W gives forward 1, A gives strafe 1, and space sets jump.
        assertEquals("1.0 1.0 true", press(GLFW_KEY_SPACE, true));
        // Q has no binding here, so pressing it changes nothing.
        assertEquals("1.0 1.0 true", press(GLFW_KEY_Q, true));
        press(GLFW_KEY_S, true);
        // S pressed with W held cancels forward to 0, and D with A held cancels strafe to 0.
        assertEquals("0.0 0.0 true", press(GLFW_KEY_D, true));
        // With W released only S is held, so forward becomes -1.
        assertEquals("-1.0 0.0 true", press(GLFW_KEY_W, false));
        input.releaseAll();
        // After `releaseAll` every value is cleared, jump included; the Q press only forces a
        // recompute.
        assertEquals("0.0 0.0 false", press(GLFW_KEY_Q, true));
    }
}
