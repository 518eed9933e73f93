/*
 * Holds a 16×128×16 column of block ids, with per-block metadata, sky light and block light kept
 * in nibble arrays, plus a per-column height map of the lowest layer still open to the sky. Block
 * edits through setBlock and setBlockState keep the height map and sky light in step through
 * recalcColumnLight, ask the world to re-light the boxes around them, and mark the chunk dirty for
 * saving. Entities are sorted into eight vertical sections, and tile entities are keyed by packed
 * local coordinates. The loaded flag, set by onLoad and cleared by onUnload, decides whether tile
 * entity changes are copied into the world's loaded list. save and load convert to and from NBT
 * compound tags, and loadFromBytes fills a sub-box from a packed byte stream.
 */
package net.minecraft.world.chunk;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import data.nbt.tag.CompoundTag;
import data.nbt.tag.ListTag;
import net.minecraft.game.entity.Entity;
import net.minecraft.game.entity.EntityLoader;
import net.minecraft.core.phys.AxisAlignedBB;
import net.minecraft.core.world.LightType;
import net.minecraft.game.world.World;
import net.minecraft.block.Block;
import net.minecraft.block.EntityBlock;
import net.minecraft.game.level.block.tileentity.TileEntity;
import util.MathHelper;

public class TerrainChunk {
	/**
	 * Set by getLightValue whenever it reads a nonzero sky light value and never cleared here, so
	 * whoever reads it must reset it.
	 */
	public static boolean skyLightChanged;
	/**
	 * Indexed x << 11 | z << 7 | y, so y is the fastest-changing axis and must stay in 0..127. For
	 * example, (1, 64, 2) maps to 2048 + 256 + 64 = 2368.
	 */
	public byte[] blocks;
	public boolean loaded;
	public World world;
	public NibbleArray blockData;
	public NibbleArray skyLight;
	public NibbleArray blockLight;
	/**
	 * One byte per column at z << 4 | x, read back with & 255. A value h means blocks from y = h
	 * upward are all transparent.
	 */
	public byte[] heightMap;
	/**
	 * The smallest value in heightMap, kept current by recalcColumnLight.
	 */
	public int lowestHeight;
	public int chunkX;
	public int chunkZ;
	public Map tileEntities = new HashMap();
	/**
	 * Section i holds entities whose floor(posY / 16) is i, clamped to 0..7.
	 */
	public List[] entityLists = new List[8];
	public boolean terrainPopulated = false;
	public boolean dirty = false;
	public boolean hasEntities = false;
	public boolean unloaded;
	public final int chunkSize = 16;

	/**
	 * Leaves blocks and the nibble arrays null, so load or the other constructor must fill them
	 * before any block or light access.
	 */
	public TerrainChunk(World world, int chunkX, int chunkZ) {
		this.world = world;
		this.chunkX = chunkX;
		this.chunkZ = chunkZ;
		this.heightMap = new byte[256];

		for(int i = 0; i < this.entityLists.length; ++i) {
			this.entityLists[i] = new ArrayList();
		}

	}

	public TerrainChunk(World world, byte[] blocks, int chunkX, int chunkZ) {
		this(world, chunkX, chunkZ);
		this.blocks = blocks;
		this.blockData = new NibbleArray(blocks.length);
		this.skyLight = new NibbleArray(blocks.length);
		this.blockLight = new NibbleArray(blocks.length);
	}

	public boolean isPosition(int x, int z) {
		return x == this.chunkX && z == this.chunkZ;
	}

	public int getHeight(int x, int z) {
		return this.heightMap[z << 4 | x] & 255;
	}

	/**
	 * Writes -128 into each column first. That value reads back as 128, one above the top layer,
	 * so recalcColumnLight walks every column down from the top and rewrites its height and sky
	 * light. The only exception is a column whose top block is opaque, where the height stays 128.
	 * The neighbour pass runs after all heights are set, so edge comparisons within this chunk see
	 * final values.
	 */
	public void initSkyLight() {
		int lowest = 127;

		for(int x = 0; x < 16; ++x) {
			for(int z = 0; z < 16; ++z) {
				this.heightMap[z << 4 | x] = -128;
				this.recalcColumnLight(x, 127, z);
				if((this.heightMap[z << 4 | x] & 255) < lowest) {
					lowest = this.heightMap[z << 4 | x] & 255;
				}
			}
		}

		this.lowestHeight = lowest;

		for(int x = 0; x < 16; ++x) {
			for(int z = 0; z < 16; ++z) {
				this.updateNeighborLight(x, z);
			}
		}

		this.dirty = true;
	}

	/**
	 * Finds heights straight from the block array but writes no sky light values, leaving those to
	 * the world's re-light pass that updateNeighborLight triggers.
	 */
	public void generateHeightMap() {
		int lowest = 127;

		for(int x = 0; x < 16; ++x) {
			for(int z = 0; z < 16; ++z) {
				int height = 127;

				// step down until the block below blocks light
				for(int index = x << 11 | z << 7; height > 0 && Block.lightOpacity[this.blocks[index + height - 1] & 255] == 0; --height) {
				}

				this.heightMap[z << 4 | x] = (byte)height;
				if(height < lowest) {
					lowest = height;
				}
			}
		}

		this.lowestHeight = lowest;

		for(int x = 0; x < 16; ++x) {
			for(int z = 0; z < 16; ++z) {
				this.updateNeighborLight(x, z);
			}
		}

		this.dirty = true;
	}

	/**
	 * Compares this column's height with the four horizontal neighbours read through the world,
	 * which may lie in adjacent chunks.
	 */
	private void updateNeighborLight(int x, int z) {
		int height = this.getHeight(x, z);
		int worldX = (this.chunkX << 4) + x;
		int worldZ = (this.chunkZ << 4) + z;
		this.checkLightEdge(worldX - 1, worldZ, height);
		this.checkLightEdge(worldX + 1, worldZ, height);
		this.checkLightEdge(worldX, worldZ - 1, height);
		this.checkLightEdge(worldX, worldZ + 1, height);
	}

	/**
	 * Only the vertical gap between the two heights needs new sky light. For example, height 64
	 * next to a neighbour at 70 marks y 64..70 in the neighbour column. Equal heights mark
	 * nothing.
	 */
	private void checkLightEdge(int worldX, int worldZ, int height) {
		int neighborHeight;
		if((neighborHeight = this.world.getHeightValue(worldX, worldZ)) > height) {
			this.world.markBlocksDirty(LightType.Sky, worldX, height, worldZ, worldX, neighborHeight, worldZ);
		} else if(neighborHeight < height) {
			this.world.markBlocksDirty(LightType.Sky, worldX, neighborHeight, worldZ, worldX, height, worldZ);
		}

		this.dirty = true;
	}

	/**
	 * startY lets a caller raise the candidate top above the stored height, for example after an
	 * opaque block is placed at or above it. The walk then steps down while the block below is
	 * transparent.
	 */
	private void recalcColumnLight(int x, int startY, int z) {
		int oldHeight = this.heightMap[z << 4 | x] & 255;
		int newHeight = oldHeight;
		if(startY > oldHeight) {
			newHeight = startY;
		}

		while(newHeight > 0 && Block.lightOpacity[this.getBlockId(x, newHeight - 1, z)] == 0) {
			--newHeight;
		}

		if(newHeight == oldHeight) {
			return;
		} else {
			this.world.updateLightColumn(x, z, newHeight, oldHeight);
			this.heightMap[z << 4 | x] = (byte)newHeight;
			// If this column rose, it may have been the only one at the old minimum, so all 256
			// columns are scanned again. A lower height is simply the new minimum.
			if(newHeight >= this.lowestHeight) {
				int lowest = 127;

				for(int columnX = 0; columnX < 16; ++columnX) {
					for(int columnZ = 0; columnZ < 16; ++columnZ) {
						if((this.heightMap[columnZ << 4 | columnX] & 255) < lowest) {
							lowest = this.heightMap[columnZ << 4 | columnX] & 255;
						}
					}
				}

				this.lowestHeight = lowest;
			} else {
				this.lowestHeight = newHeight;
			}

			int worldX = (this.chunkX << 4) + x;
			int worldZ = (this.chunkZ << 4) + z;
			// Newly exposed layers get full sky light at once. Newly covered layers are zeroed and
			// handed to the world for re-lighting.
			if(newHeight < oldHeight) {
				for(int y = newHeight; y < oldHeight; ++y) {
					this.skyLight.set(x, y, z, 15);
				}
			} else {
				this.world.markBlocksDirty(LightType.Sky, worldX, oldHeight, worldZ, worldX, newHeight, worldZ);

				for(int y = oldHeight; y < newHeight; ++y) {
					this.skyLight.set(x, y, z, 0);
				}
			}

			// let sky light fade out below the new top block
			int light = 15;
			int topHeight = newHeight;

			// Each step down costs at least 1 even through transparent blocks. For example, an
			// opacity-3 block just under the top gets 12, and air beneath it gets 11. The loop
			// stops at 0 or at y = 0.
			while(newHeight > 0 && light > 0) {
				--newHeight;
				int opacity;
				if((opacity = Block.lightOpacity[this.getBlockId(x, newHeight, z)]) == 0) {
					opacity = 1;
				}

				if((light -= opacity) < 0) {
					light = 0;
				}

				this.skyLight.set(x, newHeight, z, light);
			}

			// Continues past any transparent run under where the fade stopped, so the dirty box
			// below covers the whole stretch the change can reach, widened by one column on each
			// side.
			while(newHeight > 0 && Block.lightOpacity[this.getBlockId(x, newHeight - 1, z)] == 0) {
				--newHeight;
			}

			if(newHeight != topHeight) {
				this.world.markBlocksDirty(LightType.Sky, worldX - 1, newHeight, worldZ - 1, worldX + 1, topHeight, worldZ + 1);
			}

			this.dirty = true;
		}
	}

	public int getBlockId(int x, int y, int z) {
		return this.blocks[x << 11 | z << 7 | y] & 255;
	}

	/**
	 * Returns false only when both the id and the metadata already match. Unlike setBlock, the old
	 * block's onBlockRemoved runs after the new id is written and is skipped on a remote world.
	 */
	public boolean setBlockState(int x, int y, int z, int blockId, int metadata) {
		int height = this.heightMap[z << 4 | x] & 255;
		int oldId = this.blocks[x << 11 | z << 7 | y] & 255;
		if(oldId == blockId && this.blockData.get(x, y, z) == metadata) {
			return false;
		} else {
			int worldX = this.chunkX * 16 + x;
			int worldZ = this.chunkZ * 16 + z;
			this.blocks[x << 11 | z << 7 | y] = (byte)(blockId & 255);
			if(oldId != 0 && !this.world.isRemote) {
				Block.blocksList[oldId].onBlockRemoved(this.world, worldX, y, worldZ);
			}

			this.blockData.set(x, y, z, metadata);
			// An opaque block at or above the height raises it to y + 1. A transparent block
			// replacing the top opaque block (y == height - 1) lets the column walk further down.
			// Other edits leave the height as it is.
			if(Block.lightOpacity[blockId & 255] != 0) {
				if(y >= height) {
					this.recalcColumnLight(x, y + 1, z);
				}
			} else if(y == height - 1) {
				this.recalcColumnLight(x, y, z);
			}

			this.world.markBlocksDirty(LightType.Sky, worldX, y, worldZ, worldX, y, worldZ);
			this.world.markBlocksDirty(LightType.Block, worldX, y, worldZ, worldX, y, worldZ);
			this.updateNeighborLight(x, z);
			this.blockData.set(x, y, z, metadata);
			if(blockId != 0) {
				Block.blocksList[blockId].onBlockAdded(this.world, worldX, y, worldZ);
			}

			this.dirty = true;
			return true;
		}
	}

	/**
	 * Compares ids only and resets metadata to 0. onBlockRemoved runs before the new id is
	 * written, whether or not the world is remote. blockId indexes lightOpacity unmasked, so it
	 * must be in 0..255.
	 */
	public final boolean setBlock(int x, int y, int z, int blockId) {
		int height = this.heightMap[z << 4 | x] & 255;
		int oldId;
		if((oldId = this.blocks[x << 11 | z << 7 | y] & 255) == blockId) {
			return false;
		} else {
			int worldX = (this.chunkX << 4) + x;
			int worldZ = (this.chunkZ << 4) + z;
			if(oldId != 0) {
				Block.blocksList[oldId].onBlockRemoved(this.world, worldX, y, worldZ);
			}

			this.blocks[x << 11 | z << 7 | y] = (byte)blockId;
			this.blockData.set(x, y, z, 0);
			if(Block.lightOpacity[blockId] != 0) {
				if(y >= height) {
					this.recalcColumnLight(x, y + 1, z);
				}
			} else if(y == height - 1) {
				this.recalcColumnLight(x, y, z);
			}

			this.world.markBlocksDirty(LightType.Sky, worldX, y, worldZ, worldX, y, worldZ);
			this.world.markBlocksDirty(LightType.Block, worldX, y, worldZ, worldX, y, worldZ);
			this.updateNeighborLight(x, z);
			if(blockId != 0) {
				Block.blocksList[blockId].onBlockAdded(this.world, worldX, y, worldZ);
			}

			this.dirty = true;
			return true;
		}
	}

	public final int getMetadata(int x, int y, int z) {
		return this.blockData.get(x, y, z);
	}

	public final void setMetadata(int x, int y, int z, int metadata) {
		this.dirty = true;
		this.blockData.set(x, y, z, metadata);
	}

	public final int getBrightness(LightType type, int x, int y, int z) {
		return type == LightType.Sky?this.skyLight.get(x, y, z):(type == LightType.Block?this.blockLight.get(x, y, z):0);
	}

	public final void setBrightness(LightType type, int x, int y, int z, int value) {
		this.dirty = true;
		if(type == LightType.Sky) {
			this.skyLight.set(x, y, z, value);
		} else {
			if(type == LightType.Block) {
				this.blockLight.set(x, y, z, value);
			}

		}
	}

	/**
	 * Sky light is reduced by the world's darkening but block light is not, and the larger value
	 * wins. For example, sky 15 with darkening 11 gives 4, and block light 7 then wins with 7. A
	 * negative sky result never wins because block light is at least 0.
	 */
	public final int getLightValue(int x, int y, int z, int skyDarkening) {
		int sky;
		if((sky = this.skyLight.get(x, y, z)) > 0) {
			skyLightChanged = true;
		}

		int light = sky - skyDarkening;
		int block = this.blockLight.get(x, y, z);
		return block > light?block:light;
	}

	/**
	 * hasEntities ends up true only if at least one entity agreed to be written. Entities whose
	 * saveToNBT returns false are left out of the tag.
	 */
	public final void save(CompoundTag tag) {
		tag.setInteger("xPos", this.chunkX);
		tag.setInteger("zPos", this.chunkZ);
		tag.setLong("LastUpdate", this.world.properties.lastUpdateTime);
		tag.setByteArray("Blocks", this.blocks);
		tag.setByteArray("Data", this.blockData.data);
		tag.setByteArray("SkyLight", this.skyLight.data);
		tag.setByteArray("BlockLight", this.blockLight.data);
		tag.setByteArray("HeightMap", this.heightMap);
		tag.setBoolean("TerrainPopulated", this.terrainPopulated);
		this.hasEntities = false;
		ListTag entityTags = new ListTag();

		for(int i = 0; i < this.entityLists.length; ++i) {
			Iterator iterator = this.entityLists[i].iterator();

			while(iterator.hasNext()) {
				Entity entity = (Entity)iterator.next();
				CompoundTag entityTag = new CompoundTag();
				if(entity.saveToNBT(entityTag)) {
					entityTags.appendTag(entityTag);
					this.hasEntities = true;
				}
			}
		}

		tag.setTag("Entities", entityTags);
		ListTag tileEntityTags = new ListTag();
		Iterator iterator = this.tileEntities.values().iterator();

		while(iterator.hasNext()) {
			TileEntity tileEntity = (TileEntity)iterator.next();
			CompoundTag tileEntityTag = new CompoundTag();
			tileEntity.writeToNBT(tileEntityTag);
			tileEntityTags.appendTag(tileEntityTag);
		}

		tag.setTag("TileEntities", tileEntityTags);
	}

	/**
	 * Nibble arrays that fail isValid are replaced with empty ones. A missing height map or
	 * invalid sky light triggers initSkyLight, which queries neighbour heights through the world,
	 * so the world must answer getHeightValue at this point.
	 */
	public static TerrainChunk load(World world, CompoundTag tag) {
		int chunkX = tag.getInteger("xPos");
		int chunkZ = tag.getInteger("zPos");
		TerrainChunk chunk = new TerrainChunk(world, chunkX, chunkZ);
		chunk.blocks = tag.getByteArray("Blocks");
		chunk.blockData = new NibbleArray(tag.getByteArray("Data"));
		chunk.skyLight = new NibbleArray(tag.getByteArray("SkyLight"));
		chunk.blockLight = new NibbleArray(tag.getByteArray("BlockLight"));
		chunk.heightMap = tag.getByteArray("HeightMap");
		chunk.terrainPopulated = tag.getBoolean("TerrainPopulated");
		if(!chunk.blockData.isValid()) {
			chunk.blockData = new NibbleArray(chunk.blocks.length);
		}

		if(chunk.heightMap == null || !chunk.skyLight.isValid()) {
			chunk.heightMap = new byte[256];
			chunk.skyLight = new NibbleArray(chunk.blocks.length);
			chunk.initSkyLight();
		}

		if(!chunk.blockLight.isValid()) {
			chunk.blockLight = new NibbleArray(chunk.blocks.length);
		}

		chunk.hasEntities = false;
		ListTag entityTags;
		if((entityTags = tag.getTagList("Entities")) != null) {
			for(int i = 0; i < entityTags.tagCount(); ++i) {
				Entity entity;
				if((entity = EntityLoader.loadEntity((CompoundTag)entityTags.tagAt(i), world)) != null) {
					chunk.hasEntities = true;
					chunk.addEntity(entity);
				}
			}
		}

		ListTag tileEntityTags;
		if((tileEntityTags = tag.getTagList("TileEntities")) != null) {
			for(int i = 0; i < tileEntityTags.tagCount(); ++i) {
				TileEntity tileEntity;
				if((tileEntity = TileEntity.loadTileEntity((CompoundTag)tileEntityTags.tagAt(i))) != null) {
					// Saved tile entity positions are world coordinates and are turned back into
					// local ones here.
					chunk.setTileEntity(tileEntity.x - (chunk.chunkX << 4), tileEntity.y, tileEntity.z - (chunk.chunkZ << 4), tileEntity);
				}
			}
		}

		return chunk;
	}

	public void addEntity(Entity entity) {
		this.hasEntities = true;
		// An entity outside this chunk is still added after the stack dump, using the clamped
		// section.
		int entityChunkX = MathHelper.floor(entity.posX / 16.0D);
		int entityChunkZ = MathHelper.floor(entity.posZ / 16.0D);
		if(entityChunkX != this.chunkX || entityChunkZ != this.chunkZ) {
			System.out.println("Wrong location! " + entity);
			Thread.dumpStack();
		}

		// For example, posY 70 gives section 4, posY -3 gives -1, which is clamped to 0, and posY
		// 200 gives 12, which is clamped to 7.
		int section = MathHelper.floor(entity.posY / 16.0D);
		if(section < 0) {
			section = 0;
		}

		if(section >= this.entityLists.length) {
			section = this.entityLists.length - 1;
		}

		entity.addedToChunk = true;
		entity.chunkCoordX = this.chunkX;
		entity.chunkCoordY = section;
		entity.chunkCoordZ = this.chunkZ;
		this.entityLists[section].add(entity);
	}

	public void removeEntity(Entity entity) {
		// Uses the section recorded by addEntity, not the entity's current height, so an entity
		// that moved vertically is still found.
		this.removeEntityAt(entity, entity.chunkCoordY);
	}

	public void removeEntityAt(Entity entity, int section) {
		if(section < 0) {
			section = 0;
		}

		if(section >= this.entityLists.length) {
			section = this.entityLists.length - 1;
		}

		this.entityLists[section].contains(entity);
		this.entityLists[section].remove(entity);
	}

	public TileEntity getTileEntity(int x, int y, int z) {
		// Packs local coordinates as x + y·1024 + z·1048576, so each of x, y and z must stay below
		// 1024 for keys to be unique.
		int key = x + (y << 10) + (z << 10 << 10);
		TileEntity tileEntity;
		// A missing entry is created on demand, but only for blocks that are EntityBlocks. Air and
		// plain blocks return null.
		if((tileEntity = (TileEntity)this.tileEntities.get(key)) == null) {
			int blockId = this.getBlockId(x, y, z);
			if(!(Block.blocksList[blockId] instanceof EntityBlock)) {
				return null;
			}

			// the block registers its tile entity with this chunk
			((EntityBlock)Block.blocksList[this.getBlockId(x, y, z)]).createTileEntity(this.world, (this.chunkX << 4) + x, y, (this.chunkZ << 4) + z);
			// Read again from the map because createTileEntity is expected to store the new entity
			// through this chunk. If it does not, null is returned.
			tileEntity = (TileEntity)this.tileEntities.get(key);
		}

		return tileEntity;
	}

	public void addTileEntity(TileEntity tileEntity) {
		// setTileEntity lists it in the world's loaded tile entities.
		this.setTileEntity(tileEntity.x - this.chunkX * 16, tileEntity.y, tileEntity.z - this.chunkZ * 16, tileEntity);
	}

	/**
	 * Rewrites the tile entity's world and world coordinates from the local position given.
	 * Placement is refused, with only a message, when the block there is air or not an
	 * EntityBlock.
	 */
	public void setTileEntity(int x, int y, int z, TileEntity tileEntity) {
		this.dirty = true;
		int key = x + (y << 10) + (z << 10 << 10);
		tileEntity.world = this.world;
		tileEntity.x = (this.chunkX << 4) + x;
		tileEntity.y = y;
		tileEntity.z = (this.chunkZ << 4) + z;
		if(this.getBlockId(x, y, z) == 0 || !(Block.blocksList[this.getBlockId(x, y, z)] instanceof EntityBlock)) {
			System.out.println("Attempted to place a tile entity where there was no entity tile!");
		} else {
			// While loaded, any tile entity already at this key is swapped out of the world's list
			// so the list never holds two entities for one position.
			if(this.loaded) {
				if(this.tileEntities.get(key) != null) {
					this.world.loadedTileEntityList.remove(this.tileEntities.get(key));
				}

				this.world.loadedTileEntityList.add(tileEntity);
			}

			this.tileEntities.put(key, tileEntity);
		}
	}

	public void removeTileEntity(int x, int y, int z) {
		this.dirty = true;
		int key = x + (y << 10) + (z << 10 << 10);
		if(this.loaded) {
			this.world.loadedTileEntityList.remove(this.tileEntities.remove(key));
		}

	}

	/**
	 * Must run before tile entity edits are mirrored into the world, since setTileEntity checks
	 * loaded.
	 */
	public final void onLoad() {
		this.loaded = true;
		this.world.addTileEntities(this.tileEntities.values());

		for(int i = 0; i < this.entityLists.length; ++i) {
			this.world.addEntities(this.entityLists[i]);
		}

	}

	/**
	 * Tile entities are invalidated but stay in the map, so a later onLoad hands the same objects
	 * to the world again.
	 */
	public final void onUnload() {
		this.loaded = false;
		Iterator iterator = this.tileEntities.values().iterator();

		while(iterator.hasNext()) {
			TileEntity tileEntity = (TileEntity)iterator.next();
			tileEntity.invalidate();
		}

		for(int i = 0; i < this.entityLists.length; ++i) {
			this.world.removeEntities(this.entityLists[i]);
		}

	}

	public void getEntitiesWithin(Entity exclude, AxisAlignedBB box, List result) {
		// Widens the box by 2 blocks up and down because entities are sorted by their Y position,
		// while their bounding boxes can cross into the next section. For example, a box from y 30
		// to 33 searches sections 1 and 2.
		int minSection = MathHelper.floor((box.minY - 2.0D) / 16.0D);
		int maxSection = MathHelper.floor((box.maxY + 2.0D) / 16.0D);
		if(minSection < 0) {
			minSection = 0;
		}

		if(maxSection >= this.entityLists.length) {
			maxSection = this.entityLists.length - 1;
		}

		for(int section = minSection; section <= maxSection; ++section) {
			List list = this.entityLists[section];

			for(int i = 0; i < list.size(); ++i) {
				Entity entity;
				if((entity = (Entity)list.get(i)) != exclude && entity.boundingBox.intersects(box)) {
					result.add(entity);
				}
			}
		}

	}

	/**
	 * A chunk flagged unloaded never needs saving. Otherwise a dirty chunk always does, and
	 * entities count only when includeEntities is set, through hasEntities or any non-empty
	 * section.
	 */
	public boolean needsSaving(boolean includeEntities) {
		if(this.unloaded) {
			return false;
		} else if(this.dirty) {
			return true;
		} else if(!includeEntities) {
			return false;
		} else {
			if(this.hasEntities) {
				return true;
			} else {
				for(int i = 0; i < this.entityLists.length; ++i) {
					if(this.entityLists[i].size() > 0) {
						return true;
					}
				}

				return false;
			}
		}
	}

	/**
	 * The stream holds four parts in order: block ids, metadata, block light and sky light, each
	 * written column by column over x then z. Every nibble part is half the size of the block
	 * part, so a whole chunk takes 32768 + 3·16384 = 81920 bytes. The return value is the offset
	 * just past what was read, so the caller can keep reading.
	 */
	public int loadFromBytes(byte[] data, int minX, int minY, int minZ, int maxX, int maxY, int maxZ, int offset) {
		int x;
		int z;
		int index;
		for(x = minX; x < maxX; ++x) {
			for(z = minZ; z < maxZ; ++z) {
				index = x << 11 | z << 7 | minY;
				int length = maxY - minY;
				System.arraycopy(data, offset, this.blocks, index, length);
				offset += length;
			}
		}

		// Runs once the ids are in place so heights match them. The sky light copied in afterwards
		// then replaces the computed values, while the new heights remain.
		this.initSkyLight();

		// nibble arrays hold two values per byte
		for(x = minX; x < maxX; ++x) {
			for(z = minZ; z < maxZ; ++z) {
				// Halving the index and length lines up with nibble pairs only when minY and maxY
				// − minY are even.
				index = (x << 11 | z << 7 | minY) >> 1;
				int length = (maxY - minY) / 2;
				System.arraycopy(data, offset, this.blockData.data, index, length);
				offset += length;
			}
		}

		for(x = minX; x < maxX; ++x) {
			for(z = minZ; z < maxZ; ++z) {
				index = (x << 11 | z << 7 | minY) >> 1;
				int length = (maxY - minY) / 2;
				System.arraycopy(data, offset, this.blockLight.data, index, length);
				offset += length;
			}
		}

		for(x = minX; x < maxX; ++x) {
			for(z = minZ; z < maxZ; ++z) {
				index = (x << 11 | z << 7 | minY) >> 1;
				int length = (maxY - minY) / 2;
				System.arraycopy(data, offset, this.skyLight.data, index, length);
				offset += length;
			}
		}

		return offset;
	}

	public void onBlocksChanged() {
		// Passes the chunk's own block array, so anything process changes shows up in this chunk
		// at once.
		BlockArrayProcessor.process(this.blocks);
	}
}
