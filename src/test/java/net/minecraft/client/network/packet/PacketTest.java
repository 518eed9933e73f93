/*
 * Checks packet framing by writing packets to a byte array and reading them back. Each listed
 * packet type must come back as the same class with equal carried fields and exactly its own bytes
 * consumed. It must then reach the handlePacket overload PacketHandler declares for it, or
 * handleDefault straight from accept when there is none. Other tests cover a fieldless packet,
 * one-byte wrapping, explosion block sets and what the reader refuses.
 */
package net.minecraft.client.network.packet;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.Test;

import net.minecraft.client.network.PacketHandler;
import net.minecraft.world.chunk.Coordinates;

class PacketTest {
    /**
     * RespawnPacket is absent because it carries no fields and is tested on its own.
     */
    static final List<Class<? extends Packet>> WITH_FIELDS = List.of(PingPacket.class, HandshakePacket.class, ChatPacket.class,
        PlayerPacket.class, PlayerPositionPacket.class, PlayerLookPacket.class, PlayerPositionLookPacket.class,
        PlayerActionPacket.class, BlockPlacementPacket.class, AnimationPacket.class, ClientCommandPacket.class,
        ModelChangePacket.class, SpawnPlayerPacket.class, SpawnEntityPacket.class, EntityAttachPacket.class,
        UpdateEntityPacket.class, MultiBlockChangePacket.class, BlockChangePacket.class, ExplosionPacket.class,
        EntityEffectPacket.class, PlayerAbilitiesPacket.class);

    /** Records whether handleDefault was reached through a handlePacket overload or straight from accept. */
    static class Recorder extends PacketHandler {
        String via;

        @Override
        public boolean isActive() {
            return true;
        }

        @Override
        public void handleDefault(Packet packet) {
            // skip(1) passes over handleDefault itself, so via names the method that called it.
            via = StackWalker.getInstance().walk(frames -> frames.skip(1).findFirst().get().getMethodName());
        }
    }

    static Packet roundTrip(Packet packet) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        Packet.writePacket(packet, new DataOutputStream(bytes));
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(bytes.toByteArray()));
        Packet read = Packet.readPacket(in);
        // -1 means the reader consumed exactly the bytes the writer produced.
        assertEquals(-1, in.read(), "all bytes read back: " + packet.getClass().getSimpleName());
        return read;
    }

    static List<Field> carriedFields(Packet packet) {
        // Public instance fields, without the three flags. A PlayerPacket also drops its position
        // fields when not moving and its angles when not rotating, since those are not carried
        // then.
        return java.util.Arrays.stream(packet.getClass().getFields()).filter(f -> !Modifier.isStatic(f.getModifiers())
            && !List.of("immediate", "moving", "rotating").contains(f.getName())
            && !(packet instanceof PlayerPacket && !((PlayerPacket) packet).moving && List.of("x", "y", "stance", "z").contains(f.getName()))
            && !(packet instanceof PlayerPacket && !((PlayerPacket) packet).rotating && List.of("yaw", "pitch").contains(f.getName()))).toList();
    }

    @Test
    void everyPacketWithFieldsReadsBackWhatItWroteAndReachesItsHandler() throws Exception {
        for (Class<? extends Packet> type : WITH_FIELDS) {
            Packet packet = type.getDeclaredConstructor().newInstance();
            int n = 3;
            for (Field field : carriedFields(packet)) {
                Class<?> t = field.getType();
                // n is an int, so each bump gives a distinct whole value. From 3, an int field
                // gets 8, and a double field gets (int) (8 + 5.5) = 13, stored as 13.0. Any type
                // not listed receives a set of two Coordinates.
                field.set(packet, t == int.class ? (Object) (n += 5) : t == byte.class ? (Object) (byte) (n += 5) : t == double.class ? (Object) (n += 5.5)
                    : t == float.class ? (Object) (float) (n += 2) : t == boolean.class ? (Object) true : t == String.class ? "ab" + n
                    : Set.of(new Coordinates(12, 13, 14), new Coordinates(10, 0, 30)));
            }
            if (packet instanceof ExplosionPacket) {
                ((ExplosionPacket) packet).x = 10.5;
            }
            Packet read = roundTrip(packet);
            assertSame(type, read.getClass());
            for (Field field : carriedFields(packet)) {
                assertEquals(field.get(packet), field.get(read), type.getSimpleName() + "." + field.getName());
            }
            Recorder recorder = new Recorder();
            read.accept(recorder);
            // True when PacketHandler declares handlePacket taking exactly this type.
            boolean hasOverload = java.util.Arrays.stream(PacketHandler.class.getMethods())
                .anyMatch(m -> m.getName().equals("handlePacket") && m.getParameterTypes()[0] == type);
            assertEquals(hasOverload ? "handlePacket" : "accept", recorder.via, type.getSimpleName());
        }
    }

    @Test
    void fieldlessPacketsOnlyDispatchAndHaveNoId() {
        Recorder recorder = new Recorder();
        new RespawnPacket().accept(recorder);
        assertEquals("handlePacket", recorder.via);
        // RespawnPacket still dispatches through handlePacket, but writing it throws because it
        // has no packet id.
        assertThrows(IOException.class, () -> Packet.writePacket(new RespawnPacket(), new DataOutputStream(new ByteArrayOutputStream())));
    }

    @Test
    void oneByteFieldsWrapAndExplosionOffsetsComeBackAsBlockPositions() throws IOException {
        BlockPlacementPacket placement = new BlockPlacementPacket();
        placement.y = -1;
        placement.direction = 300;
        BlockPlacementPacket read = (BlockPlacementPacket) roundTrip(placement);
        // One byte reads back unsigned: y -1 becomes 255, and direction 300 becomes 300 - 256 =
        // 44.
        assertEquals(255, read.y);
        assertEquals(44, read.direction);

        ExplosionPacket explosion = new ExplosionPacket();
        explosion.x = 100.7;
        explosion.y = 64.2;
        explosion.z = -20.0;
        explosion.affectedBlocks = Set.of(new Coordinates(98, 65, -21), new Coordinates(100, 64, -20));
        // Block positions around a centre that is not whole come back unchanged.
        assertEquals(explosion.affectedBlocks, ((ExplosionPacket) roundTrip(explosion)).affectedBlocks);
    }

    @Test
    void framingRefusesBadInput() throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        // A name longer than 32 characters is written, but reading it back throws.
        Packet.writePacket(new HandshakePacket("a-name-of-more-than-32-characters-long"), out);
        assertThrows(IOException.class, () -> Packet.readPacket(new DataInputStream(new ByteArrayInputStream(bytes.toByteArray()))));
        // A single byte 200 is refused as a packet id, while an empty stream reads as null.
        assertThrows(IOException.class, () -> Packet.readPacket(new DataInputStream(new ByteArrayInputStream(new byte[] { (byte) 200 }))));
        assertNull(Packet.readPacket(new DataInputStream(new ByteArrayInputStream(new byte[0]))));
    }
}
