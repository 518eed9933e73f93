package net.minecraft.block;

import net.minecraft.game.level.block.tileentity.TileEntity;
import net.minecraft.game.world.World;
import net.minecraft.game.world.material.Material;

/**
 * A block that keeps a tile entity of one class at its position.
 */
public class EntityBlock extends Block {
    private final Class tileEntityClass;

    public EntityBlock(int id, int textureIndex, Material material, Class tileEntityClass) {
        super(id, textureIndex, material);
        this.tileEntityClass = tileEntityClass;
    }

    // Registers a new tile entity with the chunk that holds the position.
    public void createTileEntity(World world, int x, int y, int z) {
        try {
            world.setTileEntity(x, y, z, (TileEntity) this.tileEntityClass.getDeclaredConstructor().newInstance());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void onBlockRemoved(World world, int x, int y, int z) {
        world.removeTileEntity(x, y, z);
    }
}
