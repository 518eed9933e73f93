package net.minecraft.game.entity;

import net.minecraft.game.world.World;

/**
 * A mount whose rides a player records: the first block a ride moves the player to is kept.
 */
public class EntityPlayerMarker extends Entity {

    public EntityPlayerMarker(World world) {
        super(world);
    }
}
