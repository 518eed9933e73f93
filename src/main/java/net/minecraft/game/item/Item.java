package net.minecraft.game.item;

import net.minecraft.block.Block;
import net.minecraft.game.entity.LivingEntity;

/**
 * An item type, registered at its id in itemsList. Ids below 256 belong to the blocks of the same
 * id; other items start at 256.
 */
public class Item {
    public static final Item[] itemsList = new Item[1024];

    public static final Item bonusItem = new Item(256).setIconIndex(10);
    public static final Item coal = new Item(257).setIconIndex(7);
    public static final Item diamond = new Item(258).setIconIndex(55);
    public static final Item ingotIron = new Item(259).setIconIndex(23);
    public static final Item ingotGold = new Item(260).setIconIndex(39);
    public static final Item stick = new Item(261).setIconIndex(53);
    public static final Item porkRaw = new Item(262).setIconIndex(87);
    public static final Item porkCooked = new Item(263).setIconIndex(88);

    public final int id;
    public int iconIndex;
    protected int maxStackSize = 64;
    protected int maxDamage = 0;
    protected boolean hasSubtypes = false;

    public Item(int id) {
        this.id = id;
        itemsList[id] = this;
    }

    private Item setIconIndex(int iconIndex) {
        this.iconIndex = iconIndex;
        return this;
    }

    public int getIconIndex() {
        return this.iconIndex;
    }

    public int getMaxStackSize() {
        return this.maxStackSize;
    }

    // A plain item is no tool, so it harvests nothing that needs one.
    public boolean canHarvestBlock(Block block) {
        return false;
    }

    // A plain item does nothing to a living entity it is used on.
    public void useItemOnEntity(ItemStack stack, LivingEntity entity) {
    }
}
