/*
 * An effect entity tied to a target, which dies on its third update. Each render draws eight small
 * untextured white quads at pseudo-random spots within the target's width and height, lifted by
 * heightOffset.
 */
package net.minecraft.client.particle;

import java.util.Random;

import org.lwjgl.opengl.GL11;

import net.minecraft.client.texture.Tessellator;
import net.minecraft.client.texture.TextureManager;
import net.minecraft.game.entity.Entity;

/**
 * Sparks around an entity that was hit hard, for a few ticks.
 */
public class EntityCritFX extends Entity {
    public final Entity target;
    private final float heightOffset;
    private final Random sparks = new Random();
    private int age;

    public EntityCritFX(TextureManager textureManager, Entity target, Entity source, float heightOffset) {
        super(target.world);
        this.target = target;
        this.heightOffset = heightOffset;
    }

    @Override
    public void onUpdate() {
        if (++this.age >= 3) {
            setDead();
        }
    }

    // Eight small white quads scattered over the target's body.
    public void renderEffect(double cameraX, double cameraY, double cameraZ) {
        // Seeding with the entity id repeats the same spark layout every frame, so the sparks stay
        // put instead of flickering.
        this.sparks.setSeed(this.entityId);
        // 3553 is GL_TEXTURE_2D; texturing is off so the quads draw in flat colour, and it is
        // turned back on afterwards.
        GL11.glDisable(3553);
        Tessellator tessellator = Tessellator.instance;
        tessellator.startDrawingQuads();
        tessellator.setColorOpaque(0xFFFFFF);

        for (int i = 0; i < 8; ++i) {
            // x and z fall within half the target's width either side of its centre; y runs from
            // its box bottom up its height, plus heightOffset.
            double x = this.target.posX - cameraX + (this.sparks.nextDouble() - 0.5D) * this.target.width;
            double y = this.target.boundingBox.minY - cameraY + this.sparks.nextDouble() * this.target.height + this.heightOffset;
            double z = this.target.posZ - cameraZ + (this.sparks.nextDouble() - 0.5D) * this.target.width;
            tessellator.addVertex(x - 0.05D, y - 0.05D, z);
            tessellator.addVertex(x + 0.05D, y - 0.05D, z);
            tessellator.addVertex(x + 0.05D, y + 0.05D, z);
            tessellator.addVertex(x - 0.05D, y + 0.05D, z);
        }

        tessellator.draw();
        GL11.glEnable(3553);
    }
}
