package net.minecraft.client.network.packet;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.network.PacketHandler;

/**
 * A message between client and server. On the wire each packet is its id byte followed by its
 * fields. Only packets with fields have ids; the others are known only to the handler.
 */
public abstract class Packet {
    private static final Class[] packetClasses = {
        PingPacket.class, HandshakePacket.class, ChatPacket.class, PlayerPacket.class, PlayerPositionPacket.class,
        PlayerLookPacket.class, PlayerPositionLookPacket.class, PlayerActionPacket.class, BlockPlacementPacket.class,
        AnimationPacket.class, ClientCommandPacket.class, ModelChangePacket.class, SpawnPlayerPacket.class,
        SpawnEntityPacket.class, EntityAttachPacket.class, UpdateEntityPacket.class, MultiBlockChangePacket.class,
        BlockChangePacket.class, ExplosionPacket.class, EntityEffectPacket.class, PlayerAbilitiesPacket.class };
    private static final Map packetIds = new HashMap();

    static {
        for (int id = 0; id < packetClasses.length; ++id) {
            packetIds.put(packetClasses[id], Integer.valueOf(id));
        }
    }

    /** Set by packets that should not wait behind others. */
    public boolean immediate = false;

    public void readFields(DataInputStream dis) throws IOException {
    }

    public void writeFields(DataOutputStream dos) throws IOException {
    }

    public abstract void accept(PacketHandler handler);

    public int getSize() {
        return 0;
    }

    public static void writePacket(Packet packet, DataOutputStream dos) throws IOException {
        Integer id = (Integer) packetIds.get(packet.getClass());

        if (id == null) {
            throw new IOException("Packet without an id: " + packet.getClass().getSimpleName());
        }

        dos.write(id.intValue());
        packet.writeFields(dos);
    }

    // Reads one packet, or returns null at the end of the stream.
    public static Packet readPacket(DataInputStream dis) throws IOException {
        int id = dis.read();

        if (id < 0) {
            return null;
        }

        if (id >= packetClasses.length) {
            throw new IOException("Bad packet id " + id);
        }

        try {
            Packet packet = (Packet) packetClasses[id].getDeclaredConstructor().newInstance();
            packet.readFields(dis);
            return packet;
        } catch (ReflectiveOperationException e) {
            throw new IOException(e);
        }
    }

    public static void writeString(String value, DataOutputStream dos) throws IOException {
        dos.writeShort(value.length());
        dos.writeChars(value);
    }

    // A string longer than maxLength is refused.
    public static String readString(DataInputStream dis, int maxLength) throws IOException {
        int length = dis.readShort();

        if (length < 0 || length > maxLength) {
            throw new IOException("String length " + length + " is outside 0 to " + maxLength);
        }

        StringBuilder builder = new StringBuilder();

        for (int i = 0; i < length; ++i) {
            builder.append(dis.readChar());
        }

        return builder.toString();
    }
}
