/*
 * Plays the server's side of the connection on a loopback ServerSocket: a test accepts the game's
 * socket, reads the packets the game writes and sends packets of its own with the same framing.
 * Each test gets a fresh game on a window shared by the class and a fresh listener, which is
 * closed after the test. The tests cover the handshake and join, failed and cancelled connections,
 * the handler's ordering and ping answers, what the network player sends for its moves and
 * actions, and how its health reacts.
 */
package net.minecraft.client.network;

import static org.junit.jupiter.api.Assertions.*;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.function.BooleanSupplier;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

import net.minecraft.client.ConnectingScreen;
import net.minecraft.client.Minecraft;
import net.minecraft.client.Session;
import net.minecraft.client.network.packet.*;
import net.minecraft.client.player.NetworkClientPlayer;
import net.minecraft.game.entity.EntityPlayerMarker;
import net.minecraft.game.item.ItemStack;

class NetworkTest {
    /**
     * One window serves every test in the class. Each test wraps it in a new Minecraft.
     */
    static long window;
    Minecraft mc;
    ServerSocket server;

    @BeforeAll
    static void openWindow() {
        window = Minecraft.createWindow(64, 64, false);
    }

    @BeforeEach
    void start() throws IOException {
        mc = new Minecraft(new Session("Alice"), window);
        // Port 0 picks a free port, and a backlog of 1 is enough for the single client.
        server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
    }

    @AfterEach
    void stop() throws IOException {
        server.close();
    }

    static void await(BooleanSupplier condition) throws InterruptedException {
        // The condition is tested before any sleep, so one already true returns at once. Otherwise
        // it is polled every 10 ms and fails with "timed out" after 5 seconds.
        for (long end = System.currentTimeMillis() + 5000; !condition.getAsBoolean(); Thread.sleep(10)) {
            assertTrue(System.currentTimeMillis() < end, "timed out");
        }
    }

    static Packet read(DataInputStream in) throws IOException {
        return Packet.readPacket(in);
    }

    static void send(Socket socket, Packet packet) throws IOException {
        DataOutputStream out = new DataOutputStream(socket.getOutputStream());
        Packet.writePacket(packet, out);
        out.flush();
    }

    ConnectFailedScreen failure() throws InterruptedException {
        // Returns only once the game itself has switched to the failure screen.
        await(() -> mc.currentScreen instanceof ConnectFailedScreen);
        return (ConnectFailedScreen) mc.currentScreen;
    }

    // Ticks the game until the connecting screen has joined the server's world.
    void join() throws InterruptedException {
        await(() -> {
            // The screen is only cleared when a tick has processed the join, so each poll runs one
            // tick.
            mc.runTick();
            return mc.currentScreen == null;
        });
    }

    @Test
    void connectingSendsTheHandshakeAndJoinsTheServersWorld() throws Exception {
        mc.displayGuiScreen(new ConnectingScreen(mc, "127.0.0.1", server.getLocalPort()));
        // accept blocks until the connecting screen's thread has opened its socket.
        try (Socket client = server.accept()) {
            DataInputStream in = new DataInputStream(client.getInputStream());
            // The handshake waits in the socket's buffer, so joining before reading it loses
            // nothing.
            join();
            assertEquals("Alice", ((HandshakePacket) read(in)).username);
            assertInstanceOf(NetworkClientPlayer.class, mc.player);
            assertTrue(mc.world.isRemote);
            // The first packet after the handshake is a PlayerPacket.
            assertInstanceOf(PlayerPacket.class, read(in));
        }
    }

    @Test
    void failedConnectionsShowTheFailureScreenUnlessCancelled() throws Exception {
        int closedPort = server.getLocalPort();
        // With the listener closed the connection is refused.
        server.close();
        ConnectingScreen screen = new ConnectingScreen(mc, "127.0.0.1", closedPort);
        mc.displayGuiScreen(screen);
        assertEquals("Exception while connecting", failure().message);

        // run is called on the test thread, so the failure screen is already shown when it
        // returns.
        new ConnectThread(screen, mc, "no-such-host.invalid", 25565).run();
        assertEquals("Unknown host.", ((ConnectFailedScreen) mc.currentScreen).message);
        assertEquals("Unknown host 'no-such-host.invalid'", ((ConnectFailedScreen) mc.currentScreen).data[0]);

        mc.displayGuiScreen(screen);
        // Escape cancels the connection attempt. A failure reported after that leaves no screen
        // open.
        screen.keyTyped(GLFW.GLFW_KEY_ESCAPE);
        assertNull(mc.currentScreen);
        new ConnectThread(screen, mc, "127.0.0.1", closedPort).run();
        assertNull(mc.currentScreen);
        // A connection made after the cancel is closed.
        try (ServerSocket open = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            // Even a connection that succeeds after the cancel leaves its handler inactive.
            new ConnectThread(screen, mc, "127.0.0.1", open.getLocalPort()).run();
            assertFalse(ConnectingScreen.getNetHandler(screen).isActive());
        }
    }

    @Test
    void netHandlerSendsInOrderAnswersPingsAndReportsALostConnection() throws Exception {
        NetHandler handler = new NetHandler(mc, "127.0.0.1", server.getLocalPort());
        try (Socket client = server.accept()) {
            DataInputStream in = new DataInputStream(new BufferedInputStream(client.getInputStream()));
            // Two packets sent back to back arrive in the order they were sent.
            handler.sendPacket(new ChatPacket("one"));
            handler.sendPacket(new ChatPacket("two"));
            assertEquals("one", ((ChatPacket) read(in)).message);
            assertEquals("two", ((ChatPacket) read(in)).message);

            send(client, new ChatPacket("hello"));
            send(client, new PingPacket(42));
            Thread.sleep(200);
            // The 200 ms pause lets the chat and the ping arrive before they are handled. The ping
            // is answered with the same id, 42.
            handler.processReadPackets();
            assertEquals(42, ((PingPacket) read(in)).pingId);
            assertTrue(handler.isActive());
        }
        // Closing the accepted socket at the end of the try block makes the handler go inactive
        // and show the failure screen.
        await(() -> {
            handler.processReadPackets();
            return !handler.isActive();
        });
        assertEquals("The connection was lost", failure().message);
    }

    @Test
    void networkPlayerSendsWhatChangedAndItsActions() throws Exception {
        mc.displayGuiScreen(new ConnectingScreen(mc, "127.0.0.1", server.getLocalPort()));
        try (Socket client = server.accept()) {
            DataInputStream in = new DataInputStream(client.getInputStream());
            // Skips the handshake.
            read(in);
            join();
            NetworkClientPlayer player = (NetworkClientPlayer) mc.player;
            assertInstanceOf(PlayerPacket.class, read(in));

            player.onUpdate();
            // assertSame on the class rules out any subclass: with nothing changed, only a plain
            // PlayerPacket is sent.
            assertSame(PlayerPacket.class, read(in).getClass());
            player.setPosition(3.0, player.yOffset, 4.0);
            player.onUpdate();
            PlayerPositionPacket moved = (PlayerPositionPacket) read(in);
            assertEquals(3.0, moved.x);
            // The packet's y is the bottom of the bounding box, not the position the player was
            // given.
            assertEquals(player.boundingBox.minY, moved.y);
            player.rotationYaw = 90.0F;
            player.onUpdate();
            // A turn alone sends a look packet, and a move plus a turn sends a combined one.
            assertEquals(90.0F, ((PlayerLookPacket) read(in)).yaw);
            player.setPosition(6.0, player.yOffset, 4.0);
            player.rotationPitch = 10.0F;
            player.onUpdate();
            assertInstanceOf(PlayerPositionLookPacket.class, read(in));

            player.ridingEntity = new EntityPlayerMarker(mc.world);
            player.rotationYaw = 45.0F;
            // While riding, the y field is -999 instead of a position. A second update with no new
            // turn sends a position packet whose stance is -999.
            player.sendMotionUpdates();
            PlayerPositionLookPacket turned = (PlayerPositionLookPacket) read(in);
            assertEquals(-999.0, turned.y);
            assertEquals(45.0F, turned.yaw);
            player.sendMotionUpdates();
            assertEquals(-999.0, ((PlayerPositionPacket) read(in)).stance);
            player.ridingEntity = null;

            player.sendChat("hi");
            assertEquals("hi", ((ChatPacket) read(in)).message);
            player.startSwing();
            AnimationPacket swing = (AnimationPacket) read(in);
            assertEquals(player.entityId, swing.entityId);
            assertEquals(1, swing.animate);
            player.inventory.mainInventory[0] = new ItemStack(1, 5);
            player.dropCurrentItem();
            // Dropping sends action status 4 but leaves the 5-item stack as it was locally.
            assertEquals(4, ((PlayerActionPacket) read(in)).status);
            assertEquals(5, player.inventory.mainInventory[0].stackSize);
            player.respawnPlayer();
            // Respawning sends client command 0.
            assertEquals(0, ((ClientCommandPacket) read(in)).command);
            player.inventory.setCursorItem(new ItemStack(1));
            mc.displayGuiScreen(new ConnectFailedScreen("", "", new Object[0]));
            player.closeScreen();
            // Closing with an item on the cursor sends this packet, empties the cursor and closes
            // the open screen.
            assertEquals("/gui/inventory.png", ((ModelChangePacket) read(in)).texture);
            assertNull(player.inventory.getCursorItem());
            assertNull(mc.currentScreen);
            player.abilities.flying = true;
            player.onDeath();
            // Dying while flying sends the abilities with flying still true.
            assertTrue(((PlayerAbilitiesPacket) read(in)).flying);

            player.setHealth(7);
            // Lowering health with setHealth leaves hurtTime at 0, and attackEntityFrom refuses a
            // 5-point hit and leaves health at 3.
            player.setHealth(3);
            assertEquals(3, player.health);
            assertEquals(0, player.hurtTime);
            assertFalse(player.attackEntityFrom(null, 5));
            assertEquals(3, player.health);
        }
    }
}
