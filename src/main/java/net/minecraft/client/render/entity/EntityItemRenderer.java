/*
 * Draws dropped item entities in the world, item stacks in GUI slots, and the count and damage
 * overlay drawn over a slot. doRender bobs and spins the entity. It then either draws a block
 * whose render type is 0 as a small cube through the shared BlockRenderer, or draws a
 * camera-facing quad cut from a 16x16-tile icon sheet. For larger stacks it repeats this for up to
 * four jittered copies. renderItemInGui makes the same cube-or-icon choice for a flat slot, and
 * renderItemOverlay draws on top of it, using drawRect for the damage bar.
 */
package net.minecraft.client.render.entity;

import java.util.Random;

import net.minecraft.game.entity.Entity;
import net.minecraft.game.entity.item.EntityItem;
import net.minecraft.game.item.ItemStack;
import net.minecraft.block.Block;
import net.minecraft.client.font.FontRenderer;
import net.minecraft.client.texture.BlockRenderer;
import net.minecraft.client.texture.TextureManager;
import net.minecraft.client.texture.Tessellator;

import util.MathHelper;

import org.lwjgl.opengl.GL11;

public final class EntityItemRenderer extends EntityRenderer {

    private BlockRenderer blockRenderer = new BlockRenderer();
    /**
     * Shared across calls and reseeded at the start of each doRender, so the same offsets come out
     * every frame.
     */
    private Random random = new Random();

    public EntityItemRenderer() {
        // Read by renderShadowAndFire in the base class, which skips the shadow when shadowSize is
        // not above zero.
        this.shadowSize = 0.15F;
        this.shadowOpacity = 0.75F;
    }

    @Override
    public final void doRender(Entity entity, double x, double y, double z, float yaw, float partialTicks) {
        EntityItem entityItem = (EntityItem) entity;
        // A fixed seed repeats the same random sequence each frame, so the extra copies keep their
        // positions instead of jumping around.
        this.random.setSeed(187L);
        ItemStack item = entityItem.item;
        GL11.glPushMatrix();
        // The sine term lies in [-1, 1], so the lift stays between 0.0 and 0.2. hoverStart shifts
        // the phase per entity so dropped items do not bob in step.
        float bob = 0.1F + MathHelper.sin(((float) entityItem.age + partialTicks) / 10.0F + entityItem.hoverStart) * 0.1F;
        // 57.295776 is 180/pi, so the phase in radians becomes degrees. The item turns one radian
        // every 20 ticks.
        float rotation = 57.295776F * (((float) entityItem.age + partialTicks) / 20.0F + entityItem.hoverStart);
        // The number of copies drawn grows with stackSize: above 1 gives 2 copies, above 5 gives
        // 3, and above 20 gives 4.
        int count = 1;
        if (entityItem.item.stackSize > 1) {
            count = 2;
        }

        if (entityItem.item.stackSize > 5) {
            count = 3;
        }

        if (entityItem.item.stackSize > 20) {
            count = 4;
        }

        GL11.glTranslatef((float) x, bob + (float) y, (float) z);
        GL11.glEnable(2977);
        // Only ids below 256 index blocksList, and that entry must hold a block or the call
        // throws. Render type 0 takes the cube path, and every other case falls through to the
        // flat icon.
        if (item.itemID < 256 && Block.blocksList[item.itemID].getRenderType() == 0) {
            GL11.glRotatef(rotation, 0.0F, 1.0F, 0.0F);
            this.bindTexture("/terrain.png");
            float scale = 0.25F;
            // Blocks that fail isSolid, apart from the id compared here, are drawn at 0.5 instead
            // of 0.25.
            if (!Block.blocksList[item.itemID].isSolid() && item.itemID != Block.grass.blockIndexInTexture) {
                scale = 0.5F;
            }

            GL11.glScalef(scale, scale, scale);

            for (int layer = 0; layer < count; layer++) {
                GL11.glPushMatrix();
                if (layer > 0) {
                    // The offsets are applied after glScalef, so dividing by scale keeps the
                    // jitter at ±0.2 world units. For example, at scale 0.25 it becomes ±0.8 model
                    // units.
                    GL11.glTranslatef(
                        (this.random.nextFloat() * 2.0F - 1.0F) * 0.2F / scale,
                        (this.random.nextFloat() * 2.0F - 1.0F) * 0.2F / scale,
                        (this.random.nextFloat() * 2.0F - 1.0F) * 0.2F / scale
                    );
                }

                this.blockRenderer.renderBlockAsItem(Block.blocksList[item.itemID]);
                GL11.glPopMatrix();
            }
        } else {
            GL11.glScalef(0.5F, 0.5F, 0.5F);
            // The icon index picks a 16-pixel tile in a 256-pixel sheet that holds 16 tiles per
            // row.
            int iconIndex = item.getItem().getIconIndex();
            if (item.itemID < 256) {
                this.bindTexture("/terrain.png");
            } else {
                this.bindTexture("/gui/items.png");
            }

            Tessellator tessellator = Tessellator.instance;
            // Example: index 35 is column 3, row 2, giving u0 48/256, u1 64/256, v0 32/256, v1
            // 48/256.
            float u0 = (float) (iconIndex % 16 << 4) / 256.0F;
            float u1 = (float) ((iconIndex % 16 << 4) + 16) / 256.0F;
            float v0 = (float) (iconIndex / 16 << 4) / 256.0F;
            float v1 = (float) ((iconIndex / 16 << 4) + 16) / 256.0F;

            for (int layer = 0; layer < count; layer++) {
                GL11.glPushMatrix();
                if (layer > 0) {
                    // There is no division by scale here, so the ±0.3 model-unit offset is ±0.15
                    // world units at the 0.5 scale.
                    GL11.glTranslatef(
                        (this.random.nextFloat() * 2.0F - 1.0F) * 0.3F,
                        (this.random.nextFloat() * 2.0F - 1.0F) * 0.3F,
                        (this.random.nextFloat() * 2.0F - 1.0F) * 0.3F
                    );
                }

                // This is applied inside each copy's push, so every copy turns to face the
                // camera's yaw from the dispatcher.
                GL11.glRotatef(180.0F - this.dispatcher.yaw, 0.0F, 1.0F, 0.0F);
                tessellator.startDrawingQuads();
                tessellator.setNormal(0.0F, 1.0F, 0.0F);
                // The quad spans x -0.5..0.5 and y -0.25..0.75. The bottom vertices take v1, so
                // the icon stands upright.
                tessellator.addVertexWithUV(-0.5, -0.25, 0.0, u0, v1);
                tessellator.addVertexWithUV(0.5, -0.25, 0.0, u1, v1);
                tessellator.addVertexWithUV(0.5, 0.75, 0.0, u1, v0);
                tessellator.addVertexWithUV(-0.5, 0.75, 0.0, u0, v0);
                tessellator.draw();
                GL11.glPopMatrix();
            }
        }

        GL11.glDisable(2977);
        // Balances the push at the top of doRender.
        GL11.glPopMatrix();
    }

    /**
     * Draws a 16-pixel icon at GUI pixel (x, y), and draws nothing for a null stack. Textures are
     * bound through the TextureManager argument, not the dispatcher.
     */
    public final void renderItemInGui(TextureManager textureManager, ItemStack itemStack, int x, int y) {
        if (itemStack == null) {
            return;
        }

        if (itemStack.itemID < 256 && Block.blocksList[itemStack.itemID].getRenderType() == 0) {
            int blockId = itemStack.itemID;
            TextureManager.bindTexture(textureManager.loadTexture("/terrain.png"));
            Block block = Block.blocksList[blockId];
            GL11.glPushMatrix();
            // GL applies the later transforms to vertices first, so the cube is rotated 45 degrees
            // about Y, then 210 about X, then scaled by 10 and moved into the slot.
            GL11.glTranslatef((float) (x - 2), (float) (y + 3), 0.0F);
            GL11.glScalef(10.0F, 10.0F, 10.0F);
            GL11.glTranslatef(1.0F, 0.5F, 8.0F);
            GL11.glRotatef(210.0F, 1.0F, 0.0F, 0.0F);
            GL11.glRotatef(45.0F, 0.0F, 1.0F, 0.0F);
            GL11.glColor4f(1.0F, 1.0F, 1.0F, 1.0F);
            this.blockRenderer.renderBlockAsItem(block);
            GL11.glPopMatrix();
            return;
        }

        // A negative icon index draws nothing.
        if (itemStack.getItem().getIconIndex() >= 0) {
            GL11.glDisable(2896);
            if (itemStack.itemID < 256) {
                TextureManager.bindTexture(textureManager.loadTexture("/terrain.png"));
            } else {
                TextureManager.bindTexture(textureManager.loadTexture("/gui/items.png"));
            }

            int drawX = x;
            int drawY = y;
            // u and v are pixel offsets in the sheet. Multiplying by 0.00390625 (1/256) turns them
            // into texture coordinates.
            int u = itemStack.getItem().getIconIndex() % 16 << 4;
            int v = itemStack.getItem().getIconIndex() / 16 << 4;
            Tessellator tessellator = Tessellator.instance;
            tessellator.startDrawingQuads();
            tessellator.addVertexWithUV(drawX, drawY + 16, 0.0, (float) u * 0.00390625F, (float) (v + 16) * 0.00390625F);
            tessellator.addVertexWithUV(drawX + 16, drawY + 16, 0.0, (float) (u + 16) * 0.00390625F, (float) (v + 16) * 0.00390625F);
            tessellator.addVertexWithUV(drawX + 16, drawY, 0.0, (float) (u + 16) * 0.00390625F, (float) v * 0.00390625F);
            tessellator.addVertexWithUV(drawX, drawY, 0.0, (float) u * 0.00390625F, (float) v * 0.00390625F);
            tessellator.draw();
            GL11.glEnable(2896);
        }
    }

    /**
     * Draws the stack count and the damage bar over a slot at (x, y). A null stack draws nothing.
     */
    public final void renderItemOverlay(FontRenderer fontRenderer, ItemStack itemStack, int x, int y) {
        if (itemStack == null) {
            return;
        }

        if (itemStack.stackSize > 1) {
            String countText = new StringBuilder().append(itemStack.stackSize).toString();
            GL11.glDisable(2896);
            GL11.glDisable(2929);
            fontRenderer.drawStringWithShadow(
                countText, x + 19 - 2 - fontRenderer.getStringWidth(countText), y + 6 + 3, 16777215
            );
            GL11.glEnable(2896);
            GL11.glEnable(2929);
        }

        if (itemStack.itemDamage > 0) {
            // Integer division rounds down. With maxDamage 60 and damage 15, barWidth is 13 -
            // 195/60 = 10 and green is 255 - 3825/60 = 192. getMaxDamage must not be zero.
            int barWidth = 13 - itemStack.itemDamage * 13 / itemStack.getMaxDamage();
            int green = 255 - itemStack.itemDamage * 255 / itemStack.getMaxDamage();
            GL11.glDisable(2896);
            GL11.glDisable(2929);
            GL11.glDisable(3553);
            Tessellator tessellator = Tessellator.instance;
            // Subtraction binds tighter than the shift, so 255 - green goes into the red byte. The
            // bar moves from green toward red as damage grows.
            int fillColor = 255 - green << 16 | green << 8;
            int shadowColor = (255 - green) / 4 << 16 | 16128;
            // Three rectangles are drawn in order: a 13x2 backing, a 12x1 row over it, then the
            // barWidth-long fill. Each later one covers the earlier ones.
            drawRect(tessellator, x + 2, y + 13, 13, 2, 0);
            drawRect(tessellator, x + 2, y + 13, 12, 1, shadowColor);
            drawRect(tessellator, x + 2, y + 13, barWidth, 1, fillColor);
            GL11.glEnable(3553);
            GL11.glEnable(2896);
            GL11.glEnable(2929);
            GL11.glColor4f(1.0F, 1.0F, 1.0F, 1.0F);
        }
    }

    /**
     * Each call is its own tessellator batch, so setColorOpaque applies to just this axis-aligned
     * rectangle of width by height pixels.
     */
    private static void drawRect(Tessellator tessellator, int x, int y, int width, int height, int color) {
        tessellator.startDrawingQuads();
        tessellator.setColorOpaque(color);
        tessellator.addVertex(x, y, 0.0);
        tessellator.addVertex(x, y + height, 0.0);
        tessellator.addVertex(x + width, y + height, 0.0);
        tessellator.addVertex(x + width, y, 0.0);
        tessellator.draw();
    }
}
