package net.minecraft.client;

/**
 * The name the player plays under.
 */
public class Session {
    public final String username;

    public Session(String username) {
        this.username = username;
    }
}
