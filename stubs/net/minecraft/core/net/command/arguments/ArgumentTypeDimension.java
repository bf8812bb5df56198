// Stand-in for the game: a world argument, given by name.
package net.minecraft.core.net.command.arguments;

import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.core.world.Dimension;

public class ArgumentTypeDimension implements ArgumentType<Dimension> {
    public static ArgumentTypeDimension dimension() {
        return new ArgumentTypeDimension();
    }

    @Override
    public Dimension parse(String text) throws CommandSyntaxException {
        Dimension dimension = Dimension.byName(text);
        if (dimension == null) {
            throw new CommandSyntaxException("Unknown world: " + text);
        }
        return dimension;
    }
}
