package net.minecraft.client.font;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import org.lwjgl.opengl.GL11;

import net.minecraft.client.texture.Tessellator;
import net.minecraft.client.texture.TextureManager;

/**
 * Draws text with fixed-width glyphs. The glyphs of characters 32 to 126 are drawn once from the
 * system's monospaced font into a 16x16 grid of 8-pixel cells and uploaded as one texture.
 */
public class FontRenderer {
    private final int textureId;

    public FontRenderer(TextureManager textureManager) {
        BufferedImage glyphs = new BufferedImage(128, 128, BufferedImage.TYPE_INT_ARGB);
        Graphics2D graphics = glyphs.createGraphics();
        graphics.setFont(new Font(Font.MONOSPACED, Font.PLAIN, 9));
        graphics.setColor(Color.WHITE);

        // Each glyph is clipped to its own cell, so no part of it reaches a neighbour.
        for (char c = 32; c < 127; ++c) {
            graphics.setClip(c % 16 * 8, c / 16 * 8, 8, 8);
            graphics.drawString(String.valueOf(c), c % 16 * 8 + 1, c / 16 * 8 + 7);
        }

        graphics.dispose();
        this.textureId = textureManager.uploadTexture(glyphs);
    }

    public int getStringWidth(String text) {
        return text.length() * 6;
    }

    // A colour with no alpha is drawn opaque.
    public void drawString(String text, int x, int y, int color) {
        float alpha = (color >>> 24) == 0 ? 1.0F : (color >>> 24) / 255.0F;
        TextureManager.bindTexture(this.textureId);
        GL11.glEnable(3553);
        GL11.glEnable(3042);
        GL11.glBlendFunc(770, 771);
        GL11.glColor4f((color >> 16 & 255) / 255.0F, (color >> 8 & 255) / 255.0F, (color & 255) / 255.0F, alpha);
        Tessellator tessellator = Tessellator.instance;
        tessellator.startDrawingQuads();

        for (int i = 0; i < text.length(); ++i) {
            int c = text.charAt(i) & 127;
            float u = c % 16 * 8 / 128.0F;
            float v = c / 16 * 8 / 128.0F;
            int left = x + i * 6;
            tessellator.addVertexWithUV(left, y + 8, 0.0D, u, v + 0.0625F);
            tessellator.addVertexWithUV(left + 8, y + 8, 0.0D, u + 0.0625F, v + 0.0625F);
            tessellator.addVertexWithUV(left + 8, y, 0.0D, u + 0.0625F, v);
            tessellator.addVertexWithUV(left, y, 0.0D, u, v);
        }

        tessellator.draw();
        GL11.glColor4f(1.0F, 1.0F, 1.0F, 1.0F);
    }

    // The shadow is the same text a quarter as bright, one pixel down and right.
    public void drawStringWithShadow(String text, int x, int y, int color) {
        drawString(text, x + 1, y + 1, (color & 0xFCFCFC) >> 2 | color & 0xFF000000);
        drawString(text, x, y, color);
    }
}
