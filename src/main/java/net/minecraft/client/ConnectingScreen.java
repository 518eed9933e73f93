package net.minecraft.client;

import net.minecraft.client.gui.GuiScreen;
import net.minecraft.client.network.ConnectThread;
import net.minecraft.client.network.NetHandler;

/**
 * Shown while ConnectThread connects. Once the thread is done and left a connected handler, the
 * game joins the server's world. Escape cancels the attempt and closes the connection.
 */
public class ConnectingScreen extends GuiScreen {
    private volatile NetHandler netHandler;
    private volatile boolean cancelled;
    private final ConnectThread connectThread;

    public ConnectingScreen(Minecraft minecraft, String host, int port) {
        this.connectThread = new ConnectThread(this, minecraft, host, port);
    }

    // Connects once shown, so that a failure screen replaces this one and never the reverse.
    @Override
    public void setWorldAndResolution(Minecraft minecraft, int width, int height) {
        super.setWorldAndResolution(minecraft, width, height);

        if (this.connectThread.getState() == Thread.State.NEW) {
            this.connectThread.start();
        }
    }

    public static NetHandler getNetHandler(ConnectingScreen screen) {
        return screen.netHandler;
    }

    public static void setNetHandler(ConnectingScreen screen, NetHandler netHandler) {
        screen.netHandler = netHandler;

        // A cancel before the handler arrived closes it here.
        if (screen.cancelled) {
            netHandler.close();
        }
    }

    public static boolean isCancelled(ConnectingScreen screen) {
        return screen.cancelled;
    }

    @Override
    public void updateScreen() {
        // The connect thread sends the handshake before it ends, so the game joins only then.
        if (this.netHandler != null && !this.cancelled && !this.connectThread.isAlive()) {
            this.netHandler.processReadPackets();

            // A failure while reading replaces this screen with the failure screen.
            if (this.mc.currentScreen == this) {
                this.mc.startNetworkWorld(this.netHandler);
            }
        }
    }

    @Override
    public void keyTyped(int keyCode) {
        if (keyCode == KEY_ESCAPE) {
            this.cancelled = true;
            NetHandler handler = this.netHandler;

            if (handler != null) {
                handler.close();
            }
        }

        super.keyTyped(keyCode);
    }

    @Override
    public void drawScreen(int mouseX, int mouseY, float partialTicks) {
        drawRect(0, 0, this.width, this.height, 0xFF203040);
        drawCenteredString("Connecting to the server...", this.width / 2, this.height / 2 - 10, 0xFFFFFF);
    }
}
