/*
 * Sets moving only, giving four doubles and the ground byte, 33 bytes, with no look.
 */
package net.minecraft.client.network.packet;

public class PlayerPositionPacket extends PlayerPacket {

    public PlayerPositionPacket() {
        this.moving = true;
    }

    public PlayerPositionPacket(double x, double y, double stance, double z, boolean onGround) {
        this();
        this.x = x;
        this.y = y;
        this.stance = stance;
        this.z = z;
        this.onGround = onGround;
    }
}
