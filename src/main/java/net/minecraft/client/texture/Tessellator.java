/*
 * Buffers vertices between startDrawingQuads and draw, then sends them to OpenGL as quads inside
 * one glBegin/glEnd block. The setters change shared current state (colour, texture coordinate,
 * normal), and addVertex copies colour and texture coordinate into each buffered vertex. The
 * has-flags decide at draw time which attributes are sent at all. draw resets the buffer and
 * flags, so each batch must set its colour and normal again. All callers share the one static
 * instance, so two batches cannot be built at the same time.
 */
package net.minecraft.client.texture;

import java.util.ArrayList;
import java.util.List;

import org.lwjgl.opengl.GL11;

/**
 * Collects quads and draws them in one go. Each vertex keeps the colour and texture coordinate
 * set last; without a colour the current GL colour applies.
 */
public class Tessellator {
    public static final Tessellator instance = new Tessellator();

    private final List vertices = new ArrayList();
    private boolean hasColor;
    private boolean hasTexture;
    private boolean hasNormal;
    private int color;
    private double u;
    private double v;
    private float normalX;
    private float normalY;
    private float normalZ;

    public void startDrawingQuads() {
        this.vertices.clear();
        this.hasColor = false;
        this.hasTexture = false;
        this.hasNormal = false;
    }

    public void setColorOpaque(int rgb) {
        setColorRGBA(rgb >> 16 & 255, rgb >> 8 & 255, rgb & 255, 255);
    }

    public void setColorRGBA_F(float red, float green, float blue, float alpha) {
        // Components in 0..1 scale to 0..255 by truncation, so 0.5 gives 127.
        setColorRGBA((int) (red * 255.0F), (int) (green * 255.0F), (int) (blue * 255.0F), (int) (alpha * 255.0F));
    }

    public void setColorRGBA(int red, int green, int blue, int alpha) {
        this.hasColor = true;
        // Packs the channels as ARGB without masking them, so each must already be in 0..255;
        // setColorOpaque(0x336699) gives 0xFF336699.
        this.color = alpha << 24 | red << 16 | green << 8 | blue;
    }

    public void setNormal(float x, float y, float z) {
        this.hasNormal = true;
        this.normalX = x;
        this.normalY = y;
        this.normalZ = z;
    }

    public void addVertexWithUV(double x, double y, double z, double u, double v) {
        this.hasTexture = true;
        this.u = u;
        this.v = v;
        addVertex(x, y, z);
    }

    public void addVertex(double x, double y, double z) {
        // A plain addVertex still records the last texture coordinate and colour. The colour is
        // kept as a double beside position and UV, and draw casts it back to int.
        this.vertices.add(new double[] { x, y, z, this.u, this.v, this.color });
    }

    public void draw() {
        // Mode 7 is GL_QUADS, so each run of four vertices forms one quad.
        GL11.glBegin(7);

        if (this.hasNormal) {
            // One normal covers the whole batch: the last one set applies to every vertex.
            GL11.glNormal3f(this.normalX, this.normalY, this.normalZ);
        }

        for (Object object : this.vertices) {
            double[] vertex = (double[]) object;

            if (this.hasColor) {
                int argb = (int) vertex[5];
                // Unpacks ARGB into the red, green, blue, alpha order that glColor4ub takes; the
                // unsigned shift brings alpha down from the top byte.
                GL11.glColor4ub((byte) (argb >> 16), (byte) (argb >> 8), (byte) argb, (byte) (argb >>> 24));
            }

            if (this.hasTexture) {
                GL11.glTexCoord2d(vertex[3], vertex[4]);
            }

            GL11.glVertex3d(vertex[0], vertex[1], vertex[2]);
        }

        GL11.glEnd();
        // Clearing here means the next batch starts empty, with no flags set.
        startDrawingQuads();
    }
}
