package net.minecraft.game.item;

import data.nbt.tag.CompoundTag;
import net.minecraft.entity.player.Player;
import net.minecraft.game.entity.Entity;
import net.minecraft.game.entity.LivingEntity;

/**
 * A number of one item, with its damage. popTime animates a stack that was just picked up.
 */
public class ItemStack {
    public int itemID;
    public int stackSize;
    public int itemDamage;
    public int popTime;

    public ItemStack(int itemID) {
        this(itemID, 1);
    }

    public ItemStack(int itemID, int stackSize) {
        this(itemID, stackSize, 0);
    }

    public ItemStack(int itemID, int stackSize, int itemDamage) {
        this.itemID = itemID;
        this.stackSize = stackSize;
        this.itemDamage = itemDamage;
    }

    public ItemStack(Item item, int stackSize) {
        this(item.id, stackSize);
    }

    public ItemStack(CompoundTag tag) {
        this(tag.getShort("id"), tag.getByte("Count"), tag.getShort("Damage"));
    }

    public void writeToNBT(CompoundTag tag) {
        tag.setShort("id", (short) this.itemID);
        tag.setByte("Count", (byte) this.stackSize);
        tag.setShort("Damage", (short) this.itemDamage);
    }

    public static ItemStack copy(ItemStack stack) {
        return stack == null ? null : new ItemStack(stack.itemID, stack.stackSize, stack.itemDamage);
    }

    // Takes count items off this stack into a new one, leaving the rest here.
    public ItemStack splitStack(int count) {
        this.stackSize -= count;
        return new ItemStack(this.itemID, count, this.itemDamage);
    }

    public Item getItem() {
        return Item.itemsList[this.itemID];
    }

    public int getMaxStackSize() {
        return getItem().getMaxStackSize();
    }

    public int getMaxDamage() {
        return getItem().maxDamage;
    }

    public boolean getHasSubtypes() {
        return getItem().hasSubtypes;
    }

    public int getItemDamage() {
        return this.itemDamage;
    }

    public int getDamageForDisplay() {
        return this.itemDamage;
    }

    public boolean isItemDamaged() {
        return getMaxDamage() > 0 && this.itemDamage > 0;
    }

    public boolean isStackable() {
        return getMaxStackSize() > 1 && !isItemDamaged();
    }

    public boolean isItemEqual(ItemStack other) {
        return other.itemID == this.itemID && other.itemDamage == this.itemDamage;
    }

    // Only items with a durability wear out. Past it, one item of the stack breaks.
    public void damageItem(int amount) {
        if (getMaxDamage() > 0) {
            this.itemDamage += amount;
            if (this.itemDamage > getMaxDamage()) {
                --this.stackSize;
                this.itemDamage = 0;
            }
        }
    }

    // No item hits harder than a bare hand.
    public int getDamageVsEntity(Entity entity) {
        return 1;
    }

    // Hitting with an item wears it.
    public void hitEntity(LivingEntity target, Player attacker) {
        damageItem(1);
    }

    // What using the stack on a living entity does is up to its item.
    public void useItemOnEntity(LivingEntity entity) {
        getItem().useItemOnEntity(this, entity);
    }
}
