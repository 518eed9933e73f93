/*
 * Carries a single int ping id, written and read as four big-endian bytes.
 */
package net.minecraft.client.network.packet;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import net.minecraft.client.network.PacketHandler;

public class PingPacket extends Packet {

    public int pingId;

    /**
     * Leaves pingId at 0 until readFields fills it in.
     */
    public PingPacket() {
    }

    /**
     * Builds a packet ready to send with the given id.
     */
    public PingPacket(int pingId) {
        this.pingId = pingId;
    }

    @Override
    public void accept(PacketHandler handler) {
        handler.handlePacket(this);
    }

    @Override
    public void readFields(DataInputStream dis) throws IOException {
        this.pingId = dis.readInt();
    }

    @Override
    public void writeFields(DataOutputStream dos) throws IOException {
        dos.writeInt(this.pingId);
    }

    @Override
    public int getSize() {
        return 4;
    }
}
