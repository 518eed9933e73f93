/*
 * STAND-IN for the game server, for trying the client by hand; it is not the game server. It
 * listens on the port given on its command line, reads the client's packets with the client's own
 * Packet classes, prints one line per packet with its fields, and sends a PingPacket every three
 * seconds. It has no game logic and answers nothing else.
 */
package server;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import net.minecraft.client.network.packet.Packet;
import net.minecraft.client.network.packet.PingPacket;

public class GameServerStub {

    public static void main(String[] args) throws IOException {
        try (ServerSocket serverSocket = new ServerSocket(Integer.parseInt(args[0]))) {
            System.out.println("Listening on port " + serverSocket.getLocalPort());

            while (true) {
                serve(serverSocket.accept());
            }
        }
    }

    // One client at a time, until it goes.
    private static void serve(Socket socket) {
        System.out.println("Client connected from " + socket.getRemoteSocketAddress());
        ScheduledExecutorService pinger = Executors.newSingleThreadScheduledExecutor();

        try (socket) {
            DataInputStream input = new DataInputStream(new BufferedInputStream(socket.getInputStream()));
            DataOutputStream output = new DataOutputStream(socket.getOutputStream());
            int[] nextPingId = { 1 };
            pinger.scheduleAtFixedRate(new Runnable() {
                @Override
                public void run() {
                    synchronized (output) {
                        try {
                            PingPacket ping = new PingPacket(nextPingId[0]++);
                            Packet.writePacket(ping, output);
                            output.flush();
                            System.out.println("sent " + describe(ping));
                        } catch (IOException e) {
                            System.out.println("Ping failed: " + e);
                        }
                    }
                }
            }, 3, 3, TimeUnit.SECONDS);

            for (Packet packet; (packet = Packet.readPacket(input)) != null; ) {
                System.out.println("received " + describe(packet));
            }

            System.out.println("Client disconnected");
        } catch (IOException e) {
            System.out.println("Client lost: " + e);
        } finally {
            pinger.shutdownNow();
        }
    }

    // The packet's class and its public fields, for example PingPacket pingId=3.
    static String describe(Packet packet) {
        StringBuilder line = new StringBuilder(packet.getClass().getSimpleName());

        for (Field field : packet.getClass().getFields()) {
            if (!Modifier.isStatic(field.getModifiers())) {
                try {
                    line.append(' ').append(field.getName()).append('=').append(field.get(packet));
                } catch (IllegalAccessException e) {
                    line.append(' ').append(field.getName()).append("=?");
                }
            }
        }

        return line.toString();
    }
}
