package net.minecraft.game;

import net.minecraft.entity.player.Player;
import net.minecraft.game.item.ItemStack;

/**
 * Numbered slots of item stacks that a player can reach, such as a chest or furnace.
 */
public interface IInventory {

    int getSizeInventory();

    ItemStack getStackInSlot(int slot);

    ItemStack decrStackSize(int slot, int amount);

    void setSlotContents(int slot, ItemStack stack);

    String getInventoryName();

    int getInventoryStackLimit();

    void onInventoryChanged();

    boolean canInteractWith(Player player);
}
