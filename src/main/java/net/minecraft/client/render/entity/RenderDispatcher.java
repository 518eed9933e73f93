package net.minecraft.client.render.entity;

import net.minecraft.client.GameSettings;
import net.minecraft.client.font.FontRenderer;
import net.minecraft.client.model.ModelBase;
import net.minecraft.client.texture.TextureManager;
import net.minecraft.game.entity.Entity;
import net.minecraft.game.entity.LivingEntity;
import net.minecraft.game.entity.item.EntityItem;
import net.minecraft.game.world.World;
import util.MathHelper;

import org.lwjgl.opengl.GL11;

/**
 * Picks the renderer for each entity and draws it relative to the camera entity, which looks
 * along yaw and pitch.
 */
public class RenderDispatcher {
    public final TextureManager textureManager;
    public final GameSettings gameSettings;
    public final EntityItemRenderer itemRenderer = new EntityItemRenderer();
    public final LivingEntityRenderer livingRenderer = new LivingEntityRenderer(new ModelBase(), 0.5F);
    private final FontRenderer fontRenderer;
    public World world;
    public Entity cameraEntity;
    public float yaw;
    public float pitch;

    public RenderDispatcher(TextureManager textureManager, GameSettings gameSettings, FontRenderer fontRenderer) {
        this.textureManager = textureManager;
        this.gameSettings = gameSettings;
        this.fontRenderer = fontRenderer;
        this.itemRenderer.setDispatcher(this);
        this.livingRenderer.setDispatcher(this);
    }

    public void setCamera(World world, Entity cameraEntity) {
        this.world = world;
        this.cameraEntity = cameraEntity;
        this.yaw = cameraEntity.rotationYaw;
        this.pitch = cameraEntity.rotationPitch;
    }

    public EntityRenderer getEntityRenderer(Entity entity) {
        if (entity instanceof EntityItem) {
            return this.itemRenderer;
        }

        return entity instanceof LivingEntity ? this.livingRenderer : null;
    }

    // Draws the entity's body, then its shadow and flames, at its feet between the last two ticks.
    public void renderEntity(Entity entity, float partialTicks) {
        EntityRenderer renderer = getEntityRenderer(entity);

        if (renderer != null) {
            double x = entity.prevPosX + (entity.posX - entity.prevPosX) * partialTicks - this.cameraEntity.posX;
            double y = entity.prevPosY + (entity.posY - entity.prevPosY) * partialTicks - entity.yOffset - this.cameraEntity.posY;
            double z = entity.prevPosZ + (entity.posZ - entity.prevPosZ) * partialTicks - this.cameraEntity.posZ;
            // Each entity starts untinted: the hurt tint leaves its colour set.
            GL11.glColor4f(1.0F, 1.0F, 1.0F, 1.0F);
            renderer.doRender(entity, x, y, z, entity.rotationYaw, partialTicks);
            renderer.renderShadowAndFire(entity, x, y, z, entity.rotationYaw, partialTicks);
        }
    }

    public FontRenderer getFontRenderer() {
        return this.fontRenderer;
    }

    // The light value of the block the point is in, from 0 to 15 scaled to 0 to 255.
    public int getLightLevel(double x, double y, double z) {
        return this.world.getLightValue(MathHelper.floor(x), MathHelper.floor(y), MathHelper.floor(z)) * 17;
    }
}
