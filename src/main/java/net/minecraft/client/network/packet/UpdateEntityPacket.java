/*
 * Carries an entity id, a short x, an int y and two angle bytes. It goes straight to the handler's
 * handleDefault, because PacketHandler has no overload for this type.
 */
package net.minecraft.client.network.packet;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import net.minecraft.client.network.PacketHandler;

public class UpdateEntityPacket extends Packet {

    public int entityId;
    public int x;
    public int y;
    public int yaw;
    public int pitch;

    @Override
    public void readFields(DataInputStream dis) throws IOException {
        this.entityId = dis.readInt();
        this.x = dis.readShort();
        this.y = dis.readInt();
        // read() returns the byte unsigned, 0..255, or -1 at end of stream, unlike the readByte
        // calls elsewhere; write() sends the low 8 bits.
        this.yaw = dis.read();
        this.pitch = dis.read();
    }

    @Override
    public void writeFields(DataOutputStream dos) throws IOException {
        dos.writeInt(this.entityId);
        dos.writeShort(this.x);
        dos.writeInt(this.y);
        dos.write(this.yaw);
        dos.write(this.pitch);
    }

    @Override
    public void accept(PacketHandler handler) {
        handler.handleDefault(this);
    }

    @Override
    public int getSize() {
        // 4 + 2 + 4 + 1 + 1 = 12.
        return 12;
    }
}
