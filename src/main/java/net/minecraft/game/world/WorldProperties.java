package net.minecraft.game.world;

/**
 * A world's spawn point, game mode and age in ticks.
 */
public class WorldProperties {
    public int spawnX;
    public int spawnY;
    public int spawnZ;
    /** 1 ignores every hit a player takes. */
    public int gameMode;
    public long lastUpdateTime;
}
