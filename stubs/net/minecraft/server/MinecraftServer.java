// Stand-in for the game: the dedicated server, its players and its console, which reads standard input.
package net.minecraft.server;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.net.command.CommandManager;
import net.minecraft.core.net.command.CommandSource;
import net.minecraft.core.net.command.TextFormatting;
import net.minecraft.core.world.Dimension;
import net.minecraft.server.entity.player.PlayerServer;
import net.minecraft.server.net.command.IServerCommandSource;

public class MinecraftServer {
    private static MinecraftServer instance;
    public final PlayerList playerList = new PlayerList();
    private final CommandDispatcher<CommandSource> dispatcher = new CommandDispatcher<>();

    public MinecraftServer() {
        instance = this;
    }

    public static MinecraftServer getInstance() {
        return instance;
    }

    public void startServer() {
        CommandManager.registerAll(dispatcher);
        System.out.println("Server started");
    }

    /** Console lines: "join NAME [op] [WORLD] [nick=NICK]", "NAME: /command ..." or "/command ...". */
    public void run() throws IOException {
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null; ) {
            line = line.strip();
            String[] words = line.split(" +");
            // Players come online here through "join" console lines, unlike the real dedicated
            // server, where players connect over the network.
            if (words[0].equals("join") && words.length > 1) {
                join(words);
            } else if (line.startsWith("/")) {
                command(null, line);
            } else if (line.contains(": /")) {
                String name = line.substring(0, line.indexOf(": /"));
                PlayerServer player = playerList.playerEntities.stream().filter(p -> p.username.equals(name)).findFirst().orElse(null);
                if (player == null) {
                    System.out.println("No player " + name + " is online");
                } else {
                    command(player, line.substring(name.length() + 2));
                }
            } else if (!line.isEmpty()) {
                System.out.println("Unknown console line: " + line);
            }
        }
    }

    private void join(String[] words) {
        boolean op = false;
        Dimension world = Dimension.overworld;
        String nick = words[1];
        for (int i = 2; i < words.length; i++) {
            if (words[i].equals("op")) {
                op = true;
            } else if (words[i].startsWith("nick=")) {
                nick = words[i].substring(5);
            } else {
                world = Dimension.byName(words[i]);
                if (world == null) {
                    System.out.println("Unknown world: " + words[i]);
                    return;
                }
            }
        }
        playerList.playerEntities.add(new PlayerServer(words[1], nick, world.id, op));
        System.out.println(words[1] + " joined " + world.name + (op ? " as an operator" : ""));
    }

    private void command(PlayerServer player, String line) {
        Source source = new Source(player);
        try {
            dispatcher.execute(line.substring(1), source);
        } catch (CommandSyntaxException e) {
            source.sendMessage(e.getMessage());
        } catch (RuntimeException e) {
            source.sendMessage("An error occurred while running the command: " + e);
        }
        playerList.playerEntities.removeIf(p -> p.playerNetServerHandler.kicked);
    }

    public static class PlayerList {
        public final List<PlayerServer> playerEntities = new ArrayList<>();
    }

    /** A player typing a command, or the console when player is null. */
    private static class Source implements IServerCommandSource {
        private final PlayerServer player;

        Source(PlayerServer player) {
            this.player = player;
        }

        @Override
        public PlayerServer getSender() {
            return player;
        }

        @Override
        public boolean hasAdmin() {
            return player == null || player.isOperator();
        }

        @Override
        public void sendMessage(String message) {
            if (player == null) {
                System.out.println("[console] " + TextFormatting.removeAllFormatting(message));
            } else {
                player.sendMessage(message);
            }
        }
    }
}
