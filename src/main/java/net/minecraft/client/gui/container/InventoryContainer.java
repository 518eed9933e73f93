package net.minecraft.client.gui.container;

import net.minecraft.entity.player.PlayerInventory;

/**
 * The player's own inventory view, the one shown when no other container is open.
 */
public class InventoryContainer {
    public String texture = "/gui/inventory.png";

    public InventoryContainer(PlayerInventory inventory, boolean isLocalWorld) {
    }
}
