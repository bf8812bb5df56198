/*
 * Puts a player into creative mode, for admins only, under six aliases. Running an alias alone
 * calls exec1, which changes the sender of the command. Giving a username calls exec2, which
 * changes the first entity the selector finds. Either way, the source receives a line naming the
 * player whose mode changed.
 */
package net.lannebex.essentials.command;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.builder.ArgumentBuilderLiteral;
import com.mojang.brigadier.builder.ArgumentBuilderRequired;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.Arrays;
import java.util.List;

import net.minecraft.core.entity.Entity;
import net.minecraft.core.net.command.CommandManager;
import net.minecraft.core.net.command.CommandSource;
import net.minecraft.core.net.command.TextFormatting;
import net.minecraft.core.net.command.arguments.ArgumentTypeEntity;
import net.minecraft.core.net.command.exceptions.CommandExceptions;
import net.minecraft.core.net.command.helpers.EntitySelector;
import net.minecraft.core.player.gamemode.Gamemode;
import net.minecraft.server.entity.player.PlayerServer;
import net.minecraft.server.net.command.IServerCommandSource;

public class GamemodeCreative implements CommandManager.CommandRegistry {

    public void register(CommandDispatcher<CommandSource> commandDispatcher) {
        List<String> aliases = Arrays.asList("creative", "ecreative", "creativemode", "ecreativemode", "gmc", "egmc");
        for (String alias : aliases) {
            // Each alias gets its own root with executes on the root and on the user child, so
            // both forms are accepted.
            commandDispatcher.register(ArgumentBuilderLiteral.<CommandSource>literal(alias).requires(CommandSource::hasAdmin)
                    .executes(this::exec1)
                    .then(
                            ArgumentBuilderRequired.<CommandSource, EntitySelector>argument("user", ArgumentTypeEntity.username())
                                    .executes(this::exec2)
                    )
            );
        }
    }

    private int exec1(CommandContext<CommandSource> ctx) throws CommandSyntaxException {
        // Only server command sources may use the bare form; any other source gets the
        // multiplayer-world-only error, thrown for the dispatcher to report.
        if (!(ctx.getSource() instanceof IServerCommandSource)) {
            throw CommandExceptions.multiplayerWorldOnly().create();
        }
        // A source with no player sender, such as the console, is told to name a user.
        if (ctx.getSource().getSender() == null) {
            ctx.getSource().sendMessage(TextFormatting.RED + "Only a player can run this without a user.");
            return 0;
        }
        // The target here is the sender, so the bare alias switches the admin who typed it.
        ctx.getSource().getSender().setGamemode(Gamemode.creative);
        ctx.getSource().sendMessage(TextFormatting.ORANGE + "Set game mode " + TextFormatting.RED + "creative " + TextFormatting.ORANGE + "for " + TextFormatting.RESET + ctx.getSource().getSender().getDisplayName() + TextFormatting.ORANGE + ".");
        // The return value is 0 on every path, including the no-sender case above.
        return 0;
    }

    private int exec2(CommandContext<CommandSource> ctx) throws CommandSyntaxException {
        // Only the first entity the selector resolves to is changed, and it is cast to
        // PlayerServer. A name that matches nobody is reported.
        List<? extends Entity> users = ctx.getArgument("user", EntitySelector.class).get(ctx.getSource());
        if (users.isEmpty()) {
            ctx.getSource().sendMessage(TextFormatting.RED + "No player found.");
            return 0;
        }
        // The cast assumes a PlayerServer and throws ClassCastException for any other entity type.
        PlayerServer user = (PlayerServer) users.get(0);
        user.setGamemode(Gamemode.creative);
        // Feedback is sent to the source only, not to the player who was changed.
        ctx.getSource().sendMessage(TextFormatting.ORANGE + "Set game mode " + TextFormatting.RED + "creative " + TextFormatting.ORANGE + "for " + TextFormatting.RESET + user.getDisplayName() + TextFormatting.ORANGE + ".");
        return 0;
    }
}
