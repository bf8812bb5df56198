// Stand-in for the game: what the console and the players of a dedicated server are.
package net.minecraft.server.net.command;

import net.minecraft.core.net.command.CommandSource;

public interface IServerCommandSource extends CommandSource {
}
