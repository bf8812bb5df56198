/*
 * Replaces the server's private message command so that, besides delivering each message, it
 * copies it to operators who have socialspy on. The message literal takes one or more target
 * usernames and a greedy message; msg, whisper and tell redirect to that node. The executor sends
 * an outgoing line to the sender and an incoming line to each target. Then, when the socialspy
 * setting is on, it checks each online operator's flag in the DB store and sends that operator one
 * line per target.
 */
package net.lannebex.essentials.mixin;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.ArgumentTypeString;
import com.mojang.brigadier.builder.ArgumentBuilderLiteral;
import com.mojang.brigadier.builder.ArgumentBuilderRequired;
import com.mojang.brigadier.tree.CommandNode;

import java.util.List;

import net.minecraft.core.entity.Entity;
import net.minecraft.core.entity.player.Player;
import net.minecraft.core.lang.I18n;
import net.minecraft.core.net.command.CommandSource;
import net.minecraft.core.net.command.TextFormatting;
import net.minecraft.core.net.command.arguments.ArgumentTypeEntity;
import net.minecraft.core.net.command.commands.CommandMessage;
import net.minecraft.core.net.command.helpers.EntitySelector;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.entity.player.PlayerServer;
import net.lannebex.essentials.config.category.Global;
import net.lannebex.essentials.util.DB;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Overwrite;

@Mixin(value = CommandMessage.class, remap = false)
public abstract class MixinCommandMessage {
    /**
     * Overwrite replaces the body of CommandMessage.register entirely, so none of the target
     * method's own code runs; changes to the command shape belong here.
     */
    @Overwrite
    public void register(CommandDispatcher<CommandSource> dispatcher) {
        // The node returned by register is kept so the three aliases below can redirect to it.
        CommandNode<CommandSource> command = dispatcher.register(
                ArgumentBuilderLiteral.<CommandSource>literal("message")
                        .then(ArgumentBuilderRequired.<CommandSource, EntitySelector>argument("targets", ArgumentTypeEntity.usernames()).then(
                                                ArgumentBuilderRequired.<CommandSource, String>argument("message", ArgumentTypeString.greedyString())
                                                        .executes(c -> {
                                                            CommandSource source = c.getSource();
                                                            MinecraftServer server = MinecraftServer.getInstance();
                                                            EntitySelector entitySelector = c.getArgument("targets", EntitySelector.class);
                                                            String message = c.getArgument("message", String.class);

                                                            // A source without a player sender, such as the
                                                            // console, gets no reply and the command returns 0.
                                                            if (source.getSender() == null) {
                                                                return 0;
                                                            }
                                                            String senderName = source.getSender().getDisplayName();

                                                            // The selector resolves against the source, so the
                                                            // targets are whoever the usernames match when the
                                                            // command runs.
                                                            List<? extends Entity> players = entitySelector.get(source);

                                                            for (Entity player : players) {
                                                                // The sender gets one outgoing line per target, with
                                                                // the target's name stripped of formatting and the
                                                                // whole line grey italic.
                                                                source.sendMessage(
                                                                        TextFormatting.LIGHT_GRAY.toString() + TextFormatting.ITALIC + I18n.getInstance().translateKeyAndFormat(
                                                                                "command.commands.message.outgoing",
                                                                                TextFormatting.removeAllFormatting(((Player) player).getDisplayName()), message
                                                                        )
                                                                );
                                                                // This overload delivers the incoming line to the
                                                                // target player; the cast expects every selected
                                                                // entity to be a Player.
                                                                source.sendMessage(
                                                                        (Player) player,
                                                                        TextFormatting.LIGHT_GRAY.toString() + TextFormatting.ITALIC + I18n.getInstance().translateKeyAndFormat(
                                                                                "command.commands.message.incoming",
                                                                                TextFormatting.removeAllFormatting(senderName), message
                                                                        )
                                                                );
                                                            }

                                                            // The socialspy setting gates the whole spy pass;
                                                            // when it is off, only the sender and the targets
                                                            // see the message.
                                                            if (Global.socialspyMessages) {
                                                                for (PlayerServer player : server.playerList.playerEntities) {
                                                                    // Only operators are considered, and each one's flag
                                                                    // is read with one database query per message.
                                                                    if (player.isOperator()) {

                                                                        // get socialspy preference
                                                                        boolean socialspy = DB.getSocialSpyStatus(String.valueOf(player.uuid));

                                                                        // For three targets, a spying operator gets three
                                                                        // lines, each naming the sender and one target.
                                                                        if (socialspy) {
                                                                            // iterate over players
                                                                            for (Entity dest : players) {
                                                                                // get names
                                                                                String sourceName = Global.socialspyUsesDisplaynames ? source.getSender().getDisplayName() : source.getSender().username;
                                                                                // Display names keep their formatting codes here,
                                                                                // unlike the stripped names in the private lines;
                                                                                // socialspyUsesDisplaynames chooses between them and
                                                                                // plain usernames for both ends.
                                                                                String destName = Global.socialspyUsesDisplaynames ? ((Player) dest).getDisplayName() : ((Player) dest).username;

                                                                                // send message
                                                                                player.sendMessage(TextFormatting.ORANGE + "[" + TextFormatting.RESET + sourceName + TextFormatting.ORANGE + " -> " + TextFormatting.RESET + destName + TextFormatting.ORANGE + "] " + TextFormatting.RESET + message);
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }

                                                            // Returns 1 once delivery finishes, including when
                                                            // the selector matched nobody.
                                                            return 1;
                                                        })
                                        )
                        )
        );
        // The redirect makes msg, whisper and tell take the same targets and message arguments and
        // run the same executor.
        dispatcher.register(ArgumentBuilderLiteral.<CommandSource>literal("msg").redirect(command));
        dispatcher.register(ArgumentBuilderLiteral.<CommandSource>literal("whisper").redirect(command));
        dispatcher.register(ArgumentBuilderLiteral.<CommandSource>literal("tell").redirect(command));
    }
}
