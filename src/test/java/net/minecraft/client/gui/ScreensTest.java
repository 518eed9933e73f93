/*
 * Draws container, sign and connection screens in the shared GL window and reads back single
 * pixels to check each one's panel, slots and progress marks. Each check opens a screen through
 * the player or the game, renders one frame and samples it in GUI coordinates. The connection test
 * first shows the connecting screen against a socket that listens but never answers. It then tries
 * the same port after the socket has closed and waits for the failure screen.
 */
package net.minecraft.client.gui;

import static org.junit.jupiter.api.Assertions.*;

import java.net.InetAddress;
import java.net.ServerSocket;

import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

import data.nbt.tag.CompoundTag;
import net.minecraft.client.ConnectingScreen;
import net.minecraft.client.GlTest;
import net.minecraft.client.gui.container.ChestScreen;
import net.minecraft.client.gui.container.CraftingScreen;
import net.minecraft.client.gui.container.FurnaceScreen;
import net.minecraft.client.network.ConnectFailedScreen;
import net.minecraft.client.player.ClientPlayerBase;
import net.minecraft.client.screen.editor.SignEditScreen;
import net.minecraft.game.item.ItemStack;
import net.minecraft.game.level.block.tileentity.ChestTileEntity;
import net.minecraft.game.level.block.tileentity.FurnaceTileEntity;
import net.minecraft.game.level.block.tileentity.TileEntity;
import net.minecraft.game.world.World;

class ScreensTest extends GlTest {
    /**
     * Fails before any pixel is compared if a different screen is open, so a screen that did not
     * open is reported as such.
     */
    static int[] frame(Class<?> screen) {
        assertEquals(screen, mc.currentScreen.getClass());
        mc.render(0);
        return read();
    }

    @Test
    void playerOpensContainerAndSignScreensThatDraw() {
        mc.world = null;
        ClientPlayerBase player = new ClientPlayerBase(mc, new World(false), mc.session, 0);
        player.inventory.mainInventory[0] = new ItemStack(1);
        ChestTileEntity chest = new ChestTileEntity();
        chest.setSlotContents(0, new ItemStack(256, 5));
        player.displayGUIChest(chest);
        int[] p = frame(ChestScreen.class);
        // Panel, the chest's item, the empty slot after it, the player's block, the slot after it.
        assertArrayEquals(new int[] { 0xC6C6C6, 0xFFFFFF, 0x8B8B8B, 0xFFFFFF, 0x8B8B8B }, new int[] { gui(p, 126, 6), gui(p, 134, 20), gui(p, 151, 19), gui(p, 140, 94), gui(p, 151, 87) });
        FurnaceTileEntity furnace = new FurnaceTileEntity();
        furnace.cookTime = 100;
        furnace.burnTime = 800;
        // 800 of a 1600 burn total is half, which the screen shows as half the flame's height.
        furnace.burnTotal = 1600;
        player.displayGUIFurnace(furnace);
        p = frame(FurnaceScreen.class);
        // Cooking arrow 12 of 24 long, flame 6 of 12 high.
        assertArrayEquals(new int[] { 0xFFFFFF, 0xC6C6C6, 0xFF8000, 0xC6C6C6 }, new int[] { gui(p, 207, 44), gui(p, 209, 44), gui(p, 180, 45), gui(p, 180, 43) });
        // Loaded while burning with no fuel left to rebuild its burn total: drawn without a flame.
        CompoundTag tag = new CompoundTag();
        furnace.writeToNBT(tag);
        // The furnace is rebuilt from its saved tag, so the screen sees only what the tag carried.
        player.displayGUIFurnace((FurnaceTileEntity) TileEntity.loadTileEntity(tag));
        assertEquals(0xC6C6C6, gui(frame(FurnaceScreen.class), 180, 45));
        player.displayGUIWorkbench(0, 0, 0);
        p = frame(CraftingScreen.class);
        assertArrayEquals(new int[] { 0xC6C6C6, 0x8B8B8B, 0x8B8B8B }, new int[] { gui(p, 126, 6), gui(p, 153, 19), gui(p, 247, 37) });
        // A plain TileEntity is enough to open the sign editor.
        player.displayGUIEditSign(new TileEntity());
        p = frame(SignEditScreen.class);
        assertArrayEquals(new int[] { 0x101010, 0x9C7C4C }, new int[] { gui(p, 2, 2), gui(p, 213, 70) });
        // Escape closes the sign editor even with no world loaded.
        mc.onKey(GLFW.GLFW_KEY_ESCAPE, GLFW.GLFW_PRESS);
        assertNull(mc.currentScreen);
    }

    @Test
    void connectingScreenEndsOnTheFailureScreen() throws Exception {
        mc.world = null;
        int port;

        // Listening but never answering, then closed.
        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            // The port is kept so the second attempt can reuse it once the socket has closed.
            mc.displayGuiScreen(new ConnectingScreen(mc, "127.0.0.1", port = server.getLocalPort()));
            int[] p = frame(ConnectingScreen.class);
            // The connecting screen's background colour, sampled in the corner.
            assertEquals(0x203040, gui(p, 2, 2));
            assertTrue(drawn(p) > 0);
        }

        // The listener has closed by now, so this attempt is refused.
        ConnectingScreen screen = new ConnectingScreen(mc, "127.0.0.1", port);
        Thread.sleep(100); // however long the screen takes to be shown
        mc.displayGuiScreen(screen);

        // Polls at most 500 times 10 ms, about five seconds. frame then fails if the failure
        // screen never appeared.
        for (int i = 0; i < 500 && !(mc.currentScreen instanceof ConnectFailedScreen); ++i) {
            Thread.sleep(10);
        }

        int[] p = frame(ConnectFailedScreen.class);
        assertEquals(0x402020, gui(p, 2, 2));
        assertTrue(drawn(p) > 0);
    }
}
