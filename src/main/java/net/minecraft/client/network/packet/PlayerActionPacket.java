/*
 * Status, block x, y, z and face are sent as byte, int, byte, int and byte, 11 bytes in all, and
 * dispatched through handleDefault.
 */
package net.minecraft.client.network.packet;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import net.minecraft.client.network.PacketHandler;

/**
 * A player's action at a block face; status 4 drops the held item.
 */
public class PlayerActionPacket extends Packet {
    public int status;
    public int x;
    public int y;
    public int z;
    public int face;

    public PlayerActionPacket() {
    }

    public PlayerActionPacket(int status, int x, int y, int z, int face) {
        this.status = status;
        this.x = x;
        this.y = y;
        this.z = z;
        this.face = face;
    }

    @Override
    public void readFields(DataInputStream dis) throws IOException {
        // read returns the byte unsigned, so status, y and face come back from 0 to 255. write
        // keeps only the low eight bits, so y = 300 arrives as 44 and -1 arrives as 255.
        this.status = dis.read();
        this.x = dis.readInt();
        this.y = dis.read();
        this.z = dis.readInt();
        this.face = dis.read();
    }

    @Override
    public void writeFields(DataOutputStream dos) throws IOException {
        dos.write(this.status);
        dos.writeInt(this.x);
        dos.write(this.y);
        dos.writeInt(this.z);
        dos.write(this.face);
    }

    @Override
    public void accept(PacketHandler handler) {
        handler.handleDefault(this);
    }

    @Override
    public int getSize() {
        return 11;
    }
}
