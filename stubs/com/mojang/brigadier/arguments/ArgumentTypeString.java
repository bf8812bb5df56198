// Stand-in for the game's command library: a string argument, one word or the rest of the input.
package com.mojang.brigadier.arguments;

public class ArgumentTypeString implements ArgumentType<String> {
    private final boolean greedy;

    private ArgumentTypeString(boolean greedy) {
        this.greedy = greedy;
    }

    public static ArgumentTypeString word() {
        return new ArgumentTypeString(false);
    }

    public static ArgumentTypeString greedyString() {
        return new ArgumentTypeString(true);
    }

    @Override
    public String parse(String text) {
        return text;
    }

    @Override
    public boolean greedy() {
        return greedy;
    }
}
