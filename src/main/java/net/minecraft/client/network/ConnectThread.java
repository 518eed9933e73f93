/*
 * Runs one connection attempt on its own thread: it builds a NetHandler for the host and port,
 * stores it on the ConnectingScreen, then sends a handshake carrying the session username. The
 * screen's cancelled flag is checked after the handler is built and again in every failure branch,
 * so a cancelled attempt ends without sending or showing anything. Other failures replace the
 * current screen with a ConnectFailedScreen.
 */
package net.minecraft.client.network;

import java.net.ConnectException;
import java.net.UnknownHostException;

import net.minecraft.client.ConnectingScreen;
import net.minecraft.client.Minecraft;
import net.minecraft.client.network.packet.HandshakePacket;

public class ConnectThread extends Thread {

    final Minecraft minecraft;
    final String host;
    final int port;
    /**
     * The screen that receives the new NetHandler and is polled for cancellation.
     */
    final ConnectingScreen connector;

    public ConnectThread(ConnectingScreen connector, Minecraft minecraft, String host, int port) {
        this.connector = connector;
        this.minecraft = minecraft;
        this.host = host;
        this.port = port;
    }

    @Override
    public void run() {
        try {
            ConnectingScreen.setNetHandler(this.connector, new NetHandler(this.minecraft, this.host, this.port));

            // The check comes after the handler exists, so a cancel that happened while it was
            // being built skips the handshake.
            if (ConnectingScreen.isCancelled(this.connector)) {
                return;
            }

            ConnectingScreen.getNetHandler(this.connector).sendPacket(new HandshakePacket(this.minecraft.session.username));
        } catch (UnknownHostException unknownHost) {
            // Each catch checks cancellation first, so a cancelled attempt ends quietly instead of
            // showing a failure screen.
            if (ConnectingScreen.isCancelled(this.connector)) {
                return;
            }

            this.minecraft.displayGuiScreen(new ConnectFailedScreen("Oops, failed to connect...", "Unknown host.", new Object[] { "Unknown host \'" + this.host + "\'"}));
        } catch (ConnectException connectError) {
            if (ConnectingScreen.isCancelled(this.connector)) {
                return;
            }

            this.minecraft.displayGuiScreen(new ConnectFailedScreen("Oops, failed to connect...", "Exception while connecting", new Object[] { connectError.getMessage()}));
        } catch (Exception error) {
            if (ConnectingScreen.isCancelled(this.connector)) {
                return;
            }

            // Only this generic branch prints the stack trace and passes the exception text; the
            // two specific branches use fixed reasons.
            error.printStackTrace();
            this.minecraft.displayGuiScreen(new ConnectFailedScreen("Oops, failed to connect...", "Exception-1", new Object[] { error.toString()}));
        }
    }
}
