// Stand-in for Brigadier's string argument: one word, or the rest of the line; not Brigadier's code.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.context.CommandContext;

public final class StringArgumentType {

    private final boolean greedy;

    private StringArgumentType(boolean greedy) {
        this.greedy = greedy;
    }

    public static StringArgumentType word() {
        return new StringArgumentType(false);
    }

    public static StringArgumentType greedyString() {
        return new StringArgumentType(true);
    }

    public static String getString(CommandContext<?> context, String name) {
        return context.getArgument(name, String.class);
    }

    /** The text this argument takes from {@code input} at {@code start}; empty when there is none. */
    public String parse(String input, int start) {
        int end = input.indexOf(' ', start);
        return input.substring(start, greedy || end < 0 ? input.length() : end);
    }
}
