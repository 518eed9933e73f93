package net.minecraft.client.gui;

import java.nio.IntBuffer;

import org.lwjgl.opengl.GL11;

public final class GlTextureHelper {

    // Fills the buffer with new texture names.
    public static void generateTextures(IntBuffer buffer) {
        GL11.glGenTextures(buffer);
    }
}
