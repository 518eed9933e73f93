/*
 * Holds a player's items: 36 main slots whose first 9 form the hotbar chosen by currentItemSlot,
 * plus 4 armor slots that follow the main slots in IInventory indexing (36 to 39). Adding items
 * first tops up matching partial stacks, then uses empty slots, and repeats until nothing more
 * fits. The armor slots feed getTotalArmorValue and damageArmor, which the owner's damage handling
 * calls. Contents are saved as a list of compound tags with a Slot byte, armor offset by 100, and
 * loading rebuilds both arrays from that list.
 */
package net.minecraft.entity.player;

import data.nbt.tag.CompoundTag;
import data.nbt.tag.ListTag;
import net.minecraft.client.BlockPalette;
import net.minecraft.game.IInventory;
import net.minecraft.game.entity.Entity;
import net.minecraft.game.item.ItemFood;
import net.minecraft.game.item.ItemStack;
import net.minecraft.block.Block;

public class PlayerInventory implements IInventory {

    /**
     * Indices 0 to 8 are the hotbar; getCurrentItem reads only these.
     */
    public ItemStack[] mainInventory;
    /**
     * Reached through IInventory indices 36 to 39.
     */
    public ItemStack[] armorInventory;
    public int currentItemSlot;
    public Player owner;
    private ItemStack cursorItem;
    public boolean dirty;

    public PlayerInventory(Player player) {
        mainInventory = new ItemStack[36];
        armorInventory = new ItemStack[4];

        currentItemSlot = 0;
        dirty = false;
        owner = player;
    }

    public ItemStack getCurrentItem() {
        // A selected slot outside 0 to 8 yields null.
        if (currentItemSlot < 9 && currentItemSlot >= 0) {
            return mainInventory[currentItemSlot];
        } else {
            return null;
        }
    }

    /**
     * Returns the first main slot holding the item id, or -1.
     */
    private int findItemSlot(int itemId) {
        for (int slot = 0; slot < mainInventory.length; slot++) {
            if (mainInventory[slot] != null && mainInventory[slot].itemID == itemId) {
                return slot;
            }
        }

        return -1;
    }

    private int findMergeableSlot(ItemStack itemstack) {
        for (int i = 0; i < mainInventory.length; i++) {
            // A slot qualifies only if the id matches, the item is stackable and the stack is
            // below both its own maximum and the limit of 64; items with subtypes must also match
            // damage.
            if (mainInventory[i] != null && mainInventory[i].itemID == itemstack.itemID && mainInventory[i].isStackable() && mainInventory[i].stackSize < mainInventory[i].getMaxStackSize() && mainInventory[i].stackSize < getInventoryStackLimit()) {
                if (!mainInventory[i].getHasSubtypes() || mainInventory[i].getItemDamage() == itemstack.getItemDamage()) {
                    return i;
                }
            }
        }

        return -1;
    }

    private int findEmptySlot() {
        for (int i = 0; i < mainInventory.length; i++) {
            if (mainInventory[i] == null) {
                return i;
            }
        }

        return -1;
    }

    public void selectItem(int itemId, boolean flag) {
        // Selects only when the first matching slot is in the hotbar; a match at index 9 or above
        // changes nothing.
        int slot = findItemSlot(itemId);
        if (slot >= 0 && slot < 9) {
            currentItemSlot = slot;
        }
    }

    public void scrollHotbar(int direction) {
        // Any scroll amount is reduced to one step, so a large wheel delta moves one slot.
        if (direction > 0) {
            direction = 1;
        }

        if (direction < 0) {
            direction = -1;
        }

        // Wraps into 0 to 8: slot 0 scrolled by 1 becomes -1, then 8; slot 8 scrolled by -1
        // becomes 9, then 0.
        for (currentItemSlot -= direction; currentItemSlot < 0; currentItemSlot += 9) { }

        for (; currentItemSlot >= 9; currentItemSlot -= 9) { }
    }

    // returns the count that did not fit
    private int mergeItemStack(ItemStack itemstack) {
        int itemId = itemstack.itemID;
        int remaining = itemstack.stackSize;
        // A partial stack is preferred over an empty slot.
        int slot = findMergeableSlot(itemstack);
        if (slot < 0) {
            slot = findEmptySlot();
        }

        if (slot < 0) {
            return remaining;
        }

        if (mainInventory[slot] == null) {
            // A new stack of size 0 with the same id and damage, filled below.
            mainInventory[slot] = new ItemStack(itemId, 0, itemstack.itemDamage);
        }

        // Moves the least of the remaining count, the room left under the item's maximum and the
        // room under 64; e.g. 10 into a stack of 60 with maximum 64 moves 4 and returns 6.
        int added = remaining;
        if (added > mainInventory[slot].getMaxStackSize() - mainInventory[slot].stackSize) {
            added = mainInventory[slot].getMaxStackSize() - mainInventory[slot].stackSize;
        }

        if (added > getInventoryStackLimit() - mainInventory[slot].stackSize) {
            added = getInventoryStackLimit() - mainInventory[slot].stackSize;
        }

        if (added == 0) {
            return remaining;
        } else {
            remaining -= added;
            mainInventory[slot].stackSize += added;
            mainInventory[slot].popTime = 5;
            return remaining;
        }
    }

    public void tick() {
        for (int i = 0; i < mainInventory.length; i++) {
            ItemStack itemstack = mainInventory[i];
        }
    }

    public boolean consumeItem(int id) {
        int i = findItemSlot(id);
        if (i < 0) {
            return false;
        }
        // Removes one item and empties the slot when the stack reaches 0.
        if (--mainInventory[i].stackSize <= 0) {
            mainInventory[i] = null;
        }
        return true;
    }

    public boolean addItemStack(ItemStack itemstack) {
        // Undamaged stacks are merged pass by pass while some remain and the last pass moved any;
        // e.g. 70 into an empty inventory puts 64 in one slot and the last 6 in another.
        if (!itemstack.isItemDamaged()) {
            int originalSize = itemstack.stackSize;
            int sizeBefore;
            do {
                sizeBefore = itemstack.stackSize;
                itemstack.stackSize = mergeItemStack(itemstack);
            } while (itemstack.stackSize > 0 && itemstack.stackSize < sizeBefore);

            // If nothing fit and the owner absorbs overflow, the stack is zeroed and reported as
            // taken; otherwise success means at least part fit.
            if (itemstack.stackSize == originalSize && owner.abilities.absorbsOverflow) {
                itemstack.stackSize = 0;
                return true;
            } else {
                return itemstack.stackSize < originalSize;
            }
        }

        // A damaged stack is never merged; a copy goes whole into an empty slot and the source is
        // zeroed.
        int slot = findEmptySlot();
        if (slot >= 0) {
            mainInventory[slot] = ItemStack.copy(itemstack);
            mainInventory[slot].popTime = 5;
            itemstack.stackSize = 0;
            return true;
        }
        if (owner.abilities.absorbsOverflow) {
            itemstack.stackSize = 0;
            return true;
        }
        return false;
    }

    @Override
    public ItemStack decrStackSize(int index, int amount) {
        // Indices from 36 address armor, e.g. 37 is armorInventory[1].
        ItemStack[] inv = mainInventory;
        if (index >= inv.length) {
            inv = armorInventory;
            index -= mainInventory.length;
        }

        if (inv[index] != null) {
            // An amount covering the whole stack removes and returns it; otherwise splitStack
            // takes the amount and the slot is cleared if nothing is left.
            if (inv[index].stackSize <= amount) {
                ItemStack itemstack = inv[index];
                inv[index] = null;
                return itemstack;
            }
            ItemStack itemstack = inv[index].splitStack(amount);
            if (inv[index].stackSize == 0) {
                inv[index] = null;
            }

            return itemstack;
        } else {
            return null;
        }
    }

    @Override
    public void setSlotContents(int i, ItemStack itemstack) {
        ItemStack[] inv = mainInventory;
        if (i >= inv.length) {
            i -= inv.length;
            inv = armorInventory;
        }

        inv[i] = itemstack;
    }

    public void pickupItemFromSlot(int index, int button) {
        if (button == 0 && index >= 0) {
            // Only button 0 with a non-negative index picks a block from BlockPalette.
            setCurrentBlock((Block) BlockPalette.blocks.get(index));
        }
    }

    public void setCurrentBlock(Block block) {
        if (block != null) {
            int slot;
            // If the block is already in a main slot, that slot receives the current item, so the
            // two swap before the current slot gets a new stack of the block.
            if ((slot = findItemSlot(block.blockID)) >= 0) {
                mainInventory[slot] = mainInventory[currentItemSlot];
            }

            mainInventory[currentItemSlot] = new ItemStack(block.blockID);
        }
    }

    public ListTag writeToNBT(ListTag list) {
        int i;
        for (i = 0; i < mainInventory.length; i++) {
            if (mainInventory[i] != null) {
                CompoundTag nbttagcompound = new CompoundTag();
                nbttagcompound.setByte("Slot", (byte) i);
                mainInventory[i].writeToNBT(nbttagcompound);
                list.appendTag(nbttagcompound);
            }
        }

        // armor slots are stored with an offset of 100
        for (i = 0; i < armorInventory.length; i++) {
            if (armorInventory[i] != null) {
                CompoundTag nbttagcompound1 = new CompoundTag();
                nbttagcompound1.setByte("Slot", (byte) (i + 100));
                armorInventory[i].writeToNBT(nbttagcompound1);
                list.appendTag(nbttagcompound1);
            }
        }

        return list;
    }

    public void readFromNBT(ListTag list) {
        // Both arrays are replaced first, so any slot missing from the list loads empty.
        mainInventory = new ItemStack[36];
        armorInventory = new ItemStack[4];
        for (int i = 0; i < list.tagCount(); i++) {
            CompoundTag nbttagcompound = (CompoundTag) list.tagAt(i);
            // The mask reads the byte as unsigned so armor slots 100 to 103 load back; tags with
            // other slot values or no item are skipped.
            int j = nbttagcompound.getByte("Slot") & 0xff;
            ItemStack itemstack = new ItemStack(nbttagcompound);
            if (itemstack.getItem() != null) {
                if (j >= 0 && j < mainInventory.length) {
                    mainInventory[j] = itemstack;
                }
                if (j >= 100 && j < armorInventory.length + 100) {
                    armorInventory[j - 100] = itemstack;
                }
            }
        }

    }

    @Override
    public int getSizeInventory() {
        // 36 main slots plus 4 armor, 40 in all.
        return mainInventory.length + 4;
    }

    @Override
    public ItemStack getStackInSlot(int i) {
        ItemStack[] inv = mainInventory;
        if (i >= inv.length) {
            i -= inv.length;
            inv = armorInventory;
        }

        return inv[i];
    }

    @Override
    public String getInventoryName() {
        return "Inventory";
    }

    @Override
    public int getInventoryStackLimit() {
        return 64;
    }

    public int getDamageVsEntity(Entity entity) {
        ItemStack itemstack = getStackInSlot(currentItemSlot);
        if (itemstack != null) {
            return itemstack.getDamageVsEntity(entity);
        } else {
            return 1;
        }
    }

    public ItemStack getArmorStack(int i) {
        return armorInventory[i];
    }

    /**
     * Only armor slots holding an ItemFood count.
     */
    public int getTotalArmorValue() {
        int protection = 0;
        int durabilityLeft = 0;
        int durabilityTotal = 0;

        for (int i = 0; i < armorInventory.length; i++) {
            if (armorInventory[i] != null && armorInventory[i].getItem() instanceof ItemFood) {
                int maxDamage = armorInventory[i].getMaxDamage();
                durabilityLeft += maxDamage - armorInventory[i].getDamageForDisplay();
                durabilityTotal += maxDamage;
                protection += ((ItemFood) armorInventory[i].getItem()).protection;
            }
        }

        // With no counted armor the value is 0; otherwise protection above 1 is scaled by the
        // durability fraction left, e.g. protection 8 at 100 of 200 durability gives 7*100/200 + 1
        // = 4.
        if (durabilityTotal == 0) {
            return 0;
        } else {
            return ((protection - 1) * durabilityLeft) / durabilityTotal + 1;
        }
    }

    public void damageArmor(int damage) {
        for (int i = 0; i < armorInventory.length; i++) {
            if (armorInventory[i] != null && armorInventory[i].getItem() instanceof ItemFood) {
                // Each counted piece takes the full damage and is removed once its stack size
                // reaches 0.
                armorInventory[i].damageItem(damage);
                if (armorInventory[i].stackSize == 0) {
                    armorInventory[i] = null;
                }
            }
        }

    }

    public void dropAllItems() {
        for (int i = 0; i < mainInventory.length; i++) {
            if (mainInventory[i] != null) {
                // Each stack is scattered through the owner and its slot emptied, main slots
                // first, then armor.
                owner.dropItemStack(mainInventory[i], true);
                mainInventory[i] = null;
            }
        }

        for (int j = 0; j < armorInventory.length; j++) {
            if (armorInventory[j] != null) {
                owner.dropItemStack(armorInventory[j], true);
                armorInventory[j] = null;
            }
        }

    }

    @Override
    public void onInventoryChanged() {
        dirty = true;
    }

    public void setCursorItem(ItemStack itemstack) {
        cursorItem = itemstack;
    }

    public ItemStack getCursorItem() {
        return cursorItem;
    }

    @Override
    public boolean canInteractWith(Player entityplayer) {
        if (owner.isDead) {
            return false;
        }
        // 64 is a squared distance, so the owner must be within 8 blocks.
        return entityplayer.getDistanceSqToEntity(owner) <= 64;
    }

    public boolean hasItemStack(ItemStack itemstack) {
        // Armor slots are searched before main slots; the first equal stack ends the search.
        for (int i = 0; i < armorInventory.length; i++) {
            if (armorInventory[i] != null && armorInventory[i].isItemEqual(itemstack)) {
                return true;
            }
        }

        for (int j = 0; j < mainInventory.length; j++) {
            if (mainInventory[j] != null && mainInventory[j].isItemEqual(itemstack)) {
                return true;
            }
        }

        return false;
    }
}
