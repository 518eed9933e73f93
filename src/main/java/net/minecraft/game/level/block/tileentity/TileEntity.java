package net.minecraft.game.level.block.tileentity;

import java.util.HashMap;
import java.util.Map;

import data.nbt.tag.CompoundTag;
import net.minecraft.game.world.World;
import net.minecraft.world.chunk.TerrainChunk;

/**
 * State kept at one block position. It is saved with its type name and world coordinates.
 */
public class TileEntity {
    private static final Map classes = new HashMap();

    static {
        classes.put("Chest", ChestTileEntity.class);
        classes.put("Furnace", FurnaceTileEntity.class);
        classes.put("MobSpawner", MobSpawnerTileEntity.class);
    }

    public World world;
    public int x;
    public int y;
    public int z;
    /** Set once its chunk unloads; the world then stops updating it. */
    public boolean invalid;

    public void update() {
    }

    public void invalidate() {
        this.invalid = true;
    }

    // The chunk holding a changed tile entity needs saving.
    public void onInventoryChanged() {
        TerrainChunk chunk = this.world == null ? null : this.world.getChunkFromBlockCoords(this.x, this.z);

        if (chunk != null) {
            chunk.dirty = true;
        }
    }

    public void readFromNBT(CompoundTag tag) {
        this.x = tag.getInteger("x");
        this.y = tag.getInteger("y");
        this.z = tag.getInteger("z");
    }

    public void writeToNBT(CompoundTag tag) {
        for (Object object : classes.entrySet()) {
            Map.Entry entry = (Map.Entry) object;

            if (entry.getValue() == getClass()) {
                tag.setString("id", (String) entry.getKey());
            }
        }

        tag.setInteger("x", this.x);
        tag.setInteger("y", this.y);
        tag.setInteger("z", this.z);
    }

    // An unknown type name gives null.
    public static TileEntity loadTileEntity(CompoundTag tag) {
        Class tileEntityClass = (Class) classes.get(tag.getString("id"));

        if (tileEntityClass == null) {
            return null;
        }

        try {
            TileEntity tileEntity = (TileEntity) tileEntityClass.getDeclaredConstructor().newInstance();
            tileEntity.readFromNBT(tag);
            return tileEntity;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
