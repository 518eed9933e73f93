/*
 * A dropped stack that falls by 0.04 per tick with 2% drag on each axis and lands through
 * moveEntity's snap to the ground. pickupDelay counts down each tick. When a player touches the
 * item after that, the stack goes into the player's inventory, and the entity is removed only once
 * the stack is empty.
 */
package net.minecraft.game.entity.item;

import net.minecraft.entity.player.Player;
import net.minecraft.game.entity.Entity;
import net.minecraft.game.item.ItemStack;
import net.minecraft.game.world.World;

/**
 * A dropped stack lying in the world. A player touching it picks it up once pickupDelay is over.
 */
public class EntityItem extends Entity {
    public ItemStack item;
    public int age;
    public int pickupDelay;
    public float hoverStart = (float) (Math.random() * Math.PI * 2.0D);

    public EntityItem(World world, double x, double y, double z, ItemStack item) {
        super(world);
        // The size is set before setPosition, so the first box is already 0.25 wide.
        setSize(0.25F, 0.25F);
        setPosition(x, y, z);
        this.item = item;
    }

    @Override
    public void onUpdate() {
        super.onUpdate();

        if (this.pickupDelay > 0) {
            --this.pickupDelay;
        }

        ++this.age;
        this.motionY -= 0.04D;
        moveEntity(this.motionX, this.motionY, this.motionZ);
        this.motionX *= 0.98D;
        this.motionY *= 0.98D;
        this.motionZ *= 0.98D;
    }

    @Override
    public void onCollideWithPlayer(Player player) {
        // The entity is removed only when the add succeeds and leaves the stack empty; otherwise
        // it stays for a later touch.
        if (this.pickupDelay == 0 && player.inventory.addItemStack(this.item) && this.item.stackSize <= 0) {
            this.world.removeEntity(this);
        }
    }
}
