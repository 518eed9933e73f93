package net.minecraft.game.entity;

import data.nbt.tag.CompoundTag;
import net.minecraft.game.entity.item.EntityItem;
import net.minecraft.game.world.World;
import util.MathHelper;

/**
 * An entity with health that walks by its move inputs, gets hurt and dies.
 */
public class LivingEntity extends Entity {
    public int health = 10;
    public int lastHealth;
    public int score;
    public int hurtTime;
    public int maxHurtTime = 10;
    public int hurtResistantTime;
    public int maxHurtResistantTime = 20;
    public int deathTime;
    public float attackedAtYaw;
    public float cameraPitch;
    public float moveForward;
    public float moveStrafing;
    public boolean isJumping;
    public float swingProgress;
    public float renderYawOffset;
    public float prevRenderYawOffset;
    public float limbSwing;
    public float limbSwingAmount;
    public float prevLimbSwingAmount;
    public String skinUrl;

    public LivingEntity(World world) {
        super(world);
        // The renderer falls back to this skin; it is the one placeholder there is.
        this.texture = "/char.png";
    }

    @Override
    public void onUpdate() {
        super.onUpdate();
        this.prevRenderYawOffset = this.renderYawOffset;
        this.renderYawOffset = this.rotationYaw;
        onLivingUpdate();

        if (this.hurtTime > 0) {
            --this.hurtTime;
        }

        if (this.hurtResistantTime > 0) {
            --this.hurtResistantTime;
        }

        // The body stays 20 ticks after death, then it is removed.
        if (this.health <= 0 && ++this.deathTime >= 20) {
            setDead();
        }
    }

    /**
     * Turns the move inputs into motion along the facing direction, jumps from the ground, moves,
     * then applies friction and gravity.
     */
    public void onLivingUpdate() {
        updateSwingProgress();
        updateMovement();

        if (this.isJumping && this.onGround) {
            this.motionY = 0.42D;
        }

        float input = MathHelper.sqrt(this.moveStrafing * this.moveStrafing + this.moveForward * this.moveForward);

        if (input >= 0.01F) {
            float scale = (this.onGround ? 0.1F : 0.02F) / Math.max(input, 1.0F);
            float sin = MathHelper.sin(this.rotationYaw * 3.1415927F / 180.0F);
            float cos = MathHelper.cos(this.rotationYaw * 3.1415927F / 180.0F);
            this.motionX += (this.moveStrafing * cos - this.moveForward * sin) * scale;
            this.motionZ += (this.moveForward * cos + this.moveStrafing * sin) * scale;
        }

        moveEntity(this.motionX, this.motionY, this.motionZ);
        this.motionX *= 0.6D;
        this.motionZ *= 0.6D;
        this.motionY = (this.motionY - 0.08D) * 0.98D;
    }

    protected void updateMovement() {
    }

    protected void updateSwingProgress() {
    }

    /**
     * Takes the damage and starts the hurt animation and resistance. The attacker's direction is
     * kept for the knock-back on death.
     */
    @Override
    public boolean attackEntityFrom(Entity attacker, int damage) {
        if (this.health <= 0) {
            return false;
        }

        this.lastHealth = this.health;
        this.hurtResistantTime = this.maxHurtResistantTime;
        this.hurtTime = this.maxHurtTime;
        applyDamage(damage);

        if (attacker != null) {
            double dx = attacker.posX - this.posX;
            double dz = attacker.posZ - this.posZ;
            this.attackedAtYaw = (float) (Math.atan2(dz, dx) * 180.0D / Math.PI) - this.rotationYaw;
        }

        if (this.health <= 0) {
            onKilled(attacker);
        }

        return true;
    }

    protected void applyDamage(int amount) {
        this.health -= amount;
    }

    public void onKilled(Entity attacker) {
    }

    public void onHealthChanged(int amount) {
    }

    // Health never goes above 20, and the dead are not healed.
    public void heal(int amount) {
        if (this.health > 0) {
            this.health = Math.min(this.health + amount, 20);
        }
    }

    protected void collideWithItem(EntityItem item) {
    }

    // Only an empty block of a loaded chunk takes a new entity.
    public boolean canSpawnAt(float x, float y, float z) {
        int blockX = MathHelper.floor(x);
        int blockY = MathHelper.floor(y);
        int blockZ = MathHelper.floor(z);
        return this.world.blockExists(blockX, blockY, blockZ) && this.world.getBlockId(blockX, blockY, blockZ) == 0;
    }

    public void playSpawnEffect() {
        this.world.spawnParticle("explode", this.posX, this.posY, this.posZ, 0.0D, 0.0D, 0.0D);
    }

    // The hurt tint follows the light the entity stands in.
    public float getHurtFlash(float partialTicks) {
        return getBrightness(partialTicks);
    }

    public String getTexture() {
        return this.texture;
    }

    @Override
    public void writeEntityToNBT(CompoundTag tag) {
        tag.setShort("Health", (short) this.health);
    }

    @Override
    public void readEntityFromNBT(CompoundTag tag) {
        this.health = tag.getShort("Health");
    }
}
