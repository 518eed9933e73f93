/*
 * Chat lines go to the front of a list that is never trimmed. Only the first ten are drawn, 9
 * pixels apart, going up from 20 pixels above the bottom.
 */
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;

/**
 * The overlay drawn during play: the latest chat lines, newest at the bottom.
 */
public class IngameGui {
    public final List chatLines = new ArrayList();
    private final Minecraft mc;

    public IngameGui(Minecraft minecraft) {
        this.mc = minecraft;
    }

    public void addChatMessage(String message) {
        this.chatLines.add(0, message);
    }

    public void renderGameOverlay(int height) {
        for (int i = 0; i < this.chatLines.size() && i < 10; ++i) {
            this.mc.fontRenderer.drawStringWithShadow((String) this.chatLines.get(i), 2, height - 20 - i * 9, 0xFFFFFF);
        }
    }
}
