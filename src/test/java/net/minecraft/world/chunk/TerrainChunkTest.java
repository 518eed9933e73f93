/*
 * Tests a terrain chunk's storage: block ids and metadata, the height map with sky and block
 * light, saving and loading through NBT and raw bytes, entity sections, tile entities, and the
 * flags that decide saving. Each test uses the chunk covering world blocks 16 to 31 on x and z in
 * a fresh world, so local (8, 9) is world (24, 25), and mixes world calls with direct chunk calls
 * to see that both stay in step.
 */
package net.minecraft.world.chunk;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import data.nbt.tag.CompoundTag;
import net.minecraft.block.Block;
import net.minecraft.core.phys.AxisAlignedBB;
import net.minecraft.core.world.LightType;
import net.minecraft.entity.player.Player;
import net.minecraft.game.entity.monster.Monster;
import net.minecraft.game.item.ItemStack;
import net.minecraft.game.level.block.tileentity.ChestTileEntity;
import net.minecraft.game.world.World;
import net.minecraft.game.world.material.Material;

class TerrainChunkTest {
	/**
	 * HIGH has id 200, past the signed byte range, to check unsigned reads.
	 */
	static final int STONE = Block.stone.blockID, CHEST = Block.chest.blockID, HIGH = new Block(200, 1, Material.stone) {}.blockID;
	World world = new World(false);
	TerrainChunk chunk = chunk();

	TerrainChunk chunk() {
		world.createChunksAround(20, 20, 0);
		return world.getChunkFromBlockCoords(20, 20);
	}

	Monster monster(double y) {
		Monster monster = new Monster(world);
		monster.setPosition(21.5D, y, 22.5D);
		world.spawnEntity(monster);
		return monster;
	}

	static String light(TerrainChunk c, int x, int y, int z) {
		return c.getBrightness(LightType.Sky, x, y, z) + " " + c.getBrightness(LightType.Block, x, y, z);
	}

	@Test
	void blocksAndMetadata() {
		assertTrue(chunk.setBlock(1, 3, 2, STONE));
		assertFalse(chunk.setBlock(1, 3, 2, STONE));
		// Blocks sit at index x << 11 | z << 7 | y: 2048 + 256 + 3 = 2307.
		assertEquals(STONE, chunk.blocks[2307]);
		// Setting the same id and metadata again reports no change.
		assertTrue(chunk.setBlockState(1, 3, 2, STONE, 5));
		assertFalse(chunk.setBlockState(1, 3, 2, STONE, 5));
		assertEquals(5, chunk.getMetadata(1, 3, 2));
		chunk.setBlock(1, 3, 2, CHEST);
		// Replacing the block resets its metadata to 0.
		assertEquals(0, chunk.getMetadata(1, 3, 2));
	}

	@Test
	void heightMapAndLight() {
		chunk.setBlock(4, 10, 4, STONE);
		chunk.setBlock(4, 20, 4, Block.glass.blockID);
		// Height is one above the highest opaque block: the stone at y 10 counts and the glass at
		// y 20 does not, giving 11; below it sky light is 0, above it 15.
		assertEquals(11, chunk.getHeight(4, 4));
		assertEquals("0 0|15 0", light(chunk, 4, 3, 4) + "|" + light(chunk, 4, 11, 4));
		chunk.setBlock(4, 10, 4, 0);
		assertEquals(0, chunk.getHeight(4, 4));
		assertEquals("15 0", light(chunk, 4, 3, 4));
		// Ids from 128 up are read back unsigned.
		chunk.setBlock(6, 9, 6, HIGH);
		assertEquals(HIGH, chunk.getBlockId(6, 9, 6));
		assertEquals(10, chunk.getHeight(6, 6));
		// Writing the array directly at x 2, z 3, y 30 skips the height map, so it must be rebuilt
		// before the height of 31 shows.
		chunk.blocks[2 << 11 | 3 << 7 | 30] = (byte) STONE;
		chunk.generateHeightMap();
		assertEquals(31, chunk.getHeight(2, 3));
		chunk.setBrightness(LightType.Block, 2, 5, 2, 7);
		// The last argument is taken from sky light and the larger of that and block light is
		// returned: 15 - 5 = 10 beats 7, while 15 - 12 = 3 loses to 7.
		assertEquals(10, chunk.getLightValue(2, 5, 2, 5));
		assertEquals(7, chunk.getLightValue(2, 5, 2, 12));
	}

	@Test
	void saveAndLoad() {
		chunk.setBlockState(1, 3, 2, STONE, 6);
		monster(20.0D).health = 7;
		world.spawnEntity(new Player(world));
		world.setBlock(24, 4, 25, CHEST);
		((ChestTileEntity) world.getTileEntity(24, 4, 25)).setSlotContents(3, new ItemStack(STONE, 9));
		CompoundTag tag = new CompoundTag();
		chunk.save(tag);
		World other = new World(false);
		TerrainChunk loaded = TerrainChunk.load(other, tag);
		// World (24, 4, 25) is local (8, 4, 9); the stone at y 3 gives a height of 4, and the
		// monster at y 20 lands in section 1.
		assertEquals("1 6 4", loaded.getBlockId(1, 3, 2) + " " + loaded.getMetadata(1, 3, 2) + " " + loaded.getHeight(1, 2));
		Monster copy = (Monster) loaded.entityLists[1].get(0);
		assertEquals("1 22.5 7", loaded.entityLists[1].size() + " " + copy.posZ + " " + copy.health);
		ChestTileEntity chest = (ChestTileEntity) loaded.getTileEntity(8, 4, 9);
		assertEquals("24 9", chest.x + " " + chest.getStackInSlot(3).stackSize);
		tag = new CompoundTag();
		// A tag holding only block bytes still loads, with height and sky light rebuilt from the
		// blocks.
		tag.setByteArray("Blocks", loaded.blocks);
		loaded = TerrainChunk.load(other, tag);
		assertEquals(4, loaded.getHeight(1, 2));
		assertEquals("15 0", light(loaded, 1, 4, 2));
	}

	@Test
	void entitySections() {
		// The section index is y / 16 clamped to 0..7: y -3 gives 0 and y 200 gives 7 instead of
		// 12.
		assertEquals(0, monster(-3.0D).chunkCoordY);
		Monster high = monster(200.0D), mid = monster(15.5D);
		assertEquals(7, high.chunkCoordY);
		List found = new ArrayList();
		AxisAlignedBB box = new AxisAlignedBB(21, 16.5D, 22, 22, 17, 23);
		// Only the mid monster reaches into the box; the second query excludes it, so it is found
		// once.
		chunk.getEntitiesWithin(null, box, found);
		chunk.getEntitiesWithin(mid, box, found);
		assertEquals(List.of(mid), found);
		chunk.removeEntity(high);
		// Removal goes by the entity's stored section, 7 here.
		assertFalse(chunk.entityLists[7].contains(high));
	}

	@Test
	void tileEntitiesFromEntityBlocks() {
		chunk.setBlock(5, 6, 7, CHEST);
		// Repeat lookups return the same chest, at world x 16 + 5 = 21, and the world lists it.
		ChestTileEntity chest = (ChestTileEntity) chunk.getTileEntity(5, 6, 7);
		assertSame(chest, chunk.getTileEntity(5, 6, 7));
		assertEquals(21, chest.x);
		assertTrue(world.loadedTileEntityList.contains(chest));
		chunk.setBlock(5, 7, 7, STONE);
		// A tile entity set on a stone block is not kept.
		chunk.setTileEntity(5, 7, 7, new ChestTileEntity());
		assertNull(chunk.getTileEntity(5, 7, 7));
	}

	@Test
	void loadFromBytes() {
		// A full chunk is 32768 block bytes, then 16384 bytes each of metadata, block light and
		// sky light, 81920 in all; offset 65536 opens sky light.
		byte[] data = new byte[81920];
		data[0] = (byte) STONE;
		// 0x70 gives sky 0 at y 0 in the low nibble and sky 7 at y 1 in the high one.
		data[65536] = 0x70;
		assertEquals(81920, chunk.loadFromBytes(data, 0, 0, 0, 16, 128, 16, 0));
		assertEquals(1, chunk.getHeight(0, 0));
		assertEquals("7 0|0 0", light(chunk, 0, 1, 0) + "|" + light(chunk, 0, 2, 0));
		byte[] part = { 0, 0, 0, 5, 0x30, 0x40, 0x60 };
		// The box (3, 4, 5) to (4, 6, 6) holds two cells along y read from offset 2: two block
		// bytes, then one byte each of metadata, block light and sky light, so the call returns 2
		// + 5 = 7 and the second cell takes the high nibbles 3, 4 and 6.
		assertEquals(7, chunk.loadFromBytes(part, 3, 4, 5, 4, 6, 6, 2));
		assertEquals("5 3 6 4", chunk.getBlockId(3, 5, 5) + " " + chunk.getMetadata(3, 5, 5) + " " + light(chunk, 3, 5, 5));
	}

	@Test
	void needsSavingLoadUnload() {
		assertTrue(chunk.needsSaving(false));
		chunk.dirty = chunk.hasEntities = false;
		// With dirty and hasEntities cleared, an empty chunk needs no save.
		assertFalse(chunk.needsSaving(true));
		Monster monster = monster(5.0D);
		chunk.hasEntities = false;
		// With the flag true the chunk holding the monster needs saving even after hasEntities is
		// cleared; with false it does not.
		assertTrue(chunk.needsSaving(true));
		assertFalse(chunk.needsSaving(false));
		world.setBlock(22, 5, 22, CHEST);
		world.getTileEntity(22, 5, 22);
		chunk.onUnload();
		world.tick();
		// After unloading, one world tick leaves neither world list holding the chunk's monster or
		// chest.
		assertEquals(List.of(), world.loadedEntityList);
		assertEquals(List.of(), world.loadedTileEntityList);
		chunk.unloaded = true;
		assertFalse(chunk.needsSaving(true));
		chunk.onLoad();
		// Loading lists the monster with the world again.
		assertEquals(List.of(monster), world.loadedEntityList);
	}
}
