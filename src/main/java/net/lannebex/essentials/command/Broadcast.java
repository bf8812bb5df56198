/*
 * Registers an admin-only command, under five aliases, that sends one tagged line to every player.
 */
package net.lannebex.essentials.command;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.ArgumentTypeString;
import com.mojang.brigadier.builder.ArgumentBuilderLiteral;
import com.mojang.brigadier.builder.ArgumentBuilderRequired;
import com.mojang.brigadier.context.CommandContext;

import java.util.Arrays;
import java.util.List;

import net.minecraft.core.net.command.CommandManager;
import net.minecraft.core.net.command.CommandSource;
import net.minecraft.core.net.command.TextFormatting;

public class Broadcast implements CommandManager.CommandRegistry {

    public void register(CommandDispatcher<CommandSource> commandDispatcher) {
        // Each alias becomes its own root literal with the same tree. The bare alias has no
        // executes, so it is rejected as incomplete and a message is required.
        List<String> aliases = Arrays.asList("broadcast", "ebcast", "bc", "bcast", "ebc");
        for (String alias : aliases) {
            commandDispatcher.register(ArgumentBuilderLiteral.<CommandSource>literal(alias).requires(CommandSource::hasAdmin)
                    .then(
                            ArgumentBuilderRequired.<CommandSource, String>argument("message", ArgumentTypeString.greedyString())
                                    .executes(this::exec)
                    )
            );
        }
    }

    private int exec(CommandContext<CommandSource> ctx) {
        // The greedy string keeps the rest of the input, spaces included. For example, "/bc
        // restart soon" shows "[Broadcast] restart soon": orange brackets, a red tag and lime
        // text.
        ctx.getSource().sendMessageToAllPlayers(TextFormatting.ORANGE + "[" + TextFormatting.RED + "Broadcast" + TextFormatting.ORANGE + "] " + TextFormatting.LIME + ctx.getArgument("message", String.class));
        return 0;
    }
}
