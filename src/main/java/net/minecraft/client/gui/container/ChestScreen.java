/*
 * Lays out a chest's slots and the player's 36 on one panel. The player's part is pushed down by
 * the number of chest rows.
 */
package net.minecraft.client.gui.container;

import net.minecraft.client.gui.GuiScreen;
import net.minecraft.entity.player.PlayerInventory;
import net.minecraft.game.IInventory;

/**
 * A chest's slots above the player's inventory.
 */
public class ChestScreen extends GuiScreen {
    private final PlayerInventory playerInventory;
    private final IInventory chest;

    public ChestScreen(PlayerInventory playerInventory, IInventory chest) {
        this.playerInventory = playerInventory;
        this.chest = chest;
    }

    @Override
    public void drawScreen(int mouseX, int mouseY, float partialTicks) {
        // 162 is nine 18-pixel slots, so this centres the grid.
        int left = (this.width - 162) / 2;
        // Rows round up: 27 slots give 3 rows, and 28 give 4.
        int rows = (this.chest.getSizeInventory() + 8) / 9;
        // The panel covers the chest rows plus four player rows. With 3 chest rows it reaches y
        // 166.
        drawRect(left - 8, 4, left + 170, 40 + rows * 18 + 4 * 18, 0xFFC6C6C6);
        this.fontRenderer.drawString(this.chest.getInventoryName(), left, 8, 0x404040);
        drawSlots(this.chest, 0, this.chest.getSizeInventory(), left, 18);
        this.fontRenderer.drawString(this.playerInventory.getInventoryName(), left, 22 + rows * 18, 0x404040);
        drawSlots(this.playerInventory, 0, 36, left, 32 + rows * 18);
    }
}
