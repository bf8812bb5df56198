/*
 * Registers the admin-only socialspy command under two aliases and changes a player's socialspy
 * flag in the DB store. With no argument the sender's own flag is toggled, with a user the first
 * matched player's flag is toggled, and with a user and a state word the flag is set outright.
 * Each branch reports the resulting state as enabled or disabled in an orange-and-red line.
 */
package net.lannebex.essentials.command;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.ArgumentTypeString;
import com.mojang.brigadier.builder.ArgumentBuilderLiteral;
import com.mojang.brigadier.builder.ArgumentBuilderRequired;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import net.minecraft.core.entity.Entity;
import net.minecraft.core.entity.player.Player;
import net.minecraft.core.net.command.CommandManager;
import net.minecraft.core.net.command.CommandSource;
import net.minecraft.core.net.command.TextFormatting;
import net.minecraft.core.net.command.arguments.ArgumentTypeEntity;
import net.minecraft.core.net.command.exceptions.CommandExceptions;
import net.minecraft.core.net.command.helpers.EntitySelector;
import net.minecraft.server.entity.player.PlayerServer;
import net.minecraft.server.net.command.IServerCommandSource;
import net.lannebex.essentials.util.DB;

public class Socialspy implements CommandManager.CommandRegistry {
    @Override
    public void register(CommandDispatcher<CommandSource> commandDispatcher) {
        // Each alias gets its own full literal tree rather than a redirect, so both names accept
        // the same three argument shapes.
        List<String> aliases = Arrays.asList("socialspy", "esocialspy");
        for (String alias : aliases) {
            // The bare literal, the user argument and the state argument each carry their own
            // executor, so a command can stop after any of them; hasAdmin gates the whole tree.
            commandDispatcher.register(
                    ArgumentBuilderLiteral.<CommandSource>literal(alias)
                            .requires(CommandSource::hasAdmin)
                            .executes(this::exec1)
                            .then(ArgumentBuilderRequired.<CommandSource, EntitySelector>argument("user", ArgumentTypeEntity.username())
                                    .executes(this::exec2)
                                    .then(ArgumentBuilderRequired.<CommandSource, String>argument("state", ArgumentTypeString.word()).executes(this::exec3))
                            )
            );
        }
    }

    /**
     * Toggles the flag of the player who ran the command and reports the new state only to that
     * player.
     */
    private int exec1(CommandContext<CommandSource> ctx) throws CommandSyntaxException {
        if (!(ctx.getSource() instanceof IServerCommandSource)) {
            throw CommandExceptions.multiplayerWorldOnly().create();
        }

        // A source with no player sender, such as the console, is told to name a user.
        Player sender = ctx.getSource().getSender();
        if (sender == null) {
            ctx.getSource().sendMessage(TextFormatting.RED + "Only a player can run this without a user.");
            return 0;
        }

        String status;
        // toggleSocialSpy returns the value after the flip, so true here means the flag is now on.
        if (DB.toggleSocialSpy(sender.uuid.toString())) status = "enabled";
        else status = "disabled";

        sender.sendMessage(TextFormatting.ORANGE + "SocialSpy for " + TextFormatting.RESET + sender.getDisplayName() + TextFormatting.ORANGE + ": " + TextFormatting.RED + status);

        // Returns 0 on success and on the early exit alike.
        return 0;
    }

    /**
     * Toggles the flag of a named player; unlike exec1, the result goes to whoever ran the
     * command, not to the target.
     */
    private int exec2(CommandContext<CommandSource> ctx) throws CommandSyntaxException {
        if (!(ctx.getSource() instanceof IServerCommandSource)) {
            throw CommandExceptions.multiplayerWorldOnly().create();
        }

        // Only the first match is used, a name that matches nobody is reported, and the cast
        // expects a server-side player.
        List<? extends Entity> users = ctx.getArgument("user", EntitySelector.class).get(ctx.getSource());
        if (users.isEmpty()) {
            ctx.getSource().sendMessage(TextFormatting.RED + "No player found.");
            return 0;
        }
        PlayerServer user = (PlayerServer) users.get(0);

        String status;
        if (DB.toggleSocialSpy(user.uuid.toString())) status = "enabled";
        else status = "disabled";

        ctx.getSource().sendMessage(TextFormatting.ORANGE + "SocialSpy for " + TextFormatting.RESET + user.getDisplayName() + TextFormatting.ORANGE + ": " + TextFormatting.RED + status);
        return 0;
    }

    /**
     * Sets the named player's flag outright instead of flipping it, so repeating the command
     * leaves the same state.
     */
    private int exec3(CommandContext<CommandSource> ctx) throws CommandSyntaxException {
        List<? extends Entity> users = ctx.getArgument("user", EntitySelector.class).get(ctx.getSource());
        if (users.isEmpty()) {
            ctx.getSource().sendMessage(TextFormatting.RED + "No player found.");
            return 0;
        }
        PlayerServer user = (PlayerServer) users.get(0);
        // The word is compared case-sensitively: only on and off reach the store, and for any
        // other word the reply ends with an empty status.
        String state = ctx.getArgument("state", String.class);
        String status = "";
        if (Objects.equals(state, "on")) {
            DB.enableSocialSpy(user.uuid.toString());
            status = "enabled";
        }
        if (Objects.equals(state, "off")) {
            DB.disableSocialSpy(user.uuid.toString());
            status = "disabled";
        }
        ctx.getSource().sendMessage(TextFormatting.ORANGE + "SocialSpy for " + TextFormatting.RESET + user.getDisplayName() + TextFormatting.ORANGE + ": " + TextFormatting.RED + status);
        return 0;
    }
}
