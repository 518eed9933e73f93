/*
 * Runs a furnace that burns fuel from slot 1 to smelt the item in slot 0 into slot 2, one result
 * per 200 update ticks. On each tick update counts burnTime down. On the non-remote world it takes
 * new fuel when burnTime reaches zero and a recipe can run, advances cookTime while burning, and
 * calls smeltItem at 200. The static getSmeltResult and getBurnTime tables define recipes and fuel
 * values. burnTime and cookTime are saved to NBT, while burnTotal is rebuilt on load from the fuel
 * slot.
 */
package net.minecraft.game.level.block.tileentity;

import data.nbt.tag.CompoundTag;
import data.nbt.tag.ListTag;

import net.minecraft.game.IInventory;
import net.minecraft.entity.player.Player;
import net.minecraft.game.item.Item;
import net.minecraft.game.item.ItemStack;
import net.minecraft.block.Block;
import net.minecraft.game.level.block.FurnaceBlock;
import net.minecraft.game.world.material.Material;

public class FurnaceTileEntity extends TileEntity implements IInventory {
    /**
     * Slot 0 is the input, slot 1 the fuel and slot 2 the output.
     */
    public ItemStack items[];
    /**
     * Ticks of fuel left; any value above zero counts as lit.
     */
    public int burnTime;
    /**
     * Full burn value of the fuel last taken, used as the denominator of
     * getBurnTimeRemainingScaled.
     */
    public int burnTotal;
    /**
     * Ticks spent on the current input, from 0 to 199.
     */
    public int cookTime;

    public FurnaceTileEntity() {
        items = new ItemStack[3];
        burnTime = 0;
        burnTotal = 0;
        cookTime = 0;
    }

    @Override
    public int getSizeInventory() {
        return items.length;
    }

    @Override
    public final ItemStack getStackInSlot(int i) {
        return items[i];
    }

    @Override
    public ItemStack decrStackSize(int i, int j) {
        if(items[i] != null) {
            if(items[i].stackSize <= j) {
                ItemStack itemstack = items[i];
                items[i] = null;
                return itemstack;
            }
            ItemStack itemstack1 = items[i].splitStack(j);
            if(items[i].stackSize == 0) {
                items[i] = null;
            }
            return itemstack1;
        } else {
            return null;
        }
    }

    @Override
    public void setSlotContents(int i, ItemStack itemstack) {
        items[i] = itemstack;
        if(itemstack != null && itemstack.stackSize > getInventoryStackLimit()) {
            itemstack.stackSize = getInventoryStackLimit();
        }
    }

    @Override
    public String getInventoryName() {
        return "Furnace";
    }

    @Override
    public void readFromNBT(CompoundTag nbttagcompound) {
        super.readFromNBT(nbttagcompound);
        ListTag nbttaglist = nbttagcompound.getTagList("Items");
        items = new ItemStack[items.length];
        for(int i = 0; i < nbttaglist.tagCount(); i++) {
            CompoundTag nbttagcompound1 = (CompoundTag)nbttaglist.tagAt(i);
            // The slot byte is read as signed, so negative values fail the bounds check and are
            // dropped.
            byte slot = nbttagcompound1.getByte("Slot");
            if(slot >= 0 && slot < items.length) {
                items[slot] = new ItemStack(nbttagcompound1);
            }
        }

        burnTime = nbttagcompound.getShort("BurnTime");
        cookTime = nbttagcompound.getShort("CookTime");
        // This value is not saved, so it is rebuilt from whatever is in slot 1 now, which may not
        // be the item that started the current burn.
        burnTotal = getBurnTime(items[1]);
        System.out.println((new StringBuilder()).append("Lit: ").append(burnTime).append("/").append(burnTotal).toString());
    }

    @Override
    public void writeToNBT(CompoundTag nbttagcompound) {
        super.writeToNBT(nbttagcompound);
        nbttagcompound.setShort("BurnTime", (short)burnTime);
        nbttagcompound.setShort("CookTime", (short)cookTime);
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
    public int getInventoryStackLimit() {
        return 64;
    }
    
    public int getCookProgressScaled(int id) {
        // Maps cookTime 0..199 onto 0..23; 100 ticks gives 100*24/200 = 12.
        return cookTime * 24 / 200;
    }

    public int getBurnTimeRemainingScaled(int id) {
        // Maps remaining fuel onto 0..12; coal with 800 of its 1600 ticks left gives 800*12/1600 =
        // 6.
        return (burnTime * 12) / burnTotal;
    }
    
    public boolean isBurning() {
        return burnTime > 0;
    }

    @Override
    public void update() {
        // Captured before the decrement, so the end of the method can tell whether the furnace
        // switched between lit and unlit.
        boolean wasBurning = burnTime > 0;
        boolean changed = false;
        if(burnTime > 0) {
            burnTime--;
        }
        if(!world.isRemote) {
            // New fuel is taken only when the last fuel is used up and the input has a recipe with
            // room in the output, so an idle furnace keeps its fuel.
            if(burnTime == 0 && canSmelt()) {
                burnTotal = burnTime = getBurnTime(items[1]);
                // An item that is not fuel gives 0, so nothing is consumed and the furnace stays
                // out.
                if(burnTime > 0) {
                    changed = true;
                    if(items[1] != null) {
                        items[1].stackSize--;
                        if(items[1].stackSize == 0) {
                            items[1] = null;
                        }
                    }
                }
            }
            // Losing fuel or a valid recipe resets progress to zero instead of pausing it.
            if(isBurning() && canSmelt()) {
                cookTime++;
                if(cookTime == 200) {
                    cookTime = 0;
                    smeltItem();
                    changed = true;
                }
            } else {
                cookTime = 0;
            }
            // The block's lit form is updated only when the state flips, not on every tick.
            if(wasBurning != burnTime > 0) {
                changed = true;
                FurnaceBlock.updateLitState(burnTime > 0, world, x, y, z);
            }
        }
        if(changed) {
            onInventoryChanged();
        }
    }

    public void smeltItem() {
        if(!canSmelt()) {
            return;
        }
        // canSmelt has already made sure the output is empty or holds this result with room left,
        // so one input gives exactly one output here.
        int i = getSmeltResult(items[0].getItem().id);
        if(items[2] == null) {
            items[2] = new ItemStack(i, 1);
        } else
        if(items[2].itemID == i) {
            items[2].stackSize++;
        }
        items[0].stackSize--;
        if(items[0].stackSize <= 0) {
            items[0] = null;
        }
    }

    private boolean canSmelt() {
        if(items[0] == null) {
            return false;
        }
        int i = getSmeltResult(items[0].getItem().id);
        // the output slot must be empty or hold the same result with room for one more
        return i >= 0 && (items[2] == null || (items[2].itemID == i && ((items[2].stackSize < 64 && items[2].stackSize < items[2].getItem().getMaxStackSize()) || items[2].stackSize < Item.itemsList[i].getMaxStackSize())));
    }

    /**
     * Returns the result id for an input id, or -1 if there is no recipe. Block and item ids are
     * compared against the same parameter, so sand and raw pork are both looked up here.
     */
    private static int getSmeltResult(int i) {
        if(i == Block.oreIron.blockID) {
            return Item.ingotIron.id;
        }
        if(i == Block.oreGold.blockID) {
            return Item.ingotGold.id;
        }
        if(i == Block.oreDiamond.blockID) {
            return Item.diamond.id;
        }
        if(i == Block.sand.blockID) {
            return Block.glass.blockID;
        }
        if(i == Item.porkRaw.id) {
            return Item.porkCooked.id;
        }
        if(i == Block.cobblestone.blockID) {
            return Block.stone.blockID;
        } else {
            return -1;
        }
    }

    /**
     * Fuel value in ticks. At 200 ticks per item, coal smelts 8 items, a wooden block 1.5 and a
     * stick half of one.
     */
    private static int getBurnTime(ItemStack itemstack) {
        if(itemstack == null) {
            return 0;
        }
        int i = itemstack.getItem().id;
        // Ids below 256 are looked up as blocks, and any block made of wood counts as fuel.
        if(i < 256 && Block.blocksList[i].material == Material.wood) {
            return 300;
        }
        if(i == Item.stick.id) {
            return 100;
        }
        if(i == Item.coal.id) {
            return 1600;
        } else {
            return 0;
        }
    }

    @Override
    public boolean canInteractWith(Player entityplayer)
    {
        if(world.getTileEntity(x, y, z) != this)
        {
            return false;
        }
        // Same reach rule as the chest: within 8 blocks of the block's centre.
        if(entityplayer.getDistanceSq((double)x + 0.5D, (double)y + 0.5D, (double)z + 0.5D) <= 64D)
        {
            return true;
        } else
        {
            return false;
        }
    }

}
