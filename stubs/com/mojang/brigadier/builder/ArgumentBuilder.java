// Stand-in for the game's command library: builds one node of the command tree.
package com.mojang.brigadier.builder;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.tree.CommandNode;

import java.util.function.Predicate;

@SuppressWarnings("unchecked")
public abstract class ArgumentBuilder<S, T extends ArgumentBuilder<S, T>> {
    private final CommandNode<S> node;

    ArgumentBuilder(CommandNode<S> node) {
        this.node = node;
    }

    public T then(ArgumentBuilder<S, ?> child) {
        node.children.add(child.build());
        return (T) this;
    }

    public T requires(Predicate<S> requirement) {
        node.requirement = requirement;
        return (T) this;
    }

    public T executes(Command<S> command) {
        node.command = command;
        return (T) this;
    }

    /**
     * Brigadier throws when a node gets both children and a redirect; this stub accepts both in
     * either order.
     */
    public T redirect(CommandNode<S> target) {
        node.redirect = target;
        return (T) this;
    }

    public CommandNode<S> build() {
        return node;
    }
}
