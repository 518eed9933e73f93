package net.minecraft.core.world;

/**
 * The two kinds of light a chunk stores.
 */
public enum LightType {
    Sky,
    Block
}
