package net.minecraft.client;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.block.Block;

/**
 * The blocks a player can pick to hold, in id order.
 */
public class BlockPalette {
    public static final List blocks = new ArrayList();

    static {
        for (Block block : Block.blocksList) {
            if (block != null) {
                blocks.add(block);
            }
        }
    }
}
