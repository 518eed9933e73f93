/*
 * Opens a TCP socket in the constructor and starts a daemon reader thread that decodes packets
 * into a concurrent queue until the stream ends or fails, recording why. The game thread must call
 * processReadPackets regularly: it runs each queued packet's accept against this handler. When a
 * reason has been recorded while the handler is still active, it then closes the socket and shows
 * the failure screen. sendPacket writes from the calling thread and records its failures in the
 * same reason field.
 */
package net.minecraft.client.network;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import net.minecraft.client.Minecraft;
import net.minecraft.client.network.packet.Packet;
import net.minecraft.client.network.packet.PingPacket;

/**
 * The client's connection to a game server. A reader thread collects incoming packets; the game
 * thread dispatches them in processReadPackets, where a lost connection is reported once.
 */
public class NetHandler extends PacketHandler {
    private final Minecraft minecraft;
    private final Socket socket;
    private final DataInputStream input;
    private final DataOutputStream output;
    /**
     * Filled by the reader thread and drained by the game thread, so it must stay thread-safe.
     */
    private final Queue received = new ConcurrentLinkedQueue();
    private volatile String disconnectReason;
    private volatile boolean active = true;

    // Opening the socket throws UnknownHostException or ConnectException when it fails.
    public NetHandler(Minecraft minecraft, String host, int port) throws IOException {
        this.minecraft = minecraft;
        this.socket = new Socket(host, port);
        this.input = new DataInputStream(new BufferedInputStream(this.socket.getInputStream()));
        this.output = new DataOutputStream(new BufferedOutputStream(this.socket.getOutputStream()));
        Thread reader = new Thread("Client read thread") {
            @Override
            public void run() {
                readPackets();
            }
        };
        // As a daemon, the reader does not keep the JVM running after the game exits.
        reader.setDaemon(true);
        reader.start();
    }

    private void readPackets() {
        try {
            for (Packet packet; (packet = Packet.readPacket(this.input)) != null; ) {
                this.received.add(packet);
            }

            this.disconnectReason = "End of stream";
        } catch (IOException e) {
            this.disconnectReason = e.toString();
        }
    }

    // Packets go out in the order they are sent. Nothing is sent once the connection is closed.
    public synchronized void sendPacket(Packet packet) {
        if (!this.active) {
            return;
        }

        try {
            Packet.writePacket(packet, this.output);
            this.output.flush();
        } catch (IOException e) {
            this.disconnectReason = e.toString();
        }
    }

    public void processReadPackets() {
        for (Packet packet; (packet = (Packet) this.received.poll()) != null; ) {
            packet.accept(this);
        }

        // close clears active, so a later reason is not shown a second time, such as the reader's
        // own exception after the socket closes.
        if (this.active && this.disconnectReason != null) {
            close();
            handleDisconnect("The connection was lost", new Object[] { this.disconnectReason });
        }
    }

    public void close() {
        this.active = false;

        try {
            this.socket.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean isActive() {
        return this.active;
    }

    @Override
    public void handlePacket(PingPacket packet) {
        // Answers a ping by echoing its id back.
        sendPacket(new PingPacket(packet.pingId));
    }

    @Override
    public void handleDisconnect(String reason, Object[] data) {
        this.minecraft.displayGuiScreen(new ConnectFailedScreen("Connection lost", reason, data));
    }
}
