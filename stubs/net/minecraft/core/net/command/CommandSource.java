// Stand-in for the game: whoever typed a command, a player or the console (getSender() null).
package net.minecraft.core.net.command;

import net.minecraft.core.entity.player.Player;
import net.minecraft.server.MinecraftServer;

public interface CommandSource {
    Player getSender();

    boolean hasAdmin();

    void sendMessage(String message);

    default void sendMessage(Player player, String message) {
        player.sendMessage(message);
    }

    default void sendMessageToAllPlayers(String message) {
        for (Player player : MinecraftServer.getInstance().playerList.playerEntities) {
            player.sendMessage(message);
        }
    }
}
