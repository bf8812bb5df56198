/*
 * Registers an admin-only suicide command under two aliases that kills the player who runs it. It
 * works only from a server command source with a player sender; it tells the player goodbye,
 * announces the death to every online player, and then kills the sender.
 */
package net.lannebex.essentials.command;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.builder.ArgumentBuilderLiteral;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.Arrays;
import java.util.List;

import net.minecraft.core.entity.player.Player;
import net.minecraft.core.net.command.CommandManager;
import net.minecraft.core.net.command.CommandSource;
import net.minecraft.core.net.command.TextFormatting;
import net.minecraft.core.net.command.exceptions.CommandExceptions;
import net.minecraft.server.net.command.IServerCommandSource;

public class Suicide implements CommandManager.CommandRegistry {
    @Override
    public void register(CommandDispatcher<CommandSource> commandDispatcher) {
        // Both aliases are registered as separate literals with the same requirement and executor.
        List<String> aliases = Arrays.asList("suicide", "esuicide");
        for (String alias : aliases) {
            commandDispatcher.register(
                    ArgumentBuilderLiteral.<CommandSource>literal(alias)
                            .requires(CommandSource::hasAdmin)
                            .executes(this::exec)
            );
        }
    }

    private int exec(CommandContext<CommandSource> ctx) throws CommandSyntaxException {
        if (!(ctx.getSource() instanceof IServerCommandSource)) {
            throw CommandExceptions.multiplayerWorldOnly().create();
        }
        // A source with no player sender, such as the console, is told so before any message is
        // sent.
        Player sender = ctx.getSource().getSender();
        if (sender == null) {
            ctx.getSource().sendMessage(TextFormatting.RED + "Only a player can run this command.");
            return 0;
        }
        // The messages are sent before killPlayer, so the farewell and announcement come ahead of
        // whatever the death itself triggers.
        sender.sendMessage(TextFormatting.ORANGE + "Goodbye cruel world...");
        ctx.getSource().sendMessageToAllPlayers(TextFormatting.ORANGE + "Player " + sender.getDisplayName() + TextFormatting.ORANGE + " took their own life.");
        sender.killPlayer();
        // Returns 0 whether the player was killed or the source had no player.
        return 0;
    }
}
