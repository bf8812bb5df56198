// Stand-in for the game's command library: holds the command tree, parses typed input and runs it.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.ArgumentBuilderLiteral;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.tree.CommandNode;

public class CommandDispatcher<S> {
    private final CommandNode<S> root = new CommandNode<>(null, null);

    public CommandNode<S> register(ArgumentBuilderLiteral<S> command) {
        CommandNode<S> node = command.build();
        root.children.add(node);
        return node;
    }

    /** Matches each word against the children of the node reached so far: literals by name, then arguments. */
    public int execute(String input, S source) throws CommandSyntaxException {
        CommandContext<S> context = new CommandContext<>(source);
        CommandNode<S> node = root;
        String rest = input.strip();
        while (!rest.isEmpty()) {
            String word = rest.split(" ", 2)[0];
            CommandNode<S> next = null;
            for (CommandNode<S> child : node.children) {
                // Only the first argument child is tried, and a matching literal overrides it;
                // Brigadier tries each argument child and keeps the best parse.
                if (child.requirement.test(source) && (child.type == null ? child.name.equals(word) : next == null)) {
                    next = child;
                }
            }
            if (next == null) {
                throw new CommandSyntaxException(node == root ? "Unknown command: " + word : "Incorrect argument for command: " + word);
            }
            if (next.type != null) {
                word = next.type.greedy() ? rest : word;
                context.arguments.put(next.name, next.type.parse(word));
            }
            rest = rest.substring(word.length()).stripLeading();
            node = next.redirect != null ? next.redirect : next;
        }
        if (node.command == null) {
            throw new CommandSyntaxException("Unknown or incomplete command: " + input);
        }
        return node.command.run(context);
    }
}
