/*
 * Keeps the loaded chunks in a map keyed by packed chunk coordinates and sends every block,
 * height, light and tile-entity query to the chunk holding that column, with the column's low four
 * bits as chunk-local coordinates. Missing chunks and heights outside 0 to 127 read as block 0,
 * full sky light and no tile entity, and writes there are dropped. Entities are held both in
 * loadedEntityList and in the chunk under them. tick moves them and refiles any that changed chunk
 * or section, and removal finds the chunk through coordinates recorded on the entity.
 */
package net.minecraft.game.world;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import net.minecraft.core.phys.AxisAlignedBB;
import net.minecraft.core.world.LightType;
import net.minecraft.entity.player.Player;
import net.minecraft.game.entity.Entity;
import net.minecraft.game.level.block.tileentity.TileEntity;
import net.minecraft.world.chunk.TerrainChunk;
import util.MathHelper;

/**
 * The chunks, entities and tile entities of one world. A remote world mirrors a server's and
 * leaves spawning to it. New chunks are empty: there is no terrain generation.
 */
public class World {
    public final boolean isRemote;
    public int difficulty = 2;
    public int dimension;
    public WorldProperties properties = new WorldProperties();
    public Random rand = new Random();
    public List loadedEntityList = new ArrayList();
    public List loadedTileEntityList = new ArrayList();
    /**
     * Keys are boxed longs from chunkKey and values are TerrainChunks, so every lookup must build
     * its key with chunkKey.
     */
    private Map chunks = new HashMap();

    public World(boolean isRemote) {
        this.isRemote = isRemote;
    }

    private static long chunkKey(int chunkX, int chunkZ) {
        // Puts chunkX in the high 32 bits and chunkZ in the low 32. The mask stops a negative
        // chunkZ from sign-extending: chunkX 1, chunkZ -1 gives 0x00000001FFFFFFFF, but unmasked
        // it would give -1 for every chunkX.
        return (long) chunkX << 32 | chunkZ & 0xFFFFFFFFL;
    }

    // Creates empty chunks, lit by the sky, for radius chunks around the block column.
    public void createChunksAround(int x, int z, int radius) {
        // The arithmetic shift puts block -1 in chunk -1 and block 16 in chunk 1. A radius r
        // covers a square of (2r+1)² chunks, so radius 1 makes up to 9.
        for (int chunkX = (x >> 4) - radius; chunkX <= (x >> 4) + radius; ++chunkX) {
            for (int chunkZ = (z >> 4) - radius; chunkZ <= (z >> 4) + radius; ++chunkZ) {
                // Chunks already present are kept, so a repeat call never wipes blocks placed in
                // them.
                if (!this.chunks.containsKey(chunkKey(chunkX, chunkZ))) {
                    // 16 × 16 × 128 = 32768 block ids, all 0, the same id getBlockId reports
                    // outside loaded chunks.
                    TerrainChunk chunk = new TerrainChunk(this, new byte[32768], chunkX, chunkZ);
                    this.chunks.put(chunkKey(chunkX, chunkZ), chunk);
                    chunk.initSkyLight();
                    chunk.onLoad();
                }
            }
        }
    }

    public TerrainChunk getChunkFromBlockCoords(int x, int z) {
        // Null for a column whose chunk was never created, so the methods below check blockExists
        // before using the result.
        return (TerrainChunk) this.chunks.get(chunkKey(x >> 4, z >> 4));
    }

    public boolean blockExists(int x, int y, int z) {
        // Checking the height first keeps y outside the 128-high arrays from ever reaching a
        // chunk.
        return y >= 0 && y < 128 && getChunkFromBlockCoords(x, z) != null;
    }

    public int getBlockId(int x, int y, int z) {
        // The mask wraps negative columns correctly: x = -1 lies in chunk -1 at local x 15.
        return blockExists(x, y, z) ? getChunkFromBlockCoords(x, z).getBlockId(x & 15, y, z & 15) : 0;
    }

    public boolean setBlock(int x, int y, int z, int blockId) {
        // False, with nothing changed, when the column is unloaded or y is out of range. Otherwise
        // the chunk's own answer is returned.
        return blockExists(x, y, z) && getChunkFromBlockCoords(x, z).setBlock(x & 15, y, z & 15, blockId);
    }

    public int getHeightValue(int x, int z) {
        TerrainChunk chunk = getChunkFromBlockCoords(x, z);
        return chunk == null ? 0 : chunk.getHeight(x & 15, z & 15);
    }

    // Outside the loaded chunks and above them is open sky.
    public int getLightValue(int x, int y, int z) {
        if (y < 0) {
            return 0;
        }

        // Below the world it is dark, and above it or in unloaded columns it is full light 15.
        return y < 128 && blockExists(x, y, z) ? getChunkFromBlockCoords(x, z).getLightValue(x & 15, y, z & 15, 0) : 15;
    }

    public float getLightBrightness(int x, int y, int z) {
        // Scales 0..15 linearly onto 0.0..1.0, so 15 gives 1.0 and 0 gives 0.0.
        return getLightValue(x, y, z) / 15.0F;
    }

    // Light does not spread between blocks: each chunk lights its own columns from the sky.
    public void markBlocksDirty(LightType type, int minX, int minY, int minZ, int maxX, int maxY, int maxZ) {
    }

    public void updateLightColumn(int x, int z, int newHeight, int oldHeight) {
    }

    public TileEntity getTileEntity(int x, int y, int z) {
        return blockExists(x, y, z) ? getChunkFromBlockCoords(x, z).getTileEntity(x & 15, y, z & 15) : null;
    }

    public void setTileEntity(int x, int y, int z, TileEntity tileEntity) {
        // A tile entity set outside the loaded chunks is dropped without any error.
        if (blockExists(x, y, z)) {
            getChunkFromBlockCoords(x, z).setTileEntity(x & 15, y, z & 15, tileEntity);
        }
    }

    public void removeTileEntity(int x, int y, int z) {
        if (blockExists(x, y, z)) {
            getChunkFromBlockCoords(x, z).removeTileEntity(x & 15, y, z & 15);
        }
    }

    public void addTileEntities(Collection tileEntities) {
        // Only the tick list grows; the chunks' own tile entities are not touched here.
        this.loadedTileEntityList.addAll(tileEntities);
    }

    public void addEntities(List entities) {
        // Only the list grows. The next tick files each entity into a chunk if its recorded chunk
        // coordinates or addedToChunk flag call for it.
        this.loadedEntityList.addAll(entities);
    }

    public void removeEntities(List entities) {
        this.loadedEntityList.removeAll(entities);
    }

    public boolean spawnEntity(Entity entity) {
        // The result is true even when no chunk lies under the entity and it stays out of every
        // chunk.
        addToChunk(entity);
        this.loadedEntityList.add(entity);
        return true;
    }

    // Files the entity in the chunk under it, where that chunk exists.
    private void addToChunk(Entity entity) {
        // floor, not a cast, so posX -0.5 gives column -1 and chunk -1 rather than chunk 0.
        TerrainChunk chunk = getChunkFromBlockCoords(MathHelper.floor(entity.posX), MathHelper.floor(entity.posZ));

        if (chunk != null) {
            chunk.addEntity(entity);
        }
    }

    public void removeEntity(Entity entity) {
        // The entity is marked dead before it leaves the list and its chunk.
        entity.setDead();
        this.loadedEntityList.remove(entity);
        removeFromChunk(entity);
    }

    private void removeFromChunk(Entity entity) {
        // Uses the chunk coordinates stored on the entity, not its current position, so an entity
        // that has moved is still taken out of the chunk it was filed in.
        TerrainChunk chunk = (TerrainChunk) this.chunks.get(chunkKey(entity.chunkCoordX, entity.chunkCoordZ));

        if (entity.addedToChunk && chunk != null) {
            chunk.removeEntity(entity);
        }

        // Cleared even when the chunk is gone, so a later tick files the entity afresh.
        entity.addedToChunk = false;
    }

    public List getEntitiesInBox(Entity exclude, AxisAlignedBB box) {
        List result = new ArrayList();

        // Entities are filed by position, so the search widens by 2 blocks each way to reach
        // neighbouring chunks. A box from x 15.5 to 15.9 scans columns 13 to 17, that is chunks 0
        // and 1.
        for (int x = MathHelper.floor(box.minX - 2.0D) >> 4; x <= MathHelper.floor(box.maxX + 2.0D) >> 4; ++x) {
            for (int z = MathHelper.floor(box.minZ - 2.0D) >> 4; z <= MathHelper.floor(box.maxZ + 2.0D) >> 4; ++z) {
                TerrainChunk chunk = (TerrainChunk) this.chunks.get(chunkKey(x, z));

                if (chunk != null) {
                    // Each chunk appends its matches to the shared result list.
                    chunk.getEntitiesWithin(exclude, box, result);
                }
            }
        }

        return result;
    }

    public Player getClosestPlayer(double x, double y, double z, double maxDistance) {
        Player closest = null;
        // Squared distances avoid square roots. The comparison is strict, so a player exactly at
        // maxDistance is not returned, and of two equally close players the first listed wins.
        double closestSq = maxDistance * maxDistance;

        for (Object entity : this.loadedEntityList) {
            if (entity instanceof Player && ((Player) entity).getDistanceSq(x, y, z) < closestSq) {
                closest = (Player) entity;
                closestSq = closest.getDistanceSq(x, y, z);
            }
        }

        return closest;
    }

    // Particles are not simulated.
    public void spawnParticle(String name, double x, double y, double z, double motionX, double motionY, double motionZ) {
    }

    /**
     * One game tick: entities move (riders with their mounts) and change chunk or section when
     * they cross a border, the dead are removed, and loaded tile entities update until they are
     * invalidated.
     */
    public void tick() {
        // The world's age advances once per tick, before any entity moves.
        ++this.properties.lastUpdateTime;

        // Iterates a copy because removeEntity changes the list. Entities spawned during this loop
        // wait until the next tick.
        for (Object object : new ArrayList(this.loadedEntityList)) {
            Entity entity = (Entity) object;

            // A rider is moved through updateRidden instead of its own onUpdate.
            if (entity.ridingEntity != null) {
                entity.updateRidden();
            } else {
                entity.onUpdate();
            }

            // Dead entities leave the list and their chunk. A live one is refiled when its chunk
            // column, its 16-high section floor(posY / 16) clamped to 0..7, or its addedToChunk
            // flag no longer matches. For example posY 130 gives 8, clamped to 7, and posY -3
            // gives -1, clamped to 0.
            if (entity.isDead) {
                removeEntity(entity);
            } else if (entity.chunkCoordX != MathHelper.floor(entity.posX) >> 4 || entity.chunkCoordZ != MathHelper.floor(entity.posZ) >> 4
                    || entity.chunkCoordY != Math.min(Math.max(MathHelper.floor(entity.posY / 16.0D), 0), 7) || !entity.addedToChunk) {
                // Removal must come first, while the entity still records its old chunk.
                removeFromChunk(entity);
                addToChunk(entity);
            }
        }

        // A copy again, since invalid entries are removed during the loop. An invalid tile entity
        // is dropped without a final update.
        for (Object object : new ArrayList(this.loadedTileEntityList)) {
            TileEntity tileEntity = (TileEntity) object;

            if (tileEntity.invalid) {
                this.loadedTileEntityList.remove(tileEntity);
            } else {
                tileEntity.update();
            }
        }
    }
}
