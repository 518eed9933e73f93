package net.minecraft.client;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

import net.minecraft.client.player.ClientPlayerBase;
import net.minecraft.client.player.KeyboardMovementInput;

class MinecraftTest {

    @Test
    void theStartBuildsALocalWorldWhosePlayerTheBoundKeysMove() {
        Minecraft mc = new Minecraft(new Session("Alice"), Minecraft.createWindow(64, 64, false));
        mc.startLocalWorld();
        ClientPlayerBase player = mc.player;
        assertFalse(mc.world.isRemote);
        assertTrue(mc.world.loadedEntityList.contains(player));
        assertInstanceOf(KeyboardMovementInput.class, player.input);
        assertTrue(mc.world.blockExists(0, 64, 0));

        mc.runTick();
        double startZ = player.posZ;
        mc.onKey(GLFW.GLFW_KEY_W, GLFW.GLFW_PRESS);
        mc.runTick();
        mc.runTick();
        assertTrue(player.posZ > startZ, "forward moves along +z at yaw 0");
        mc.onKey(GLFW.GLFW_KEY_W, GLFW.GLFW_RELEASE);
        for (int i = 0; i < 40; ++i) {
            mc.runTick();
        }
        double stoppedZ = player.posZ;
        mc.runTick();
        assertEquals(stoppedZ, player.posZ, 1.0E-6);

        player.sendChat("hi");
        mc.displayGuiScreen(new net.minecraft.client.network.ConnectFailedScreen("a", "b", new Object[0]));
        mc.onKey(GLFW.GLFW_KEY_ESCAPE, GLFW.GLFW_PRESS);
        assertNull(mc.currentScreen);
        mc.render(0.0F);
        assertEquals("<Alice> hi", mc.ingameGui.chatLines.get(0));
    }
}
