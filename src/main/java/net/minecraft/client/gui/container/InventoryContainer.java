package net.minecraft.client.gui.container;

import net.minecraft.entity.player.PlayerInventory;

/**
 * The player's own inventory view, the one shown when no other container is open.
 */
public class InventoryContainer {
    public final PlayerInventory inventory;
    /** True where the world is local rather than a server's. */
    public final boolean isLocalWorld;
    public String texture = "/gui/inventory.png";

    public InventoryContainer(PlayerInventory inventory, boolean isLocalWorld) {
        this.inventory = inventory;
        this.isLocalWorld = isLocalWorld;
    }
}
