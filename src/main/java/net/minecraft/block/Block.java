package net.minecraft.block;

import net.minecraft.game.item.Item;
import net.minecraft.game.level.block.FurnaceBlock;
import net.minecraft.game.level.block.tileentity.ChestTileEntity;
import net.minecraft.game.level.block.tileentity.MobSpawnerTileEntity;
import net.minecraft.game.world.World;
import net.minecraft.game.world.material.Material;

/**
 * A block type, registered at its id in blocksList. Each block also registers an item of the same
 * id, so a stack of the block can be held and shown with the block's texture.
 */
public class Block {
    public static final Block[] blocksList = new Block[256];
    /** How much light each block id takes away: 255 stops it, 0 lets it through. */
    public static final int[] lightOpacity = new int[256];

    public static final Block stone = new Block(1, 1, Material.stone);
    public static final Block grass = new Block(2, 0, Material.ground);
    public static final Block cobblestone = new Block(3, 16, Material.stone);
    public static final Block sand = new Block(5, 18, Material.ground);
    public static final Block glass = new Block(6, 49, Material.glass).setOpacity(0);
    public static final Block oreGold = new Block(7, 32, Material.stone);
    public static final Block oreIron = new Block(8, 33, Material.stone);
    public static final Block oreDiamond = new Block(9, 50, Material.stone);
    public static final Block fire = new Block(10, 31, Material.fire).setOpacity(0).setRenderType(3);
    public static final Block chest = new EntityBlock(11, 27, Material.wood, ChestTileEntity.class);
    public static final Block furnace = new FurnaceBlock(12, 44);
    public static final Block furnaceLit = new FurnaceBlock(13, 61);
    public static final Block mobSpawner = new EntityBlock(14, 65, Material.metal, MobSpawnerTileEntity.class).setOpacity(0);

    public final int blockID;
    public int blockIndexInTexture;
    public final Material material;
    public double minX = 0.0D;
    public double minY = 0.0D;
    public double minZ = 0.0D;
    public double maxX = 1.0D;
    public double maxZ = 1.0D;
    private int renderType = 0;

    protected Block(int id, int textureIndex, Material material) {
        this.blockID = id;
        this.blockIndexInTexture = textureIndex;
        this.material = material;
        blocksList[id] = this;
        lightOpacity[id] = 255;
        new Item(id).iconIndex = textureIndex;
    }

    protected Block setOpacity(int opacity) {
        lightOpacity[this.blockID] = opacity;
        return this;
    }

    protected Block setRenderType(int renderType) {
        this.renderType = renderType;
        return this;
    }

    // 0 is drawn as a cube; anything else is drawn flat.
    public int getRenderType() {
        return this.renderType;
    }

    public boolean isFullCube() {
        return this.renderType == 0;
    }

    // Blocks that let light through are not solid.
    public boolean isSolid() {
        return lightOpacity[this.blockID] == 255;
    }

    public void onBlockAdded(World world, int x, int y, int z) {
    }

    public void onBlockRemoved(World world, int x, int y, int z) {
    }
}
