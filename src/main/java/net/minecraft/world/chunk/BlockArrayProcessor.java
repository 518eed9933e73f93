package net.minecraft.world.chunk;

import net.minecraft.block.Block;

/**
 * Cleans a chunk's block array after it was changed in bulk.
 */
public final class BlockArrayProcessor {

    // Ids with no registered block become air, so later lookups in Block.blocksList find a block.
    public static void process(byte[] blocks) {
        for (int i = 0; i < blocks.length; ++i) {
            if (Block.blocksList[blocks[i] & 255] == null) {
                blocks[i] = 0;
            }
        }
    }
}
