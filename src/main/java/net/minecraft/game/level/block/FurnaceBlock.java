package net.minecraft.game.level.block;

import net.minecraft.block.Block;
import net.minecraft.block.EntityBlock;
import net.minecraft.game.level.block.tileentity.FurnaceTileEntity;
import net.minecraft.game.level.block.tileentity.TileEntity;
import net.minecraft.game.world.World;
import net.minecraft.game.world.material.Material;

/**
 * The furnace, one block id while it burns and another while it is out.
 */
public class FurnaceBlock extends EntityBlock {

    public FurnaceBlock(int id, int textureIndex) {
        super(id, textureIndex, Material.stone, FurnaceTileEntity.class);
    }

    // Swaps the block for its lit or unlit twin and keeps the same tile entity in place.
    public static void updateLitState(boolean lit, World world, int x, int y, int z) {
        TileEntity tileEntity = world.getTileEntity(x, y, z);
        world.setBlock(x, y, z, lit ? Block.furnaceLit.blockID : Block.furnace.blockID);
        world.setTileEntity(x, y, z, tileEntity);
    }
}
