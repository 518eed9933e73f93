/*
 * Draws a full-screen dark red panel with the title, the message and then each element of data as
 * its own grey line, all centred horizontally around the screen's middle.
 */
package net.minecraft.client.network;

import net.minecraft.client.gui.GuiScreen;

/**
 * Says why connecting to or staying on a server failed.
 */
public class ConnectFailedScreen extends GuiScreen {
    public final String title;
    public final String message;
    public final Object[] data;

    public ConnectFailedScreen(String title, String message, Object[] data) {
        this.title = title;
        this.message = message;
        this.data = data;
    }

    @Override
    public void drawScreen(int mouseX, int mouseY, float partialTicks) {
        drawRect(0, 0, this.width, this.height, 0xFF402020);
        drawCenteredString(this.title, this.width / 2, this.height / 2 - 30, 0xFFFFFF);
        drawCenteredString(this.message, this.width / 2, this.height / 2 - 10, 0xFFFFFF);

        // Rows below the message are 10 pixels apart, starting 10 below the centre; String.valueOf
        // turns a null element into the text null.
        for (int i = 0; i < this.data.length; ++i) {
            drawCenteredString(String.valueOf(this.data[i]), this.width / 2, this.height / 2 + 10 + i * 10, 0xA0A0A0);
        }
    }
}
