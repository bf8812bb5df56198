// Stand-in for the game's command library: turns the text of one argument into its value.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

public interface ArgumentType<T> {
    T parse(String text) throws CommandSyntaxException;

    /** A greedy argument takes the rest of the input, spaces included. */
    default boolean greedy() {
        return false;
    }
}
