package net.minecraft.game.item;

/**
 * A worn piece that protects its wearer and wears out as it takes hits.
 */
public class ItemFood extends Item {
    public final int protection;

    public ItemFood(int id, int protection, int maxDamage) {
        super(id);
        this.protection = protection;
        this.maxDamage = maxDamage;
        this.maxStackSize = 1;
    }
}
