/*
 * Carries one texture string in the same length-prefixed, two-bytes-per-character form as chat,
 * capped at 64 characters on read.
 */
package net.minecraft.client.network.packet;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import net.minecraft.client.network.PacketHandler;

/**
 * Tells the server which container the player went back to, by its texture.
 */
public class ModelChangePacket extends Packet {
    public String texture;

    public ModelChangePacket() {
    }

    public ModelChangePacket(String texture) {
        this.texture = texture;
    }

    @Override
    public void readFields(DataInputStream dis) throws IOException {
        this.texture = readString(dis, 64);
    }

    @Override
    public void writeFields(DataOutputStream dos) throws IOException {
        writeString(this.texture, dos);
    }

    @Override
    public void accept(PacketHandler handler) {
        // Dispatched through handleDefault rather than a dedicated overload.
        handler.handleDefault(this);
    }

    @Override
    public int getSize() {
        // A 10-character texture gives 2 + 10 * 2 = 22 bytes.
        return 2 + this.texture.length() * 2;
    }
}
