/*
 * Base world object with a position, the previous tick's position and rotation, motion, and a
 * bounding box. setPosition rebuilds the box from width, height and yOffset. onUpdate copies the
 * current state into the prev fields each tick and counts down fire. moveEntity applies a
 * displacement and lifts the entity onto the world's height value for its column. A rider follows
 * its mount through updateRidden. saveToNBT writes the type name from EntityLoader, then the
 * shared fields, with writeEntityToNBT and readEntityFromNBT as hooks for subclasses.
 */
package net.minecraft.game.entity;

import java.util.Random;

import data.nbt.tag.CompoundTag;
import net.minecraft.core.phys.AxisAlignedBB;
import net.minecraft.entity.player.Player;
import net.minecraft.game.world.World;
import util.MathHelper;

/**
 * Anything with a position in the world. Movement has no collision: the only obstacle is the top
 * of the highest block in the column under the entity.
 */
public class Entity {
    /**
     * Shared by all entities; each new entity takes the next value at construction, so ids differ
     * within a run and start again at 0 in a new one.
     */
    private static int nextEntityId = 0;

    public int entityId = nextEntityId++;
    public World world;
    public double posX;
    public double posY;
    public double posZ;
    public double prevPosX;
    public double prevPosY;
    public double prevPosZ;
    public double motionX;
    public double motionY;
    public double motionZ;
    public float rotationYaw;
    public float rotationPitch;
    public float prevRotationYaw;
    public float prevRotationPitch;
    public AxisAlignedBB boundingBox;
    public boolean onGround;
    public boolean isDead;
    /**
     * setSize changes these, but the box keeps its old size until the next setPosition.
     */
    public float width = 0.6F;
    public float height = 1.8F;
    /** Height of the position above the bottom of the bounding box. */
    public float yOffset;
    public int ticksExisted;
    /** Ticks left to burn. */
    public int fire;
    public int fireResistance = 1;
    public int entityAge;
    public Entity ridingEntity;
    public String texture;
    public Random rand = new Random();
    public boolean addedToChunk;
    public int chunkCoordX;
    public int chunkCoordY;
    public int chunkCoordZ;

    public Entity(World world) {
        this.world = world;
        // Builds the first box from the field defaults, because subclass constructors run only
        // after this one.
        setPosition(0.0D, 0.0D, 0.0D);
    }

    public void setSize(float width, float height) {
        this.width = width;
        this.height = height;
    }

    // Moves the entity and rebuilds its bounding box around the new position.
    public void setPosition(double x, double y, double z) {
        this.posX = x;
        this.posY = y;
        this.posZ = z;
        // The box is centred on x and z. With width 0.6 and yOffset 0 it spans x-0.3 to x+0.3 and
        // y to y+1.8.
        double half = this.width / 2.0F;
        double bottom = y - this.yOffset;
        this.boundingBox = new AxisAlignedBB(x - half, bottom, z - half, x + half, bottom + this.height, z + half);
    }

    public void setLocationAndAngles(double x, double y, double z, float yaw, float pitch) {
        // Setting prev to the same spot keeps anything that blends prev and current from sliding
        // in from the old place.
        this.prevPosX = x;
        this.prevPosY = y;
        this.prevPosZ = z;
        this.rotationYaw = yaw;
        this.rotationPitch = pitch;
        setPosition(x, y, z);
    }

    public void moveEntity(double dx, double dy, double dz) {
        setPosition(this.posX + dx, this.posY + dy, this.posZ + dz);
        // The test uses the box bottom, not posY. With ground 64 and a box bottom at 63.7, the
        // entity is on the ground and is raised by 0.3 so its bottom sits at 64.
        int ground = this.world.getHeightValue(MathHelper.floor(this.posX), MathHelper.floor(this.posZ));
        this.onGround = this.boundingBox.minY <= ground;

        if (this.onGround) {
            // Dropping vertical motion keeps it from building up while the entity stands.
            this.motionY = 0.0D;
            setPosition(this.posX, this.posY + ground - this.boundingBox.minY, this.posZ);
        }
    }

    public void onUpdate() {
        this.prevPosX = this.posX;
        this.prevPosY = this.posY;
        this.prevPosZ = this.posZ;
        this.prevRotationYaw = this.rotationYaw;
        this.prevRotationPitch = this.rotationPitch;
        // ticksExisted grows on every tick; fire counts down to 0 and stays there.
        ++this.ticksExisted;

        if (this.fire > 0) {
            --this.fire;
        }
    }

    // A rider does not move by itself: it is carried at its mount's position.
    public void updateRidden() {
        this.motionX = 0.0D;
        this.motionY = 0.0D;
        this.motionZ = 0.0D;
        onUpdate();

        // The rider may have dismounted in its update.
        if (this.ridingEntity != null) {
            // Runs after onUpdate, so the mount's position overrides anything the rider's own
            // update did.
            setPosition(this.ridingEntity.posX, this.ridingEntity.posY + this.yOffset, this.ridingEntity.posZ);
        }
    }

    // Null dismounts.
    public void mountEntity(Entity entity) {
        this.ridingEntity = entity;
    }

    public void setDead() {
        this.isDead = true;
    }

    public double getDistanceSq(double x, double y, double z) {
        double dx = this.posX - x;
        double dy = this.posY - y;
        double dz = this.posZ - z;
        // Squared, so no square root is taken; compare it with squared radii, for example 4.0 for
        // two blocks.
        return dx * dx + dy * dy + dz * dz;
    }

    public float getDistanceSqToEntity(Entity entity) {
        return (float) getDistanceSq(entity.posX, entity.posY, entity.posZ);
    }

    public boolean attackEntityFrom(Entity attacker, int damage) {
        // Ignores the hit and reports it as not taken; LivingEntity overrides this.
        return false;
    }

    public boolean interact(Player player) {
        return false;
    }

    public void onCollideWithPlayer(Player player) {
    }

    // Nothing outside the entity follows its hurt state.
    public void markHurt() {
    }

    public void resetSize() {
    }

    public void prepareToSpawn() {
        this.motionX = 0.0D;
        this.motionY = 0.0D;
        this.motionZ = 0.0D;
    }

    protected float getEyeHeight() {
        // Eyes sit at 85% of the height, which is 1.53 for the default 1.8.
        return this.height * 0.85F;
    }

    public float getShadowYOffset() {
        return 0.0F;
    }

    public float getBrightness(float partialTicks) {
        return this.world.getLightBrightness(MathHelper.floor(this.posX), MathHelper.floor(this.posY), MathHelper.floor(this.posZ));
    }

    /**
     * Writes the entity with its type name, for a chunk. Entities without a registered name, such
     * as players, are not saved with chunks and return false.
     */
    public boolean saveToNBT(CompoundTag tag) {
        String name = EntityLoader.getName(this);

        if (name == null) {
            return false;
        }

        // The type name goes in before the fields, so a loader can choose the class first.
        tag.setString("id", name);
        writeToNBT(tag);
        return true;
    }

    public void writeToNBT(CompoundTag tag) {
        tag.setDouble("PosX", this.posX);
        tag.setDouble("PosY", this.posY);
        tag.setDouble("PosZ", this.posZ);
        // Angles are stored as doubles and narrowed back to float when read.
        tag.setDouble("Yaw", this.rotationYaw);
        tag.setDouble("Pitch", this.rotationPitch);
        tag.setShort("Fire", (short) this.fire);
        writeEntityToNBT(tag);
    }

    public void readFromNBT(CompoundTag tag) {
        // Loading through setLocationAndAngles also sets the prev fields and rebuilds the box.
        setLocationAndAngles(tag.getDouble("PosX"), tag.getDouble("PosY"), tag.getDouble("PosZ"), (float) tag.getDouble("Yaw"), (float) tag.getDouble("Pitch"));
        this.fire = tag.getShort("Fire");
        // Subclass data is read after the shared fields, in the same order writeToNBT uses.
        readEntityFromNBT(tag);
    }

    public void writeEntityToNBT(CompoundTag tag) {
    }

    public void readEntityFromNBT(CompoundTag tag) {
    }
}
