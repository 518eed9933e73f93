/*
 * Turns key presses into the movement values the player reads, matching each key against the
 * forward, back, left, right and jump bindings. setKeyState records which bound keys are held, and
 * update converts that state into forward, strafe and jump.
 */
package net.minecraft.client.player;

import net.minecraft.client.GameSettings;

public final class KeyboardMovementInput extends MovementInput
{
    /**
     * setKeyState uses slots 0 to 4; releaseAll clears all ten.
     */
    private boolean[] keyStates = new boolean[10];
    private GameSettings gameSettings;

    public KeyboardMovementInput(GameSettings gameSettings)
    {
        this.gameSettings = gameSettings;
    }

    @Override
    public final void setKeyState(int keyCode, boolean pressed)
    {
        // The checks do not stop at a match, so a key bound to both forward and jump lands in slot
        // 4; unbound keys leave index at -1 and are ignored.
        byte index = -1;

        if (keyCode == this.gameSettings.keyBindForward.keyCode)
        {
            index = 0;
        }

        if (keyCode == this.gameSettings.keyBindBack.keyCode)
        {
            index = 1;
        }

        if (keyCode == this.gameSettings.keyBindLeft.keyCode)
        {
            index = 2;
        }

        if (keyCode == this.gameSettings.keyBindRight.keyCode)
        {
            index = 3;
        }

        if (keyCode == this.gameSettings.keyBindJump.keyCode)
        {
            index = 4;
        }

        if (index >= 0)
        {
            this.keyStates[index] = pressed;
        }
    }

    @Override
    public final void releaseAll()
    {
        for (int index = 0; index < 10; ++index)
        {
            this.keyStates[index] = false;
        }
    }

    @Override
    public final void update()
    {
        this.moveStrafe = 0.0F;
        this.moveForward = 0.0F;

        // Opposite keys cancel: holding forward and back gives 0. Left counts as +1 strafe and
        // right as -1.
        if (this.keyStates[0])
        {
            ++this.moveForward;
        }

        if (this.keyStates[1])
        {
            --this.moveForward;
        }

        if (this.keyStates[2])
        {
            ++this.moveStrafe;
        }

        if (this.keyStates[3])
        {
            --this.moveStrafe;
        }

        this.jump = this.keyStates[4];
    }
}
