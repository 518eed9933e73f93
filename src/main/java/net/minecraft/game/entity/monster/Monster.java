package net.minecraft.game.entity.monster;

import net.minecraft.game.entity.LivingEntity;
import net.minecraft.game.world.World;

/**
 * A hostile creature. Its hits on a player are scaled by the world's difficulty.
 */
public class Monster extends LivingEntity {

    public Monster(World world) {
        super(world);
    }
}
