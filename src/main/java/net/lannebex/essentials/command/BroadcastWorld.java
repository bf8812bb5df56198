/*
 * Registers an admin-only command that sends a tagged broadcast only to players in one chosen
 * dimension. It scans the server's player list and compares each player's dimension with the id of
 * the chosen dimension.
 */
package net.lannebex.essentials.command;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.ArgumentTypeString;
import com.mojang.brigadier.builder.ArgumentBuilderLiteral;
import com.mojang.brigadier.builder.ArgumentBuilderRequired;
import com.mojang.brigadier.context.CommandContext;

import java.util.Arrays;
import java.util.List;

import net.minecraft.core.entity.player.Player;
import net.minecraft.core.net.command.CommandManager;
import net.minecraft.core.net.command.CommandSource;
import net.minecraft.core.net.command.TextFormatting;
import net.minecraft.core.net.command.arguments.ArgumentTypeDimension;
import net.minecraft.core.world.Dimension;
import net.minecraft.server.MinecraftServer;

public class BroadcastWorld implements CommandManager.CommandRegistry {

    public void register(CommandDispatcher<CommandSource> commandDispatcher) {
        List<String> aliases = Arrays.asList("broadcastworld", "bcw", "ebcw", "bcastw", "ebcastw", "ebroadcastworld",
                "shoutworld", "eshoutworld");
        for (String alias : aliases) {
            // Both the world and the message are required, and only the leaf after the message has
            // executes. The greedy message must come last because it consumes all remaining input.
            commandDispatcher.register(ArgumentBuilderLiteral.<CommandSource>literal(alias).requires(CommandSource::hasAdmin)
                    .then(
                            ArgumentBuilderRequired.<CommandSource, Dimension>argument("world", ArgumentTypeDimension.dimension())
                                    .then(
                                        ArgumentBuilderRequired.<CommandSource, String>argument("message", ArgumentTypeString.greedyString())
                                                .executes(this::exec)
                                    )
                    )
            );
        }
    }

    private int exec(CommandContext<CommandSource> ctx) {
        Dimension world = ctx.getArgument("world", Dimension.class);
        // The server is fetched from its singleton on every run rather than kept in a field.
        for (Player p : MinecraftServer.getInstance().playerList.playerEntities) {
            // If the argument resolves to a dimension with id 1, only players whose dimension
            // field is 1 get the line; all others are skipped.
            if (p.dimension == world.id) {
                p.sendMessage(TextFormatting.ORANGE + "[" + TextFormatting.RED + "Broadcast" + TextFormatting.ORANGE + "] " + TextFormatting.LIME + ctx.getArgument("message", String.class));
            }
        }
        // This returns 0 whether or not any player matched, and the sender gets no confirmation.
        return 0;
    }
}
