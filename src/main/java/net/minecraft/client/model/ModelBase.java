/*
 * Draws one fixed box face by face through the shared Tessellator. Of the render arguments, only
 * scale has any effect.
 */
package net.minecraft.client.model;

import org.lwjgl.opengl.GL11;

import net.minecraft.client.texture.Tessellator;
import net.minecraft.game.entity.LivingEntity;

/**
 * An entity model: one textured box 8 units wide, 24 high and 4 deep, in units of scale, with
 * its feet at y 24 (the renderer flips y). It does not animate.
 */
public class ModelBase {
    public float brightness;

    public void setLivingAnimations(LivingEntity entity, float limbSwing, float limbSwingAmount, float partialTicks) {
    }

    public void render(float limbSwing, float limbSwingAmount, float ageInTicks, float headYaw, float headPitch, float scale) {
        float[][] corners = { { -4, 0, -2 }, { 4, 24, 2 } };
        Tessellator tessellator = Tessellator.instance;

        for (int face = 0; face < 6; ++face) {
            // Faces come in pairs along each axis: even faces lie on the min corner and odd faces
            // on the max, so face 3 is the top at y 24.
            int axis = face / 2;
            float[] side = corners[face % 2];
            tessellator.startDrawingQuads();
            // Normals point outward. For x and z the side coordinate is divided by the half-size
            // to give -1 or 1, and for y the sign comes from face parity.
            tessellator.setNormal(axis == 0 ? side[0] / 4 : 0, axis == 1 ? face % 2 * 2 - 1 : 0, axis == 2 ? side[2] / 2 : 0);

            for (int corner = 0; corner < 4; ++corner) {
                // Corners 0 to 3 walk the face as (0,0), (1,0), (1,1), (0,1). Each pair picks min
                // or max on the other two axes and also serves as the texture coordinates.
                float a = corner == 1 || corner == 2 ? 1 : 0;
                float b = corner >= 2 ? 1 : 0;
                float[] vertex = new float[3];
                vertex[axis] = side[axis];
                vertex[(axis + 1) % 3] = corners[(int) a][(axis + 1) % 3];
                vertex[(axis + 2) % 3] = corners[(int) b][(axis + 2) % 3];
                tessellator.addVertexWithUV(vertex[0] * scale, vertex[1] * scale, vertex[2] * scale, a, b);
            }

            tessellator.draw();
        }

        // Leaves the current normal pointing up for whatever is drawn next.
        GL11.glNormal3f(0.0F, 1.0F, 0.0F);
    }
}
