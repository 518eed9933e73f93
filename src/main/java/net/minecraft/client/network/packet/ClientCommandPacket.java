/*
 * Sends a command byte and then an int value, 5 bytes in all, in that order for both reading and
 * writing.
 */
package net.minecraft.client.network.packet;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import net.minecraft.client.network.PacketHandler;

/**
 * A request from the client; command 0 asks to respawn.
 */
public class ClientCommandPacket extends Packet {
    public byte command;
    public int value;

    public ClientCommandPacket() {
    }

    public ClientCommandPacket(byte command, int value) {
        this.command = command;
        this.value = value;
    }

    @Override
    public void readFields(DataInputStream dis) throws IOException {
        this.command = dis.readByte();
        this.value = dis.readInt();
    }

    @Override
    public void writeFields(DataOutputStream dos) throws IOException {
        dos.writeByte(this.command);
        dos.writeInt(this.value);
    }

    @Override
    public void accept(PacketHandler handler) {
        // Goes to handleDefault rather than to a handlePacket overload of its own, so handlers see
        // it only there.
        handler.handleDefault(this);
    }

    @Override
    public int getSize() {
        return 5;
    }
}
