package net.minecraft.client.player;

/**
 * Where the player wants to go this tick: forward and strafe from -1 to 1, and whether to jump.
 */
public abstract class MovementInput {
    public float moveStrafe;
    public float moveForward;
    public boolean jump;

    public abstract void setKeyState(int keyCode, boolean pressed);

    public abstract void releaseAll();

    public abstract void update();
}
