package net.minecraft.entity.player;

/**
 * What a player may do beyond the usual rules.
 */
public class PlayerAbilities {
    public boolean invulnerable;
    public boolean flying;
    public boolean allowFlying;
    public boolean creativeMode;
    /** A stack that fits nowhere is taken anyway. */
    public boolean absorbsOverflow;
    /** Fire goes out at once. */
    public boolean fireImmune;
    public boolean specialEffect;
}
