package net.minecraft.client.texture;

import net.minecraft.block.Block;

/**
 * Draws a block as a unit cube centred on the origin, each face with the block's tile of the
 * terrain atlas (16 tiles of 16 pixels a row).
 */
public class BlockRenderer {

    public void renderBlockAsItem(Block block) {
        float u0 = (block.blockIndexInTexture & 15) / 16.0F;
        float v0 = (block.blockIndexInTexture >> 4) / 16.0F;
        Tessellator tessellator = Tessellator.instance;

        for (int face = 0; face < 6; ++face) {
            int axis = face / 2;
            double side = face % 2 - 0.5D;
            double[] normal = new double[3];
            normal[axis] = side * 2.0D;
            tessellator.startDrawingQuads();
            tessellator.setNormal((float) normal[0], (float) normal[1], (float) normal[2]);

            for (int corner = 0; corner < 4; ++corner) {
                double a = corner == 1 || corner == 2 ? 0.5D : -0.5D;
                double b = corner >= 2 ? 0.5D : -0.5D;
                double[] vertex = new double[3];
                vertex[axis] = side;
                // The low face swaps the two so that every face winds counter-clockwise seen
                // from outside, as culling expects.
                vertex[(axis + 1) % 3] = side > 0.0D ? a : b;
                vertex[(axis + 2) % 3] = side > 0.0D ? b : a;
                tessellator.addVertexWithUV(vertex[0], vertex[1], vertex[2], u0 + (a + 0.5D) / 16.0D, v0 + (b + 0.5D) / 16.0D);
            }

            tessellator.draw();
        }
    }
}
