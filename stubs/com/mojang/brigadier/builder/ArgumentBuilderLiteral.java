// Stand-in for the game's command library: a node matched by its exact name.
package com.mojang.brigadier.builder;

import com.mojang.brigadier.tree.CommandNode;

public class ArgumentBuilderLiteral<S> extends ArgumentBuilder<S, ArgumentBuilderLiteral<S>> {
    private ArgumentBuilderLiteral(String name) {
        super(new CommandNode<>(name, null));
    }

    public static <S> ArgumentBuilderLiteral<S> literal(String name) {
        return new ArgumentBuilderLiteral<>(name);
    }
}
