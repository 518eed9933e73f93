/*
 * A chat line sent as a 16-bit length and two bytes per character; reading refuses more than 119
 * characters by throwing IOException.
 */
package net.minecraft.client.network.packet;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import net.minecraft.client.network.PacketHandler;

public class ChatPacket extends Packet {
    public String message;

    public ChatPacket() {
    }

    public ChatPacket(String message) {
        this.message = message;
    }

    @Override
    public void readFields(DataInputStream dis) throws IOException {
        this.message = readString(dis, 119);
    }

    @Override
    public void writeFields(DataOutputStream dos) throws IOException {
        writeString(this.message, dos);
    }

    @Override
    public void accept(PacketHandler handler) {
        handler.handlePacket(this);
    }

    @Override
    public int getSize() {
        // Matches the wire form: "hi" gives 2 + 2 * 2 = 6 bytes.
        return 2 + this.message.length() * 2;
    }
}
