/*
 * Implements the player entity: it owns a PlayerInventory and the container views over it, and
 * adds player behaviour on top of LivingEntity's update and damage handling. Each tick it runs the
 * arm-swing animation, heals on difficulty 0, counts down item pop timers, eases view bobbing and
 * camera pitch, and touches nearby entities. Incoming damage is scaled by difficulty for monsters
 * and projectiles, then reduced by armor, with the fractional rest carried in damageRemainder to
 * the next hit. Death drops the whole inventory, and dimension and spawn point are saved to and
 * loaded from NBT. The GUI display methods, onDeath and respawnPlayer have empty bodies here.
 */
package net.minecraft.entity.player;

import java.util.List;

import data.nbt.tag.CompoundTag;
import net.minecraft.client.gui.container.InventoryContainer;
import net.minecraft.game.IInventory;
import net.minecraft.game.entity.Entity;
import net.minecraft.game.entity.EntityPlayerMarker;
import net.minecraft.game.entity.LivingEntity;
import net.minecraft.game.entity.item.EntityItem;
import net.minecraft.game.entity.monster.Monster;
import net.minecraft.game.entity.projectile.Projectile;
import net.minecraft.game.item.Item;
import net.minecraft.game.item.ItemStack;
import net.minecraft.game.world.World;
import net.minecraft.block.Block;
import net.minecraft.game.level.block.tileentity.FurnaceTileEntity;
import net.minecraft.world.chunk.Coordinates;
import net.minecraft.game.world.material.Material;
import net.minecraft.game.level.block.tileentity.TileEntity;
import util.MathHelper;

public class Player extends LivingEntity {
    public PlayerInventory inventory = new PlayerInventory(this);
    public byte sleepTicks = 0;
    public float prevBobbing;
    public float bobbing;
    public String username;
    /**
     * Remainder of the armor division by 25 in attackEntityFrom; it is added to the next hit so
     * partial damage is not lost.
     */
    private int damageRemainder;
    public InventoryContainer inventoryContainer;
    /**
     * Container currently shown; it starts as inventoryContainer and closeScreen puts it back.
     */
    public InventoryContainer openContainer;
    public boolean swinging = false;
    public int swingProgressInt;
    public PlayerAbilities abilities;
    /**
     * Floored block position stored by recordRideStart once a ride starts moving; onUpdate clears
     * it whenever the player is not riding.
     */
    private Coordinates rideStartPosition;
    /**
     * Null until set by setSpawnPosition or loaded from NBT.
     */
    private Coordinates spawnPosition;
    public int dimension;

    public Player(World world) {
        super(world);
        damageRemainder = 0;
        abilities = new PlayerAbilities();
        inventoryContainer = new InventoryContainer(inventory, !world.isRemote);
        openContainer = inventoryContainer;
        // Only a non-remote world moves the player to the world spawn; the +0.5 centres the player
        // on the spawn block.
        if (world != null && !world.isRemote) {
            setLocationAndAngles(world.properties.spawnX + 0.5, world.properties.spawnY, world.properties.spawnZ + 0.5, 0.0F, 0.0F);
        }
        // Standing offset 1.62; resetSize and prepareToSpawn set the same value and onKilled
        // lowers it to 0.1.
        yOffset = 1.62F;
        health = 20;
        fireResistance = 20;
        texture = "/char.png";
    }

    public void startSwing() {
        // Starts at -1 so the first updateSwingProgress increment brings it to 0.
        swingProgressInt = -1;
        swinging = true;
    }

    @Override
    public final void resetSize() {
        yOffset = 1.62F;
        setSize(0.6F, 1.8F);
        super.resetSize();
        health = 20;
        deathTime = 0;
    }

    @Override
    protected void updateSwingProgress() {
        // A swing lasts 8 ticks: swingProgress steps 0/8 up to 7/8, then the eighth increment
        // resets it to 0 and ends the swing.
        if (swinging) {
            swingProgressInt++;
            if (swingProgressInt >= 8) {
                swingProgressInt = 0;
                swinging = false;
            }
        } else {
            swingProgressInt = 0;
        }
        swingProgress = swingProgressInt / 8.0F;
    }

    @Override
    public void onUpdate() {
        super.onUpdate();
        if (abilities.specialEffect) {
            for (int i = 0; i < 8; i++) {
            }

        }
        // Fire immunity is applied after the super update, so any fire set during that update is
        // cleared in the same tick.
        if (fire > 0 && abilities.fireImmune) {
            fire = 0;
        }
        if (ridingEntity == null) {
            rideStartPosition = null;
        }
    }

    @Override
    public void onLivingUpdate() {
        // regenerate one point of health every 20 ticks on difficulty 0
        if (world.difficulty == 0 && health < 20 && ticksExisted % 20 * 12 == 0) heal(1);
        // popTime is set to 5 when items are added to the inventory and counts down by one per
        // tick to 0.
        for (int i = 0; i < inventory.mainInventory.length; i++) {
            if (inventory.mainInventory[i] != null && inventory.mainInventory[i].popTime > 0)
                inventory.mainInventory[i].popTime--;
        }
        // Saved before the super update so prevBobbing keeps last tick's value for interpolation.
        prevBobbing = bobbing;
        super.onLivingUpdate();
        // The bob target is horizontal speed capped at 0.1; the pitch target follows vertical
        // motion, e.g. motionY -0.5 gives atan(0.1)*15, about 1.5.
        float targetBob = MathHelper.sqrt(motionX * motionX + motionZ * motionZ);
        float targetPitch = (float) Math.atan(-motionY * 0.2F) * 15F;
        if (targetBob > 0.1F)
            targetBob = 0.1F;
        if (!onGround || health <= 0)
            targetBob = 0.0F;
        if (onGround || health <= 0)
            targetPitch = 0.0F;
        // Each tick closes 40% of the gap for bobbing and 80% for camera pitch, so both ease
        // rather than jump.
        bobbing += (targetBob - bobbing) * 0.4F;
        cameraPitch += (targetPitch - cameraPitch) * 0.8F;
        List list;
        // Only a living player collides; the box grows by 1 on the horizontal axes only.
        if (health > 0 && (list = world.getEntitiesInBox(this, boundingBox.expand(1.0D, 0.0D, 1.0D))) != null) {
            for (int i = 0; i < list.size(); i++) {
                Entity entity = (Entity) list.get(i);
                entity.onCollideWithPlayer(this);
            }

        }
    }

    public void onKilled(Entity entity) {
        // Shrinks the body to 0.2 and re-applies the position so the bounding box matches the new
        // size.
        setSize(0.2F, 0.2F);
        setPosition(posX, posY, posZ);
        motionY = 0.1F;
        if (username.equals("ExamplePlayer")) {
            dropItemStack(new ItemStack(Item.bonusItem, 1), true);
        }
        inventory.dropAllItems();
        if (entity != null) {
            // Angles are degrees turned into radians; the player is pushed 0.1 along the direction
            // given by attackedAtYaw plus its own yaw, and with no attacker it gets no horizontal
            // push.
            motionX = -MathHelper.cos((attackedAtYaw + rotationYaw) * 3.1415927F / 180F) * 0.1F;
            motionZ = -MathHelper.sin((attackedAtYaw + rotationYaw) * 3.1415927F / 180F) * 0.1F;
        } else {
            motionZ = motionX = 0.0D;
        }
        yOffset = 0.1F;
    }

    public void dropCurrentItem() {
        // Takes one item from the selected slot; an empty slot yields null and dropItemStack then
        // spawns nothing.
        dropItemStack(inventory.decrStackSize(inventory.currentItemSlot, 1), false);
    }

    public void dropItem(ItemStack itemstack) {
        dropItemStack(itemstack, false);
    }

    /**
     * Spawns the stack at eye level minus 0.3. With scatter set it scatters it, otherwise it throws
     * it where the player looks. A null stack spawns nothing and returns null. pickupDelay holds
     * off collection for 40 ticks.
     */
    public EntityItem dropItemStack(ItemStack itemstack, boolean scatter) {
        if (itemstack == null)
            return null;
        EntityItem entityitem = new EntityItem(world, posX, (posY - 0.3F) + getEyeHeight(),
                posZ, itemstack);
        entityitem.pickupDelay = 40;
        if (scatter) {
            // scatter in a random direction
            float speed = rand.nextFloat() * 0.5F;
            float angle = rand.nextFloat() * 3.1415927F * 2.0F;
            entityitem.motionX = -MathHelper.sin(angle) * speed;
            entityitem.motionZ = MathHelper.cos(angle) * speed;
            entityitem.motionY = 0.2F;
        } else {
            // throw along the look direction with a little random spread
            float speed = 0.3F;
            // Yaw and pitch in degrees become radians; cos of pitch shrinks the horizontal part as
            // the player looks up or down, so at pitch 0 the item flies at full 0.3 horizontally
            // and 0.1 upward.
            entityitem.motionX = -MathHelper.sin((rotationYaw / 180F) * 3.1415927F)
                    * MathHelper.cos((rotationPitch / 180F) * 3.1415927F) * speed;
            entityitem.motionZ = MathHelper.cos((rotationYaw / 180F) * 3.1415927F)
                    * MathHelper.cos((rotationPitch / 180F) * 3.1415927F) * speed;
            entityitem.motionY = -MathHelper.sin((rotationPitch / 180F) * 3.1415927F) * speed + 0.1F;
            // Then adds a random horizontal nudge of up to 0.02 and a vertical one of up to ±0.1.
            speed = 0.02F;
            float angle = rand.nextFloat() * 3.1415927F * 2.0F;
            speed *= rand.nextFloat();
            entityitem.motionX += Math.cos(angle) * speed;
            entityitem.motionY += (rand.nextFloat() - rand.nextFloat()) * 0.1F;
            entityitem.motionZ += Math.sin(angle) * speed;
        }
        spawnDroppedItem(entityitem);
        return entityitem;
    }

    protected void spawnDroppedItem(EntityItem entityitem) {
        world.spawnEntity(entityitem);
    }

    public final boolean canHarvestBlock(Block block) {
        // Only stone and metal blocks need a held item whose Item can harvest them; every other
        // material is harvestable with anything or nothing.
        if (block.material == Material.stone || block.material == Material.metal) {
            ItemStack itemstack = inventory.getStackInSlot(inventory.currentItemSlot);
            if (itemstack == null || !Item.itemsList[itemstack.itemID].canHarvestBlock(block))
                return false;
        }
        return true;
    }

    @Override
    public void readEntityFromNBT(CompoundTag nbttagcompound) {
        super.readEntityFromNBT(nbttagcompound);
        dimension = nbttagcompound.getInteger("Dimension");
        // The spawn point is replaced only when all three keys exist; otherwise the current
        // spawnPosition is kept.
        if (nbttagcompound.hasKey("SpawnX") && nbttagcompound.hasKey("SpawnY") && nbttagcompound.hasKey("SpawnZ")) {
            spawnPosition = new Coordinates(nbttagcompound.getInteger("SpawnX"), nbttagcompound.getInteger("SpawnY"), nbttagcompound.getInteger("SpawnZ"));
        }
    }

    @Override
    public void writeEntityToNBT(CompoundTag nbttagcompound) {
        super.writeEntityToNBT(nbttagcompound);
        nbttagcompound.setInteger("Dimension", dimension);
        // Keys are written only for a set spawn, matching the all-three-keys check on load.
        if (spawnPosition != null) {
            nbttagcompound.setInteger("SpawnX", spawnPosition.x);
            nbttagcompound.setInteger("SpawnY", spawnPosition.y);
            nbttagcompound.setInteger("SpawnZ", spawnPosition.z);
        }
    }

    public void displayGUIChest(IInventory iinventory) {
    }

    public void displayGUIWorkbench(int x, int y, int z) {
    }

    public void onAttackedEntity(Entity entity) {
    }

    @Override
    protected final float getEyeHeight() {
        return 0.12F;
    }

    public final void clearHeldItem() {
        inventory.setSlotContents(inventory.currentItemSlot, null);
    }

    public void attackTarget(Entity entity) {
        // A bare hand gives 1; a result of 0 or less means no attack and no item use.
        int i = inventory.getDamageVsEntity(entity);
        if (i > 0) {
            // falling attacks deal one extra point
            if (motionY < 0.0D) {
                i++;
            }
            entity.attackEntityFrom(this, i);
            ItemStack itemstack = getHeldItem();
            // hitEntity may use up the held stack; a stack at 0 is removed from the selected slot.
            if (itemstack != null && entity instanceof LivingEntity) {
                itemstack.hitEntity((LivingEntity) entity, this);
                if (itemstack.stackSize <= 0) {
                    clearHeldItem();
                }
            }
            if (entity instanceof LivingEntity) {
                entity.markHurt();
            }
        }
    }

    public ItemStack getHeldItem() {
        return inventory.getCurrentItem();
    }

    @Override
    public boolean attackEntityFrom(Entity entity, int damage) {
        // Game mode 1 refuses all damage and returns before entityAge is reset.
        if (world.properties.gameMode == 1) {
            return false;
        }
        entityAge = 0;
        if (health <= 0) {
            return false;
        }
        // Hits are refused while hurtResistantTime is above half of maxHurtResistantTime.
        if (hurtResistantTime > (float) maxHurtResistantTime / 2.0F) {
            return false;
        }
        // damage from these sources is scaled by the world difficulty
        if (entity instanceof Monster || entity instanceof Projectile) {
            if (world.difficulty == 0) {
                damage = 0;
            }
            // Integer maths: a hit of 5 becomes 0 on difficulty 0, 2 on difficulty 1, stays 5 on
            // difficulty 2 and becomes 7 on difficulty 3.
            if (world.difficulty == 1) {
                damage = damage / 3 + 1;
            }
            if (world.difficulty == 3) {
                damage = (damage * 3) / 2;
            }
        }
        // the worn items reduce the damage; the remainder carries over to the next hit
        int reducedDamage = (25 - inventory.getTotalArmorValue()) * damage + damageRemainder;
        // Armor wears by the damage before armor reduction.
        inventory.damageArmor(damage);
        damage = reducedDamage / 25;
        damageRemainder = reducedDamage % 25;
        // A hit reduced to 0 returns false and never reaches the super class.
        if (damage != 0) {
            return super.attackEntityFrom(entity, damage);
        } else {
            return false;
        }
    }

    public void displayGUIFurnace(FurnaceTileEntity furnacetileentity) {
    }

    public void displayGUIEditSign(TileEntity sign) {
    }

    protected void closeScreen() {
        openContainer = inventoryContainer;
    }

    public void respawnPlayer() {
    }

    public Coordinates getSpawnPosition() {
        return spawnPosition;
    }

    public void setSpawnPosition(Coordinates chunkcoordinates) {
        if (chunkcoordinates != null) {
            spawnPosition = new Coordinates(chunkcoordinates);
        } else {
            spawnPosition = null;
        }
    }

    public void interactWith(Entity entity) {
        // The entity's own interaction wins; the held item is used only when interact returns
        // false and the target is living.
        if (entity.interact(this)) {
            return;
        }
        ItemStack itemstack = getHeldItem();
        if (itemstack != null && entity instanceof LivingEntity) {
            itemstack.useItemOnEntity((LivingEntity) entity);
            if (itemstack.stackSize <= 0) {
                clearHeldItem();
            }
        }
    }

    @Override
    public void prepareToSpawn() {
        yOffset = 1.62F;
        setSize(0.6F, 1.8F);
        super.prepareToSpawn();
        health = 20;
        deathTime = 0;
    }

    public void onDeath() {
    }

    @Override
    public void updateRidden() {
        // The position is captured before the super update so the distance moved this tick can be
        // measured.
        double startX = posX;
        double startY = posY;
        double startZ = posZ;
        super.updateRidden();
        prevBobbing = bobbing;
        // Bobbing is zeroed while riding.
        bobbing = 0.0F;
        recordRideStart(posX - startX, posY - startY, posZ - startZ);
    }

    private void recordRideStart(double dx, double dy, double dz) {
        if (ridingEntity != null) {
            // Rounding distance times 100 ignores moves under 0.005; the position is stored only
            // for an EntityPlayerMarker mount and only while none is stored yet.
            if (Math.round(MathHelper.sqrt(dx * dx + dy * dy + dz * dz) * 100.0F) > 0 && (ridingEntity instanceof EntityPlayerMarker) && rideStartPosition == null) {
                rideStartPosition = new Coordinates(MathHelper.floor(posX), MathHelper.floor(posY), MathHelper.floor(posZ));
            }
        }
    }
}
