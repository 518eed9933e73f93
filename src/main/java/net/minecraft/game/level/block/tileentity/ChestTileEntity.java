/*
 * Keeps a chest's item stacks in an array of slots and exposes them through the inventory
 * interface, reporting 27 slots of up to 64 items each. Each method that changes a slot calls
 * onInventoryChanged. The stacks are saved to NBT and read back as an "Items" list of compounds,
 * each tagged with its slot index.
 */
package net.minecraft.game.level.block.tileentity;

import data.nbt.tag.CompoundTag;
import data.nbt.tag.ListTag;

import net.minecraft.game.IInventory;
import net.minecraft.entity.player.Player;
import net.minecraft.game.item.ItemStack;

public class ChestTileEntity extends TileEntity implements IInventory {
    /**
     * Created with 36 entries; readFromNBT replaces it with a 27-entry array, matching
     * getSizeInventory.
     */
    private ItemStack items[] = new ItemStack[36];

    public ChestTileEntity() {
    }

    @Override
    public int getSizeInventory() {
        return 27;
    }

    @Override
    public ItemStack getStackInSlot(int i) {
        return items[i];
    }

    @Override
    public ItemStack decrStackSize(int i, int j) {
        if(items[i] != null) {
            // Asking for at least the whole stack empties the slot and returns the stored stack
            // object itself.
            if(items[i].stackSize <= j) {
                ItemStack itemstack = items[i];
                items[i] = null;
                onInventoryChanged();
                return itemstack;
            }
            // Otherwise the requested amount is split off, so taking 4 from a stack of 10 returns
            // 4 and leaves 6 in the slot.
            ItemStack itemstack1 = items[i].splitStack(j);
            if(items[i].stackSize == 0) {
                items[i] = null;
            }
            onInventoryChanged();
            return itemstack1;
        } else {
            return null;
        }
    }

    @Override
    public void setSlotContents(int i, ItemStack itemstack) {
        items[i] = itemstack;
        // The clamp changes the caller's stack object in place, because the slot keeps that same
        // reference.
        if(itemstack != null && itemstack.stackSize > getInventoryStackLimit()) {
            itemstack.stackSize = getInventoryStackLimit();
        }
        onInventoryChanged();
    }

    @Override
    public String getInventoryName() {
        return "Chest";
    }

    @Override
    public void readFromNBT(CompoundTag nbttagcompound) {
        super.readFromNBT(nbttagcompound);
        ListTag nbttaglist = nbttagcompound.getTagList("Items");
        items = new ItemStack[27];
        for(int i = 0; i < nbttaglist.tagCount(); i++) {
            CompoundTag nbttagcompound1 = (CompoundTag)nbttaglist.tagAt(i);
            // The mask reads the byte as unsigned, 0 to 255, so the bounds check skips slots past
            // the array instead of indexing out of range.
            int j = nbttagcompound1.getByte("Slot") & 0xff;
            if(j >= 0 && j < items.length) {
                items[j] = new ItemStack(nbttagcompound1);
            }
        }

    }

    @Override
    public void writeToNBT(CompoundTag nbttagcompound) {
        super.writeToNBT(nbttagcompound);
        ListTag nbttaglist = new ListTag();
        for(int i = 0; i < items.length; i++) {
            if(items[i] != null) {
                CompoundTag nbttagcompound1 = new CompoundTag();
                nbttagcompound1.setByte("Slot", (byte)i);
                items[i].writeToNBT(nbttagcompound1);
                nbttaglist.appendTag(nbttagcompound1);
            }
        }

        nbttagcompound.setTag("Items", nbttaglist);
    }

    @Override
    public final int getInventoryStackLimit() {
        return 64;
    }

    @Override
    public boolean canInteractWith(Player entityplayer)
    {
        if(world.getTileEntity(x, y, z) != this)
        {
            return false;
        }
        // 64 is 8 squared, so the player must be within 8 blocks of the block's centre. The check
        // above rejects the chest once its position holds another tile entity.
        if(entityplayer.getDistanceSq((double)x + 0.5D, (double)y + 0.5D, (double)z + 0.5D) <= 64D)
        {
            return true;
        } else
        {
            return false;
        }
    }
}
