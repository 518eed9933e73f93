/*
 * Renders living entities with a ModelBase. doRenderLiving interpolates body yaw, head yaw, pitch
 * and limb swing by partialTicks, then builds the model transform and draws the main model and up
 * to four passes of the pass model. It then redraws tinted copies for hurt or death and for any
 * overlay colour, and finally draws a text tag. Subclasses adjust this through the hooks
 * shouldRenderPass, getDeathMaxRotation, getOverlayColor, preRenderCallback and getBrightness.
 * Their defaults turn the passes and colour overlay off. renderPassModel must be set before
 * shouldRenderPass returns true.
 */
package net.minecraft.client.render.entity;

import net.minecraft.game.entity.Entity;
import net.minecraft.game.entity.LivingEntity;
import net.minecraft.game.world.World;
import net.minecraft.client.Minecraft;
import net.minecraft.client.font.FontRenderer;
import net.minecraft.client.model.ModelBase;
import net.minecraft.client.texture.Tessellator;

import util.MathHelper;

import org.lwjgl.opengl.GL11;

public class LivingEntityRenderer extends EntityRenderer {

    protected ModelBase mainModel;
    /**
     * Null unless setRenderPassModel is called. It is drawn only for passes where shouldRenderPass
     * returns true.
     */
    private ModelBase renderPassModel;

    public LivingEntityRenderer(ModelBase mainModel, float shadowSize) {
        this.mainModel = mainModel;
        this.shadowSize = shadowSize;
    }

    public void setRenderPassModel(ModelBase renderPassModel) {
        this.renderPassModel = renderPassModel;
    }

    @Override
    public void doRender(Entity entity, double x, double y, double z, float yaw, float partialTicks) {
        this.doRenderLiving((LivingEntity) entity, x, y, z, yaw, partialTicks);
    }

    public void doRenderLiving(LivingEntity entity, double x, double y, double z, float yaw, float partialTicks) {
        GL11.glPushMatrix();
        GL11.glDisable(2884);
        // The pass model gets the same brightness so both models shade alike.
        this.mainModel.brightness = this.getBrightness(entity, partialTicks);
        if (this.renderPassModel != null) {
            this.renderPassModel.brightness = this.mainModel.brightness;
        }

        // Errors from the model or the hooks are printed, and the code after the catch still runs,
        // popping the matrix and drawing the tag.
        try {
            // Each angle is prev + (current - prev) * partialTicks. For example, prev 10, current
            // 20 and partialTicks 0.25 give 12.5.
            float bodyYaw =
                entity.prevRenderYawOffset + (entity.renderYawOffset - entity.prevRenderYawOffset) * partialTicks;
            float headYaw = entity.prevRotationYaw + (entity.rotationYaw - entity.prevRotationYaw) * partialTicks;
            float pitch = entity.prevRotationPitch + (entity.rotationPitch - entity.prevRotationPitch) * partialTicks;
            GL11.glTranslatef((float) x, (float) y, (float) z);
            float ageInTicks = (float) entity.ticksExisted + partialTicks;
            GL11.glRotatef(180.0F - bodyYaw, 0.0F, 1.0F, 0.0F);
            if (entity.deathTime > 0) {
                // The tilt grows with deathTime. deathTime 10 at partialTicks 0 gives sqrt(9 / 20 *
                // 1.6) = 0.85, which is about 76 degrees with the default 90. The factor is
                // clamped to 1.
                float scale = ((float) entity.deathTime + partialTicks - 1.0F) / 20.0F * 1.6F;
                scale = MathHelper.sqrt(scale);
                if (scale > 1.0F) {
                    scale = 1.0F;
                }

                // The tilt is a roll about the Z axis, capped at getDeathMaxRotation.
                GL11.glRotatef(scale * this.getDeathMaxRotation(entity), 0.0F, 0.0F, 1.0F);
            }

            // Model geometry is in sixteenths of a block.
            float scale = 0.0625F;
            GL11.glEnable(32826);
            // Flips X and Y into model space. preRenderCallback runs after the flip, so a
            // subclass's transforms act in that space.
            GL11.glScalef(-1.0F, -1.0F, 1.0F);
            this.preRenderCallback(entity, partialTicks);
            // Drops the model by 24 sixteenths (1.5) plus 1/128.
            GL11.glTranslatef(0.0F, -24.0F * scale - 0.0078125F, 0.0F);
            float swingAmount = entity.prevLimbSwingAmount + (entity.limbSwingAmount - entity.prevLimbSwingAmount) * partialTicks;
            // At partialTicks 0 this is limbSwing minus the full current amount, and at 1 it is
            // limbSwing itself.
            float swing = entity.limbSwing - entity.limbSwingAmount * (1.0F - partialTicks);
            if (swingAmount > 1.0F) {
                swingAmount = 1.0F;
            }

            this.bindTextureFallback(entity.skinUrl, entity.getTexture());
            GL11.glEnable(3008);
            this.mainModel.setLivingAnimations(entity, swing, swingAmount, partialTicks);
            this.mainModel.render(swing, swingAmount, ageInTicks, headYaw - bodyYaw, pitch, scale);

            // Four passes, 0 to 3. State is reset after each drawn pass so a hook's changes do not
            // leak into the next pass.
            for (int pass = 0; pass < 4; pass++) {
                if (this.shouldRenderPass(entity, pass)) {
                    this.renderPassModel.render(swing, swingAmount, ageInTicks, headYaw - bodyYaw, pitch, 0.0625F);
                    GL11.glDisable(3042);
                    GL11.glEnable(3008);
                }
            }

            float hurtFlash = entity.getHurtFlash(partialTicks);
            int overlayColor;
            // >>> 24 reads the alpha byte unsigned, so alphas of 0x80 and above still count as
            // positive.
            if ((overlayColor = this.getOverlayColor(entity, hurtFlash, partialTicks)) >>> 24 > 0 || entity.deathTime > 0 || entity.hurtTime > 0) {
                GL11.glDisable(3553);
                GL11.glDisable(3008);
                GL11.glEnable(3042);
                GL11.glBlendFunc(770, 771);
                // The depth function is changed for the tinted redraws and restored after them.
                GL11.glDepthFunc(514);
                if (entity.deathTime > 0 || entity.hurtTime > 0) {
                    // Red tint whose strength follows hurtFlash, at a fixed alpha of 0.4.
                    GL11.glColor4f(hurtFlash, 0.0F, 0.0F, 0.4F);
                    this.mainModel.render(swing, swingAmount, ageInTicks, headYaw - bodyYaw, pitch, 0.0625F);

                    for (int pass = 0; pass < 4; pass++) {
                        if (this.shouldRenderPass(entity, pass)) {
                            GL11.glColor4f(hurtFlash, 0.0F, 0.0F, 0.4F);
                            this.renderPassModel.render(swing, swingAmount, ageInTicks, headYaw - bodyYaw, pitch, 0.0625F);
                        }
                    }
                }

                if (overlayColor >>> 24 > 0) {
                    // Unpacks ARGB. For example, 0x80FF0000 gives red 1, green 0, blue 0 and alpha
                    // 128/255, about 0.5.
                    float red = (float) (overlayColor >> 16 & 0xFF) / 255.0F;
                    float green = (float) (overlayColor >> 8 & 0xFF) / 255.0F;
                    float blue = (float) (overlayColor & 0xFF) / 255.0F;
                    float alpha = (float) (overlayColor >>> 24) / 255.0F;
                    GL11.glColor4f(red, green, blue, alpha);
                    this.mainModel.render(swing, swingAmount, ageInTicks, headYaw - bodyYaw, pitch, 0.0625F);

                    for (int pass = 0; pass < 4; pass++) {
                        if (this.shouldRenderPass(entity, pass)) {
                            GL11.glColor4f(red, green, blue, alpha);
                            this.renderPassModel.render(swing, swingAmount, ageInTicks, headYaw - bodyYaw, pitch, 0.0625F);
                        }
                    }
                }

                GL11.glDepthFunc(515);
                GL11.glDisable(3042);
                GL11.glEnable(3008);
                GL11.glEnable(3553);
            }

            GL11.glDisable(32826);
        } catch (Exception e) {
            e.printStackTrace();
        }

        GL11.glEnable(2884);
        GL11.glPopMatrix();
        // Drawn after the pop, using the entity's render-relative x, y and z.
        this.renderName(entity, x, y, z);
    }

    /**
     * Draws nothing unless the value from getDistanceSqToEntity is at most maxDistance. The tag
     * faces the camera using the dispatcher's yaw and pitch.
     */
    protected void renderNameTag(LivingEntity entity, String name, double x, double y, double z, int maxDistance) {
        World world = this.dispatcher.world;
        float distance = entity.getDistanceSqToEntity(this.dispatcher.cameraEntity);
        if (distance <= (float) maxDistance) {
            FontRenderer fontRenderer = this.getFontRenderer();
            // Grows linearly with the distance value. At 4.044 it is about 0.0276.
            float scale = 0.01962667F * (4.2254F * (distance / 4.044F) / 3.0F);
            GL11.glPushMatrix();
            GL11.glTranslatef((float) x + 0.0F, (float) y + 2.15F + distance / 20.0F, (float) z);
            GL11.glNormal3f(0.0F, 1.0F, 0.0F);
            GL11.glRotatef(-this.dispatcher.yaw, 0.0F, 1.0F, 0.0F);
            GL11.glRotatef(this.dispatcher.pitch, 1.0F, 0.0F, 0.0F);
            // Negative X and Y scale turns the text upright and unmirrored in GUI orientation.
            GL11.glScalef(-scale, -scale, scale);
            GL11.glDisable(2896);
            GL11.glDepthMask(false);
            GL11.glDisable(2929);
            GL11.glEnable(3042);
            GL11.glBlendFunc(770, 771);
            Tessellator tessellator = Tessellator.instance;
            int yOff = 0;
            GL11.glDisable(3553);
            tessellator.startDrawingQuads();
            int halfWidth = fontRenderer.getStringWidth(name) / 2;
            tessellator.setColorRGBA(0, 0, 0, 64);
            // Backing box is 1 pixel wider than the text on each side and spans y -1 to 8, with
            // alpha 64.
            tessellator.addVertex(-halfWidth - 1, -1 + yOff, 0.0);
            tessellator.addVertex(-halfWidth - 1, 8 + yOff, 0.0);
            tessellator.addVertex(halfWidth + 1, 8 + yOff, 0.0);
            tessellator.addVertex(halfWidth + 1, -1 + yOff, 0.0);
            tessellator.draw();
            GL11.glEnable(3553);
            if (name.equals("ExamplePlayer")) {
                // Drawn first with depth testing off so it shows through blocks, then again with
                // depth on, one pixel up and left, in a second colour.
                fontRenderer.drawString(name, -fontRenderer.getStringWidth(name) / 2, yOff, -144303726);
            } else {
                fontRenderer.drawString(name, -fontRenderer.getStringWidth(name) / 2, yOff, -143165577);
            }

            GL11.glEnable(2929);
            GL11.glDepthMask(true);
            if (name.equals("ExamplePlayer")) {
                fontRenderer.drawString(name, -fontRenderer.getStringWidth(name) / 2 - 1, yOff - 1, -661992);
            } else {
                fontRenderer.drawString(name, -fontRenderer.getStringWidth(name) / 2 - 1, yOff - 1, -1);
            }

            GL11.glEnable(2896);
            GL11.glDisable(3042);
            GL11.glColor4f(1.0F, 1.0F, 1.0F, 1.0F);
            GL11.glPopMatrix();
        }
    }

    protected void renderName(LivingEntity entity, double x, double y, double z) {
        if (Minecraft.isRenderNameTags()) {
            // The tag text is the entity's score in decimal, with a maximum distance of 64.
            String name = Integer.toString(entity.score);
            this.renderNameTag(entity, name, x, y, z, 64);
        }
    }

    protected float getBrightness(LivingEntity entity, float partialTicks) {
        return entity.getBrightness(partialTicks);
    }

    /**
     * The defaults below skip all passes, tilt dying entities 90 degrees, return no overlay colour
     * and do nothing before rendering.
     */
    protected boolean shouldRenderPass(LivingEntity entity, int pass) {
        return false;
    }

    protected float getDeathMaxRotation(LivingEntity entity) {
        return 90.0F;
    }

    protected int getOverlayColor(LivingEntity entity, float hurtFlash, float partialTicks) {
        return 0;
    }

    protected void preRenderCallback(LivingEntity entity, float partialTicks) {}
}
