/*
 * Draws a static sign-editing view: a full-screen backdrop, a heading, the tile entity's block
 * coordinates and an empty panel, redrawn every frame from the held tile entity.
 */
package net.minecraft.client.screen.editor;

import net.minecraft.client.gui.GuiScreen;
import net.minecraft.game.level.block.tileentity.TileEntity;

/**
 * Shows the sign at a tile entity's position for editing.
 */
public class SignEditScreen extends GuiScreen {
    private final TileEntity sign;

    public SignEditScreen(TileEntity sign) {
        this.sign = sign;
    }

    @Override
    public void drawScreen(int mouseX, int mouseY, float partialTicks) {
        drawRect(0, 0, this.width, this.height, 0xFF101010);
        drawCenteredString("Edit sign message:", this.width / 2, 20, 0xFFFFFF);
        // The coordinates are read from the tile entity's fields on each frame, so they always
        // match the entity's current position.
        drawCenteredString("at " + this.sign.x + ", " + this.sign.y + ", " + this.sign.z, this.width / 2, 32, 0xA0A0A0);
        // A panel 96 wide and 48 tall, centred horizontally from y 50 to 98; on a 320-wide screen
        // it spans x 112 to 208.
        drawRect(this.width / 2 - 48, 50, this.width / 2 + 48, 98, 0xFF9C7C4C);
    }
}
