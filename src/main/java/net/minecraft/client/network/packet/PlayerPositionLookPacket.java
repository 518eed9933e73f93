/*
 * Sets both flags in the no-argument constructor, which the full constructor calls first, so
 * reading and writing cover every field: 41 bytes.
 */
package net.minecraft.client.network.packet;

public class PlayerPositionLookPacket extends PlayerPacket {

    public PlayerPositionLookPacket() {
        this.moving = true;
        this.rotating = true;
    }

    public PlayerPositionLookPacket(double x, double y, double stance, double z, float yaw, float pitch, boolean onGround) {
        this();
        this.x = x;
        this.y = y;
        this.stance = stance;
        this.z = z;
        this.yaw = yaw;
        this.pitch = pitch;
        this.onGround = onGround;
    }
}
