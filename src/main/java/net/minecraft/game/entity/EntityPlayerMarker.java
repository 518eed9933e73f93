package net.minecraft.game.entity;

import net.minecraft.game.world.World;

/**
 * A mount that marks a player's ride: the player records the first block that the ride takes
 * them to.
 */
public class EntityPlayerMarker extends Entity {

    public EntityPlayerMarker(World world) {
        super(world);
    }
}
