/*
 * Base for overlay screens. displayGuiScreen calls setWorldAndResolution first, which fills in mc,
 * fontRenderer and the size, and updateScreen, keyTyped and drawScreen depend on those fields.
 * Subclasses override the empty hooks and draw with the static helpers.
 */
package net.minecraft.client.gui;

import org.lwjgl.glfw.GLFW;
import org.lwjgl.opengl.GL11;

import net.minecraft.client.Minecraft;
import net.minecraft.client.font.FontRenderer;
import net.minecraft.client.texture.Tessellator;
import net.minecraft.game.IInventory;

/**
 * A screen drawn over the game in GUI coordinates. Escape closes it.
 */
public class GuiScreen {
    protected static final int KEY_ESCAPE = GLFW.GLFW_KEY_ESCAPE;

    protected Minecraft mc;
    protected FontRenderer fontRenderer;
    public int width;
    public int height;

    public void setWorldAndResolution(Minecraft minecraft, int width, int height) {
        this.mc = minecraft;
        this.fontRenderer = minecraft.fontRenderer;
        this.width = width;
        this.height = height;
    }

    public void updateScreen() {
    }

    public void drawScreen(int mouseX, int mouseY, float partialTicks) {
    }

    public void keyTyped(int keyCode) {
        // An override that calls super keeps Escape closing the screen.
        if (keyCode == KEY_ESCAPE) {
            this.mc.displayGuiScreen(null);
        }
    }

    // Fills the rectangle with an ARGB colour.
    protected static void drawRect(int left, int top, int right, int bottom, int color) {
        // The capability turned off here is turned back on, and the colour reset to white, once
        // the fill is done, so later textured draws are not tinted.
        GL11.glDisable(3553);
        // Alpha comes straight from the top byte. Unlike FontRenderer, an alpha of 0 gets no
        // opaque default.
        GL11.glColor4f((color >> 16 & 255) / 255.0F, (color >> 8 & 255) / 255.0F, (color & 255) / 255.0F, (color >>> 24) / 255.0F);
        Tessellator tessellator = Tessellator.instance;
        tessellator.startDrawingQuads();
        tessellator.addVertex(left, bottom, 0.0D);
        tessellator.addVertex(right, bottom, 0.0D);
        tessellator.addVertex(right, top, 0.0D);
        tessellator.addVertex(left, top, 0.0D);
        tessellator.draw();
        GL11.glEnable(3553);
        GL11.glColor4f(1.0F, 1.0F, 1.0F, 1.0F);
    }

    protected void drawCenteredString(String text, int x, int y, int color) {
        // Centring uses the fixed 6-pixel glyph width: ten characters centred on x 100 start at
        // 70.
        this.fontRenderer.drawStringWithShadow(text, x - this.fontRenderer.getStringWidth(text) / 2, y, color);
    }

    /**
     * Draws count slots of the inventory from slot first, nine to a row of 18 pixels, each with
     * its item, count and damage bar.
     */
    protected void drawSlots(IInventory inventory, int first, int count, int x, int y) {
        for (int i = 0; i < count; ++i) {
            // Slot i goes to column i mod 9 and row i / 9, so slot 10 sits at x + 18, y + 18.
            int slotX = x + i % 9 * 18;
            int slotY = y + i / 9 * 18;
            // A grey square one pixel larger on each side than the 16-pixel item.
            drawRect(slotX - 1, slotY - 1, slotX + 17, slotY + 17, 0xFF8B8B8B);
            // This capability stays on only while the item is drawn and is off again for the count
            // and damage overlay.
            GL11.glEnable(2929);
            this.mc.renderDispatcher.itemRenderer.renderItemInGui(this.mc.renderEngine, inventory.getStackInSlot(first + i), slotX, slotY);
            GL11.glDisable(2929);
            this.mc.renderDispatcher.itemRenderer.renderItemOverlay(this.fontRenderer, inventory.getStackInSlot(first + i), slotX, slotY);
        }
    }
}
