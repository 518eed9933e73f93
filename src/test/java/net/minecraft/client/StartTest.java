/*
 * Starts a local world on a 64 by 64 window and checks that it is not remote, holds the player
 * with keyboard input and has a chunk at the origin. Escape then closes an open failure screen,
 * and a frame still renders afterwards.
 */
package net.minecraft.client;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

import net.minecraft.client.player.ClientPlayerBase;
import net.minecraft.client.player.KeyboardMovementInput;

class StartTest {

    @Test
    void theStartBuildsALocalWorldItsPlayerAndInputAndRoutesKeysToTheOpenScreen() {
        Minecraft mc = new Minecraft(new Session("Alice"), Minecraft.createWindow(64, 64, false));
        mc.startLocalWorld();
        ClientPlayerBase player = mc.player;
        assertFalse(mc.world.isRemote);
        assertTrue(mc.world.loadedEntityList.contains(player));
        assertInstanceOf(KeyboardMovementInput.class, player.input);
        assertTrue(mc.world.blockExists(0, 64, 0));

        mc.displayGuiScreen(new net.minecraft.client.network.ConnectFailedScreen("a", "b", new Object[0]));
        mc.onKey(GLFW.GLFW_KEY_ESCAPE, GLFW.GLFW_PRESS);
        assertNull(mc.currentScreen);
        mc.render(0.0F);
    }
}
