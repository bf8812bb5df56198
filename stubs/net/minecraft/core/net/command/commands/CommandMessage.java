// Stand-in for the game: its own private-message command, which the mod's mixin overwrites.
package net.minecraft.core.net.command.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.ArgumentTypeString;
import com.mojang.brigadier.builder.ArgumentBuilderLiteral;
import com.mojang.brigadier.builder.ArgumentBuilderRequired;

import net.minecraft.core.entity.player.Player;
import net.minecraft.core.lang.I18n;
import net.minecraft.core.net.command.CommandManager;
import net.minecraft.core.net.command.CommandSource;
import net.minecraft.core.net.command.arguments.ArgumentTypeEntity;
import net.minecraft.core.net.command.helpers.EntitySelector;

public class CommandMessage implements CommandManager.CommandRegistry {
    public void register(CommandDispatcher<CommandSource> dispatcher) {
        dispatcher.register(ArgumentBuilderLiteral.<CommandSource>literal("message")
                .then(ArgumentBuilderRequired.<CommandSource, EntitySelector>argument("targets", ArgumentTypeEntity.usernames())
                        .then(ArgumentBuilderRequired.<CommandSource, String>argument("message", ArgumentTypeString.greedyString())
                                .executes(c -> {
                                    String message = c.getArgument("message", String.class);
                                    for (Player player : c.getArgument("targets", EntitySelector.class).get(c.getSource())) {
                                        player.sendMessage(I18n.getInstance().translateKeyAndFormat("command.commands.message.incoming", c.getSource().getSender().getDisplayName(), message));
                                    }
                                    return 1;
                                }))));
    }
}
