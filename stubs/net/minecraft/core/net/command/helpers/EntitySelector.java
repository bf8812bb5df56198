// Stand-in for the game: the online players that a parsed name or @a matches.
package net.minecraft.core.net.command.helpers;

import java.util.List;
import java.util.stream.Collectors;

import net.minecraft.core.net.command.CommandSource;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.entity.player.PlayerServer;

public class EntitySelector {
    private final String selector;

    public EntitySelector(String selector) {
        this.selector = selector;
    }

    public List<PlayerServer> get(CommandSource source) {
        return MinecraftServer.getInstance().playerList.playerEntities.stream()
                .filter(p -> selector.equals("@a") || p.username.equalsIgnoreCase(selector))
                .collect(Collectors.toList());
    }
}
