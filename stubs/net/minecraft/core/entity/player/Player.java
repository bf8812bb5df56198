// Stand-in for the game: a player; what happens to one is printed on the server console.
package net.minecraft.core.entity.player;

import java.util.UUID;

import net.minecraft.core.entity.Entity;
import net.minecraft.core.net.command.TextFormatting;
import net.minecraft.core.player.gamemode.Gamemode;

public abstract class Player extends Entity {
    public final String username;
    public final UUID uuid;
    private final String displayName;

    protected Player(String username, String displayName, int dimension) {
        this.username = username;
        this.displayName = displayName;
        this.dimension = dimension;
        this.uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + username).getBytes());
    }

    public String getDisplayName() {
        return displayName;
    }

    public void sendMessage(String message) {
        System.out.println("[" + username + "] " + TextFormatting.removeAllFormatting(message));
    }

    /**
     * Like killPlayer, this only prints a line and stores nothing, where the game changes the
     * player's state.
     */
    public void setGamemode(Gamemode gamemode) {
        System.out.println(username + " is now in " + gamemode + " mode");
    }

    public void killPlayer() {
        System.out.println(username + " died");
    }
}
