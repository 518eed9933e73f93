/*
 * Holds the username, written as a 16-bit length followed by two bytes per character.
 */
package net.minecraft.client.network.packet;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import net.minecraft.client.network.PacketHandler;

/**
 * The first packet a client sends: the player's name.
 */
public class HandshakePacket extends Packet {
    public String username;

    public HandshakePacket() {
    }

    public HandshakePacket(String username) {
        this.username = username;
    }

    @Override
    public void readFields(DataInputStream dis) throws IOException {
        // A name longer than 32 characters, or a negative length, makes readString throw
        // IOException.
        this.username = readString(dis, 32);
    }

    @Override
    public void writeFields(DataOutputStream dos) throws IOException {
        writeString(this.username, dos);
    }

    @Override
    public void accept(PacketHandler handler) {
        handler.handlePacket(this);
    }

    @Override
    public int getSize() {
        // For "Steve" this is 2 + 5 * 2 = 12 bytes.
        return 2 + this.username.length() * 2;
    }
}
