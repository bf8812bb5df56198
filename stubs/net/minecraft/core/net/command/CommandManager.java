// Stand-in for the game: keeps every command registry, the game's own among them, until the server starts.
package net.minecraft.core.net.command;

import com.mojang.brigadier.CommandDispatcher;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.net.command.commands.CommandMessage;

public class CommandManager {
    private static final List<CommandRegistry> registries = new ArrayList<>(List.of(new CommandMessage()));

    public static void registerCommand(CommandRegistry registry) {
        registries.add(registry);
    }

    public static void registerAll(CommandDispatcher<CommandSource> dispatcher) {
        for (CommandRegistry registry : registries) {
            registry.register(dispatcher);
        }
    }

    public interface CommandRegistry {
        void register(CommandDispatcher<CommandSource> dispatcher);
    }
}
