// Stand-in for the game: the game modes a player can be in.
package net.minecraft.core.player.gamemode;

public class Gamemode {
    public static final Gamemode survival = new Gamemode("survival");
    public static final Gamemode creative = new Gamemode("creative");
    public static final Gamemode adventure = new Gamemode("adventure");
    public static final Gamemode spectator = new Gamemode("spectator");

    private final String name;

    private Gamemode(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
