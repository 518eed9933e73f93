/*
 * Writes the position (four doubles) when moving is set, then yaw and pitch when rotating is set,
 * then a ground byte; the flags themselves never go on the wire.
 */
package net.minecraft.client.network.packet;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import net.minecraft.client.network.PacketHandler;

/**
 * The player's movement for one tick. This one carries only the ground flag; the subclasses add
 * the position, the look, or both.
 */
public class PlayerPacket extends Packet {
    public double x;
    public double y;
    public double stance;
    public double z;
    public float yaw;
    public float pitch;
    public boolean onGround;
    /**
     * moving and rotating decide which fields are read and written. The subclass constructors set
     * them, and readPacket relies on this because it builds each packet with its no-argument
     * constructor before calling readFields.
     */
    public boolean moving;
    public boolean rotating;

    public PlayerPacket() {
    }

    public PlayerPacket(boolean onGround) {
        this.onGround = onGround;
    }

    @Override
    public void readFields(DataInputStream dis) throws IOException {
        if (this.moving) {
            this.x = dis.readDouble();
            this.y = dis.readDouble();
            this.stance = dis.readDouble();
            this.z = dis.readDouble();
        }

        if (this.rotating) {
            this.yaw = dis.readFloat();
            this.pitch = dis.readFloat();
        }

        // Any nonzero byte reads as on ground.
        this.onGround = dis.read() != 0;
    }

    @Override
    public void writeFields(DataOutputStream dos) throws IOException {
        if (this.moving) {
            dos.writeDouble(this.x);
            dos.writeDouble(this.y);
            dos.writeDouble(this.stance);
            dos.writeDouble(this.z);
        }

        if (this.rotating) {
            dos.writeFloat(this.yaw);
            dos.writeFloat(this.pitch);
        }

        dos.write(this.onGround ? 1 : 0);
    }

    @Override
    public void accept(PacketHandler handler) {
        handler.handleDefault(this);
    }

    @Override
    public int getSize() {
        // Position and look give 32 + 8 + 1 = 41 bytes; ground only gives 1.
        return (this.moving ? 32 : 0) + (this.rotating ? 8 : 0) + 1;
    }
}
