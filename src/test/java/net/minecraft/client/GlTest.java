package net.minecraft.client;

import java.nio.ByteBuffer;

import org.junit.jupiter.api.BeforeAll;
import org.lwjgl.BufferUtils;
import org.lwjgl.opengl.GL11;

import net.minecraft.game.entity.Entity;

// One hidden window and game for every GL test class, on the test thread.
public abstract class GlTest {
    protected static Minecraft mc;

    @BeforeAll
    static void window() {
        if (mc == null) {
            mc = new Minecraft(new Session("tester"), Minecraft.createWindow(854, 480, false));
        }

        // Other test classes make windows of their own current.
        org.lwjgl.glfw.GLFW.glfwMakeContextCurrent(mc.window);
    }

    // Clears to grey; looks along cam's yaw and pitch, culling, as the game does; 8 x 4.5 blocks.
    protected static void view(Entity cam) {
        GL11.glViewport(0, 0, 854, 480);
        GL11.glEnable(GL11.GL_CULL_FACE);
        GL11.glClearColor(0.5F, 0.5F, 0.5F, 1.0F);
        GL11.glClear(GL11.GL_COLOR_BUFFER_BIT | GL11.GL_DEPTH_BUFFER_BIT);
        GL11.glEnable(GL11.GL_DEPTH_TEST);
        GL11.glMatrixMode(GL11.GL_PROJECTION);
        GL11.glLoadIdentity();
        GL11.glOrtho(-4, 4, -2.25, 2.25, -50, 50);
        GL11.glMatrixMode(GL11.GL_MODELVIEW);
        GL11.glLoadIdentity();
        GL11.glRotatef(cam.rotationPitch, 1, 0, 0);
        GL11.glRotatef(cam.rotationYaw + 180, 0, 1, 0);
        GL11.glColor4f(1, 1, 1, 1);
        mc.renderDispatcher.setCamera(cam.world, cam);
    }

    protected static int[] rgb(ByteBuffer b) {
        int[] p = new int[b.capacity() / 4];

        for (int i = 0; i < p.length; ++i) {
            p[i] = (b.get(4 * i) & 255) << 16 | (b.get(4 * i + 1) & 255) << 8 | b.get(4 * i + 2) & 255;
        }

        return p;
    }

    // The window's 0xRRGGBB, rows from the bottom.
    protected static int[] read() {
        ByteBuffer b = BufferUtils.createByteBuffer(854 * 480 * 4);
        GL11.glReadPixels(0, 0, 854, 480, GL11.GL_RGBA, GL11.GL_UNSIGNED_BYTE, b);
        return rgb(b);
    }

    // The pixel at view() coordinates, in blocks from the centre.
    protected static int at(int[] p, double x, double y) {
        return p[(int) (240 + y * 480 / 4.5) * 854 + (int) (427 + x * 854 / 8)];
    }

    // The pixel at GUI coordinates, two window pixels to a unit, from the top.
    protected static int gui(int[] p, int x, int y) {
        return p[(479 - 2 * y) * 854 + 2 * x];
    }

    // Each channel within 2 of the expected.
    protected static void assertRgb(int expected, int actual) {
        for (int shift = 0; shift < 24; shift += 8) {
            org.junit.jupiter.api.Assertions.assertEquals(expected >> shift & 255, actual >> shift & 255, 2);
        }
    }

    // How many pixels differ from the corner's.
    protected static int drawn(int[] p) {
        int n = 0;

        for (int c : p) {
            n += c != p[0] ? 1 : 0;
        }

        return n;
    }
}
