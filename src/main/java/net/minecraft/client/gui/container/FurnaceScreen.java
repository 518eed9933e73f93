package net.minecraft.client.gui.container;

import net.minecraft.client.gui.GuiScreen;
import net.minecraft.entity.player.PlayerInventory;
import net.minecraft.game.level.block.tileentity.FurnaceTileEntity;

/**
 * The furnace's input, fuel and output with its cooking arrow and, while it burns, its flame,
 * above the player's inventory.
 */
public class FurnaceScreen extends GuiScreen {
    private final PlayerInventory playerInventory;
    private final FurnaceTileEntity furnace;

    public FurnaceScreen(PlayerInventory playerInventory, FurnaceTileEntity furnace) {
        this.playerInventory = playerInventory;
        this.furnace = furnace;
    }

    @Override
    public void drawScreen(int mouseX, int mouseY, float partialTicks) {
        int left = (this.width - 162) / 2;
        drawRect(left - 8, 4, left + 170, 166, 0xFFC6C6C6);
        this.fontRenderer.drawString(this.furnace.getInventoryName(), left, 8, 0x404040);
        drawSlots(this.furnace, 0, 1, left + 40, 18);
        drawSlots(this.furnace, 1, 1, left + 40, 54);
        drawSlots(this.furnace, 2, 1, left + 100, 36);
        drawRect(left + 64, 40, left + 64 + this.furnace.getCookProgressScaled(24), 48, 0xFFFFFFFF);

        // A furnace loaded while burning has no burn total until it takes new fuel.
        if (this.furnace.isBurning() && this.furnace.burnTotal > 0) {
            int flame = this.furnace.getBurnTimeRemainingScaled(12);
            drawRect(left + 42, 50 - flame, left + 54, 50, 0xFFFF8000);
        }

        drawSlots(this.playerInventory, 0, 36, left, 84);
    }
}
