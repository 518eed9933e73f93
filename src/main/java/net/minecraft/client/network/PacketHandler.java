/*
 * A packet's accept method calls handlePacket(this), and Java's overload resolution on the
 * packet's static type picks the matching method here. Every overload except the MapChunkPacket
 * one forwards to handleDefault, which does nothing. A subclass therefore overrides only the
 * packet types it cares about and gets a single catch-all for the rest. isActive is the one
 * abstract member a subclass must supply. handleDisconnect is a separate empty hook that takes a
 * reason and arguments rather than a packet.
 */
package net.minecraft.client.network;

import net.minecraft.client.network.packet.AnimationPacket;
import net.minecraft.client.network.packet.BedPacket;
import net.minecraft.client.network.packet.BlockBatchPacket;
import net.minecraft.client.network.packet.BlockChangePacket;
import net.minecraft.client.network.packet.BlockDigPacket;
import net.minecraft.client.network.packet.BlockPlacementPacket;
import net.minecraft.client.network.packet.ChatPacket;
import net.minecraft.client.network.packet.CloseWindowPacket;
import net.minecraft.client.network.packet.DestroyEntityPacket;
import net.minecraft.client.network.packet.DisconnectPacket;
import net.minecraft.client.network.packet.EntityActionPacket;
import net.minecraft.client.network.packet.EntityAttachPacket;
import net.minecraft.client.network.packet.EntityEffectPacket;
import net.minecraft.client.network.packet.EntityMetadataPacket;
import net.minecraft.client.network.packet.EntityMovePacket;
import net.minecraft.client.network.packet.EntityStatusPacket;
import net.minecraft.client.network.packet.EntityTeleportPacket;
import net.minecraft.client.network.packet.EntityVelocityPacket;
import net.minecraft.client.network.packet.ExplosionPacket;
import net.minecraft.client.network.packet.HandshakePacket;
import net.minecraft.client.network.packet.HeldItemChangePacket;
import net.minecraft.client.network.packet.LoginPacket;
import net.minecraft.client.network.packet.MapChunkPacket;
import net.minecraft.client.network.packet.MapDataPacket;
import net.minecraft.client.network.packet.MountEntityPacket;
import net.minecraft.client.network.packet.MultiBlockChangePacket;
import net.minecraft.client.network.packet.NoteBlockPacket;
import net.minecraft.client.network.packet.OpenWindowPacket;
import net.minecraft.client.network.packet.Packet;
import net.minecraft.client.network.packet.PingPacket;
import net.minecraft.client.network.packet.PlayerAbilitiesPacket;
import net.minecraft.client.network.packet.PlayerMovePacket;
import net.minecraft.client.network.packet.PreChunkPacket;
import net.minecraft.client.network.packet.RespawnPacket;
import net.minecraft.client.network.packet.SetSlotPacket;
import net.minecraft.client.network.packet.SleepPacket;
import net.minecraft.client.network.packet.SpawnEntityPacket;
import net.minecraft.client.network.packet.SpawnMobPacket;
import net.minecraft.client.network.packet.SpawnPaintingPacket;
import net.minecraft.client.network.packet.SpawnPlayerPacket;
import net.minecraft.client.network.packet.SpawnPositionPacket;
import net.minecraft.client.network.packet.StatisticPacket;
import net.minecraft.client.network.packet.TransactionPacket;
import net.minecraft.client.network.packet.UpdateHealthPacket;
import net.minecraft.client.network.packet.UpdateSignPacket;
import net.minecraft.client.network.packet.UpdateTimePacket;
import net.minecraft.client.network.packet.UseEntityPacket;
import net.minecraft.client.network.packet.UseItemPacket;
import net.minecraft.client.network.packet.WeatherPacket;
import net.minecraft.client.network.packet.WindowClickPacket;
import net.minecraft.client.network.packet.WindowItemsPacket;
import net.minecraft.client.network.packet.WindowPropertyPacket;

/**
 * The class is abstract only through isActive; a concrete subclass starts with no-op handling for
 * every packet.
 */
public abstract class PacketHandler {

    /**
     * The base class never reads this itself, so its meaning rests entirely on the subclass and
     * its callers.
     */
    public abstract boolean isActive();

    /**
     * Unlike every other overload, this one does not forward to handleDefault. A subclass that
     * overrides only handleDefault as a catch-all will not see chunk packets unless it overrides
     * this method too.
     */
    public void handlePacket(MapChunkPacket packet) {
    }

    // Fallback for every packet type without a specific override
    public void handleDefault(Packet packet) {
    }

    /**
     * Not tied to a packet: it takes a reason string plus extra arguments, the same shape as the
     * ConnectFailedScreen arguments built in ConnectThread. The default does nothing.
     */
    public void handleDisconnect(String reason, Object[] data) {
    }

    /**
     * A server disconnect packet arrives here, not at handleDisconnect, and by default it falls
     * through to handleDefault.
     */
    public void handlePacket(DisconnectPacket packet) {
        this.handleDefault(packet);
    }

    public void handlePacket(LoginPacket packet) {
        this.handleDefault(packet);
    }

    public void handlePacket(PlayerMovePacket packet) {
        this.handleDefault(packet);
    }

    public void handlePacket(BlockBatchPacket packet) {
        this.handleDefault(packet);
    }

    public void handlePacket(BlockDigPacket packet) {
        this.handleDefault(packet);
    }

    public void handlePacket(BlockPlacementPacket packet) {
        this.handleDefault(packet);
    }

    public void handlePacket(PreChunkPacket packet) {
        this.handleDefault(packet);
    }

    /**
     * The x, y and z fields arrive in 1/32-block fixed point, as SpawnPlayerPacket builds them, so
     * an override must divide by 32.0 to get world coordinates.
     */
    public void handlePacket(SpawnPlayerPacket packet) {
        this.handleDefault(packet);
    }

    public void handlePacket(EntityMovePacket packet) {
        this.handleDefault(packet);
    }

    public void handlePacket(EntityTeleportPacket packet) {
        this.handleDefault(packet);
    }

    public void handlePacket(UseItemPacket packet) {
        this.handleDefault(packet);
    }

    public void handlePacket(HeldItemChangePacket packet) {
        this.handleDefault(packet);
    }

    public void handlePacket(DestroyEntityPacket packet) {
        this.handleDefault(packet);
    }

    /**
     * The position is in the same 1/32 fixed point, and the motion bytes are scaled by 128.
     */
    public void handlePacket(SpawnEntityPacket packet) {
        this.handleDefault(packet);
    }

    public void handlePacket(EntityAttachPacket packet) {
        this.handleDefault(packet);
    }

    public void handlePacket(ChatPacket packet) {
        this.handleDefault(packet);
    }

    /**
     * The offset fields are meaningful only when recordCount is positive; otherwise readFields
     * leaves them untouched.
     */
    public void handlePacket(MultiBlockChangePacket packet) {
        this.handleDefault(packet);
    }

    public void handlePacket(AnimationPacket packet) {
        this.handleDefault(packet);
    }

    public void handlePacket(EntityActionPacket packet) {
        this.handleDefault(packet);
    }

    /**
     * The same class serves both directions: ConnectThread sends a HandshakePacket, and an
     * incoming one lands here.
     */
    public void handlePacket(HandshakePacket packet) {
        this.handleDefault(packet);
    }

    public void handlePacket(SpawnMobPacket packet) {
        this.handleDefault(packet);
    }

    public void handlePacket(UpdateTimePacket packet) {
        this.handleDefault(packet);
    }

    public void handlePacket(SpawnPositionPacket packet) {
        this.handleDefault(packet);
    }

    public void handlePacket(EntityVelocityPacket packet) {
        this.handleDefault(packet);
    }

    public void handlePacket(EntityMetadataPacket packet) {
        this.handleDefault(packet);
    }

    public void handlePacket(MountEntityPacket packet) {
        this.handleDefault(packet);
    }

    public void handlePacket(UseEntityPacket packet) {
        this.handleDefault(packet);
    }

    public void handlePacket(EntityStatusPacket packet) {
        this.handleDefault(packet);
    }

    public void handlePacket(UpdateHealthPacket packet) {
        this.handleDefault(packet);
    }

    public void handlePacket(RespawnPacket packet) {
        this.handleDefault(packet);
    }

    /**
     * affectedBlocks already holds absolute Coordinates, rebuilt from byte offsets in
     * ExplosionPacket.readFields.
     */
    public void handlePacket(ExplosionPacket packet) {
        this.handleDefault(packet);
    }

    public void handlePacket(OpenWindowPacket packet) {
        this.handleDefault(packet);
    }

    public void handlePacket(CloseWindowPacket packet) {
        this.handleDefault(packet);
    }

    public void handlePacket(WindowClickPacket packet) {
        this.handleDefault(packet);
    }

    public void handlePacket(SetSlotPacket packet) {
        this.handleDefault(packet);
    }

    public void handlePacket(WindowItemsPacket packet) {
        this.handleDefault(packet);
    }

    public void handlePacket(UpdateSignPacket packet) {
        this.handleDefault(packet);
    }

    public void handlePacket(WindowPropertyPacket packet) {
        this.handleDefault(packet);
    }

    /**
     * The three coordinates arrive widened from shorts, so each lies in -32768..32767.
     */
    public void handlePacket(BlockChangePacket packet) {
        this.handleDefault(packet);
    }

    public void handlePacket(TransactionPacket packet) {
        this.handleDefault(packet);
    }

    public void handlePacket(SpawnPaintingPacket packet) {
        this.handleDefault(packet);
    }

    public void handlePacket(NoteBlockPacket packet) {
        this.handleDefault(packet);
    }

    public void handlePacket(StatisticPacket packet) {
        this.handleDefault(packet);
    }

    public void handlePacket(SleepPacket packet) {
        this.handleDefault(packet);
    }

    public void handlePacket(BedPacket packet) {
        this.handleDefault(packet);
    }

    public void handlePacket(WeatherPacket packet) {
        this.handleDefault(packet);
    }

    public void handlePacket(EntityEffectPacket packet) {
        this.handleDefault(packet);
    }

    public void handlePacket(PlayerAbilitiesPacket packet) {
        this.handleDefault(packet);
    }

    public void handlePacket(MapDataPacket packet) {
        this.handleDefault(packet);
    }

    /**
     * A ping carries only its pingId; an override can build a reply with new PingPacket(id).
     */
    public void handlePacket(PingPacket packet) {
        this.handleDefault(packet);
    }
}
