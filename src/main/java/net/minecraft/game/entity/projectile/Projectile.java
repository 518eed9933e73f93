package net.minecraft.game.entity.projectile;

import net.minecraft.game.entity.Entity;
import net.minecraft.game.world.World;

/**
 * Something thrown or shot. Its hits on a player are scaled by the world's difficulty.
 */
public class Projectile extends Entity {

    public Projectile(World world) {
        super(world);
    }
}
