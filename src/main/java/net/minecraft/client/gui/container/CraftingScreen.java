package net.minecraft.client.gui.container;

import net.minecraft.client.gui.GuiScreen;
import net.minecraft.entity.player.PlayerInventory;
import net.minecraft.game.world.World;

/**
 * A workbench's 3x3 grid and result slot above the player's inventory. There are no recipes, so
 * the grid and result stay empty.
 */
public class CraftingScreen extends GuiScreen {
    private final PlayerInventory playerInventory;

    public CraftingScreen(PlayerInventory playerInventory, World world, int x, int y, int z) {
        this.playerInventory = playerInventory;
    }

    @Override
    public void drawScreen(int mouseX, int mouseY, float partialTicks) {
        int left = (this.width - 162) / 2;
        drawRect(left - 8, 4, left + 170, 166, 0xFFC6C6C6);
        this.fontRenderer.drawString("Crafting", left, 8, 0x404040);

        for (int slot = 0; slot < 10; ++slot) {
            int x = slot < 9 ? left + 20 + slot % 3 * 18 : left + 114;
            int y = slot < 9 ? 18 + slot / 3 * 18 : 36;
            drawRect(x - 1, y - 1, x + 17, y + 17, 0xFF8B8B8B);
        }

        drawSlots(this.playerInventory, 0, 36, left, 84);
    }
}
