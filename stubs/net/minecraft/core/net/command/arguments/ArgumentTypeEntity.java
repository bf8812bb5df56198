// Stand-in for the game: a player argument, one user name, or with usernames() also @a for every player.
package net.minecraft.core.net.command.arguments;

import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.core.net.command.helpers.EntitySelector;

public class ArgumentTypeEntity implements ArgumentType<EntitySelector> {
    private final boolean many;

    private ArgumentTypeEntity(boolean many) {
        this.many = many;
    }

    public static ArgumentTypeEntity username() {
        return new ArgumentTypeEntity(false);
    }

    public static ArgumentTypeEntity usernames() {
        return new ArgumentTypeEntity(true);
    }

    @Override
    public EntitySelector parse(String text) throws CommandSyntaxException {
        if (text.startsWith("@") && !(many && text.equals("@a"))) {
            throw new CommandSyntaxException("Invalid player selector: " + text);
        }
        return new EntitySelector(text);
    }
}
