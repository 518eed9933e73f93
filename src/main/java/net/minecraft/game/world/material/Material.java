package net.minecraft.game.world.material;

/**
 * What a block is made of. Harvesting and burning rules compare these constants.
 */
public class Material {
    public static final Material stone = new Material();
    public static final Material metal = new Material();
    public static final Material wood = new Material();
    public static final Material ground = new Material();
    public static final Material glass = new Material();
    public static final Material fire = new Material();
}
