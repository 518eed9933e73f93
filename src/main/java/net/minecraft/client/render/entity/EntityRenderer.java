/*
 * Base for every entity renderer. It holds the dispatcher, which supplies the texture manager,
 * world, camera yaw and settings, and two shadow parameters that each subclass sets. Subclasses
 * implement doRender, and renderShadowAndFire is the shared extra pass. That pass draws a ground
 * shadow when shadows are enabled and shadowSize is positive, and layered fire sprites while
 * entity.fire is above zero. For the shadow, renderShadow gathers the block positions under the
 * entity, and renderShadowBlock adds one faded quad per full-cube block to a single tessellator
 * batch. setDispatcher must be called before any method that reads dispatcher.
 */
package net.minecraft.client.render.entity;

import net.minecraft.game.entity.Entity;
import net.minecraft.game.world.World;
import net.minecraft.block.Block;
import net.minecraft.client.font.FontRenderer;
import net.minecraft.client.GameSettings;
import net.minecraft.client.texture.BlockRenderer;
import net.minecraft.client.texture.TextureManager;
import net.minecraft.client.texture.Tessellator;

import util.MathHelper;

import org.lwjgl.opengl.GL11;

public abstract class EntityRenderer {

    /**
     * Null until setDispatcher runs, so binding textures or drawing a shadow before that throws.
     */
    protected RenderDispatcher dispatcher;
    /**
     * Shadow radius in blocks. The default of zero turns the shadow off.
     */
    protected float shadowSize;
    /**
     * Scales the light-based strength computed in renderShadowAndFire.
     */
    protected float shadowOpacity;

    public EntityRenderer() {
        new GameSettings();
        new BlockRenderer();
        this.shadowSize = 0.0F;
        this.shadowOpacity = 1.0F;
    }

    public abstract void doRender(Entity entity, double x, double y, double z, float yaw, float partialTicks);

    protected final void bindTexture(String path) {
        TextureManager.bindTexture(this.dispatcher.textureManager.loadTexture(path));
    }

    /**
     * Used for skins: loads path and falls back to the fallback texture through
     * loadTextureOrDefault.
     */
    protected final void bindTextureFallback(String path, String fallback) {
        TextureManager.bindTexture(this.dispatcher.textureManager.loadTextureOrDefault(path, fallback));
    }

    public final void setDispatcher(RenderDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    private void renderFire(Entity entity, double x, double y, double z, float partialTicks) {
        GL11.glDisable(2896);
        int blockIndex = Block.fire.blockIndexInTexture;
        // tx is the tile column times 16. Masking with 240 gives the row times 16 directly. For
        // example, index 31 gives tx 240 and ty 16.
        int tx = (blockIndex & 15) << 4;
        int ty = blockIndex & 240;
        float uMin = (float) tx / 256.0F;
        float uMax = (float) (tx + 15.99F) / 256.0F;
        float vMin = (float) ty / 256.0F;
        float vMax = (float) (ty + 15.99F) / 256.0F;

        GL11.glPushMatrix();
        GL11.glTranslatef((float) x, (float) y, (float) z);
        // Quads are sized in units of 1.4 entity widths, so wider entities get wider flames.
        float scale = entity.width * 1.4F;
        GL11.glScalef(scale, scale, scale);

        this.bindTexture("/terrain.png");
        Tessellator tessellator = Tessellator.instance;
        float width = 0.5F;
        float offset = 0.0F;
        // The loop below adds one layer per 0.45 of height in scaled units. Height 1.8 and width
        // 0.6 give a scale of 0.84 and remaining 2.14, which makes five layers.
        float remaining = entity.height / scale;
        // Starting at posY minus the box's minY drops the first layer to the bottom of the
        // bounding box. Decreasing yOff then raises each later layer by 0.45.
        float yOff = (float) (entity.posY - entity.boundingBox.minY);

        GL11.glRotatef(-this.dispatcher.yaw, 0.0F, 1.0F, 0.0F);
        // Taller stacks are pushed slightly less far back, by 0.02 for each whole unit of
        // remaining.
        GL11.glTranslatef(0.0F, 0.0F, -0.3F + (float) ((int) remaining) * 0.02F);
        GL11.glColor4f(1.0F, 1.0F, 1.0F, 1.0F);
        float depth = 0.0F;
        int layer = 0;
        tessellator.startDrawingQuads();

        while (remaining > 0.0F) {
            float minU, maxU, minV, maxV;
            // Odd layers use the tile directly below the fire tile (ty + 16).
            if (layer % 2 == 0) {
                minU = (float) tx / 256.0F;
                maxU = (float) (tx + 15.99F) / 256.0F;
                minV = (float) ty / 256.0F;
                maxV = (float) (ty + 15.99F) / 256.0F;
            } else {
                minU = (float) tx / 256.0F;
                maxU = (float) (tx + 15.99F) / 256.0F;
                minV = (float) (ty + 16) / 256.0F;
                maxV = (float) (ty + 16 + 15.99F) / 256.0F;
            }

            // Layers 0, 1, 4, 5 and so on swap their U range, which mirrors the sprite.
            if (layer / 2 % 2 == 0) {
                float swap = maxU;
                maxU = minU;
                minU = swap;
            }

            tessellator.addVertexWithUV(width - offset, 0.0F - yOff, depth, maxU, maxV);
            tessellator.addVertexWithUV(-width - offset, 0.0F - yOff, depth, minU, maxV);
            tessellator.addVertexWithUV(-width - offset, 1.4F - yOff, depth, minU, minV);
            tessellator.addVertexWithUV(width - offset, 1.4F - yOff, depth, maxU, minV);
            remaining -= 0.45F;
            yOff -= 0.45F;
            // Each layer is 10% narrower than the one before and 0.03 further along Z.
            width *= 0.9F;
            depth += 0.03F;
            ++layer;
        }

        tessellator.draw();
        GL11.glPopMatrix();
        GL11.glEnable(2896);
    }

    /**
     * Works from the position interpolated by partialTicks. dx, dy and dz convert world block
     * coordinates into the render-relative space of x, y and z.
     */
    private void renderShadow(Entity entity, double x, double y, double z, float shadowStrength, float partialTicks) {
        GL11.glEnable(3042);
        GL11.glBlendFunc(770, 771);
        TextureManager.bindTexture(this.dispatcher.textureManager.loadTexture("%%/shadow.png"));
        World world = this.dispatcher.world;
        // Depth writes stay off for the translucent batch and are turned back on at the end.
        GL11.glDepthMask(false);
        float size = this.shadowSize;
        double ex = entity.prevPosX + (entity.posX - entity.prevPosX) * partialTicks;
        double ey = entity.prevPosY + (entity.posY - entity.prevPosY) * partialTicks + entity.getShadowYOffset();
        double ez = entity.prevPosZ + (entity.posZ - entity.prevPosZ) * partialTicks;

        // Example: ex 10.3 with size 0.5 scans bx from 9 to 10. Vertically the scan runs only from
        // ey - size up to ey.
        int minBX = MathHelper.floor(ex - size);
        int maxBX = MathHelper.floor(ex + size);
        int minBY = MathHelper.floor(ey - size);
        int maxBY = MathHelper.floor(ey);
        int minBZ = MathHelper.floor(ez - size);
        int maxBZ = MathHelper.floor(ez + size);

        double dx = x - ex;
        double dy = y - ey;
        double dz = z - ez;
        Tessellator tessellator = Tessellator.instance;
        tessellator.startDrawingQuads();

        for (int bx = minBX; bx <= maxBX; bx++) {
            for (int by = minBY; by <= maxBY; by++) {
                for (int bz = minBZ; bz <= maxBZ; bz++) {
                    // Each position samples the block underneath (by - 1), and the light level at
                    // by itself must be above 3.
                    int blockId = world.getBlockId(bx, by - 1, bz);
                    if (blockId > 0 && world.getLightValue(bx, by, bz) > 3) {
                        this.renderShadowBlock(Block.blocksList[blockId], x, y + entity.getShadowYOffset(), z, bx, by, bz, shadowStrength, size, dx, dy + entity.getShadowYOffset(), dz);
                    }
                }
            }
        }

        tessellator.draw();
        GL11.glColor4f(1.0F, 1.0F, 1.0F, 1.0F);
        GL11.glDisable(3042);
        GL11.glDepthMask(true);
    }

    private void renderShadowBlock(
        Block block, double x, double y, double z, int bx, int by, int bz, float strength, float shadowSize, double offX, double offY, double offZ
    ) {
        Tessellator tessellator = Tessellator.instance;
        if (!block.isFullCube()) {
            return;
        }
        // Strength drops by half the height of the entity above the block top, then is halved and
        // multiplied by brightness. For example, strength 1 at height 1 gives 0.25 times
        // brightness. Negative values are skipped and values above 1 are clamped.
        double alpha = (strength - (y - (by + offY)) / 2.0) * 0.5 * this.dispatcher.world.getLightBrightness(bx, by, bz);
        if (alpha < 0.0) {
            return;
        }

        if (alpha > 1.0) {
            alpha = 1.0;
        }

        tessellator.setColorRGBA_F(1.0F, 1.0F, 1.0F, (float) alpha);
        double minX = bx + block.minX + offX;
        double maxX = bx + block.maxX + offX;
        // Lifted 1/64 of a block above the face.
        double topY = by + block.minY + offY + 0.015625;
        double minZ = bz + block.minZ + offZ;
        double maxZ = bz + block.maxZ + offZ;

        // Maps the entity centre to 0.5 and a distance of ±shadowSize to 0 and 1. Parts of the
        // block beyond that radius get coordinates outside that range.
        float u0 = (float) ((x - minX) / 2.0 / shadowSize + 0.5);
        float u1 = (float) ((x - maxX) / 2.0 / shadowSize + 0.5);
        float v0 = (float) ((z - minZ) / 2.0 / shadowSize + 0.5);
        float v1 = (float) ((z - maxZ) / 2.0 / shadowSize + 0.5);

        tessellator.addVertexWithUV(minX, topY, minZ, u0, v0);
        tessellator.addVertexWithUV(minX, topY, maxZ, u0, v1);
        tessellator.addVertexWithUV(maxX, topY, maxZ, u1, v1);
        tessellator.addVertexWithUV(maxX, topY, minZ, u1, v0);
    }

    public FontRenderer getFontRenderer() {
        return this.dispatcher.getFontRenderer();
    }

    public void renderShadowAndFire(Entity entity, double x, double y, double z, float yaw, float partialTicks) {
        if (this.dispatcher.gameSettings.entityShadows && this.shadowSize > 0.0F) {
            // Example: light level 64 with opacity 0.75 gives (1 - 0.25) * 0.75 = 0.5625.
            float shadowStrength =
                (float) ((1.0 - this.dispatcher.getLightLevel(entity.posX, entity.posY, entity.posZ) / 256.0) * (double) this.shadowOpacity);
            if (shadowStrength > 0.0F) {
                this.renderShadow(entity, x, y, z, shadowStrength, partialTicks);
            }
        }

        if (entity.fire > 0) {
            this.renderFire(entity, x, y, z, partialTicks);
        }
    }
}
