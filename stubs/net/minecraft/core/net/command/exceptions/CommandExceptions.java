// Stand-in for the game: its shared command errors.
package net.minecraft.core.net.command.exceptions;

import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;

public class CommandExceptions {
    public static SimpleCommandExceptionType multiplayerWorldOnly() {
        return new SimpleCommandExceptionType("This command can only be used in a multiplayer world");
    }
}
