/*
 * Sets rotating before anything else, so a reflectively built instance reads yaw and pitch: 9
 * bytes.
 */
package net.minecraft.client.network.packet;

public class PlayerLookPacket extends PlayerPacket {

    public PlayerLookPacket() {
        this.rotating = true;
    }

    public PlayerLookPacket(float yaw, float pitch, boolean onGround) {
        this();
        this.yaw = yaw;
        this.pitch = pitch;
        this.onGround = onGround;
    }
}
