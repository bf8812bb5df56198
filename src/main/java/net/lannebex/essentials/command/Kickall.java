/*
 * Registers an admin-only command that disconnects players with a reason and then confirms to the
 * sender. The reason is the rest of the input, or a fixed default when none is given. Whether
 * operators are spared depends on the Global.kickallOps setting loaded from config.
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
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.entity.player.PlayerServer;
import net.lannebex.essentials.config.category.Global;

public class Kickall implements CommandManager.CommandRegistry {
    /**
     * The server instance is captured once, when this registry is constructed, and exec uses it on
     * every run.
     */
    final MinecraftServer server = MinecraftServer.getInstance();

    public void register(CommandDispatcher<CommandSource> commandDispatcher) {
        List<String> aliases = Arrays.asList("kickall", "ekickall");
        for (String alias : aliases) {
            commandDispatcher.register(ArgumentBuilderLiteral.<CommandSource>literal(alias)
                    .requires(CommandSource::hasAdmin)
                    .executes(ctx -> exec(ctx, "Kicked by Admin"))
                    .then(
                            ArgumentBuilderRequired.<CommandSource, String>argument("reason", ArgumentTypeString.greedyString())
                                    .executes(ctx -> exec(ctx, ctx.getArgument("reason", String.class)))
                    )
            );
        }
    }

    private int exec(CommandContext<CommandSource> ctx, String msg) {
        for (PlayerServer player : server.playerList.playerEntities) {
            // && binds tighter than ||, so a player is kept when they are an operator and
            // kickallOps is false, or when they are the sender. With kickallOps true, operators
            // are kicked too, except the one who ran the command.
            if (player.isOperator() && !Global.kickallOps || player == ctx.getSource().getSender()) {
                continue;
            }
            player.playerNetServerHandler.kickPlayer(msg);
        }
        // The confirmation is sent even when no one was kicked.
        ctx.getSource().sendMessage(TextFormatting.RED + "Kicked all players from server.");
        return 0;
    }
}
