// Stand-in for Brigadier's command dispatcher: parses a typed line against the registered tree and
// runs its command; not Brigadier's code.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CommandDispatcher<S> {

    private final Map<String, LiteralArgumentBuilder<S>> roots = new LinkedHashMap<>();

    public void register(LiteralArgumentBuilder<S> command) {
        roots.put(command.getLiteral(), command);
    }

    /**
     * Runs {@code input} as {@code source} and gives the command's result.
     *
     * @throws IllegalArgumentException for an unknown or incomplete command, or one the source may not use
     */
    public int execute(String input, S source) {
        Map<String, Object> arguments = new HashMap<>();
        List<? extends ArgumentBuilder<S, ?>> candidates = List.copyOf(roots.values());
        ArgumentBuilder<S, ?> node = null;
        int position = 0;
        while (position < input.length()) {
            ArgumentBuilder<S, ?> matched = null;
            for (ArgumentBuilder<S, ?> candidate : candidates) {
                int end = candidate.getRequirement().test(source) ? candidate.parse(input, position, arguments) : -1;
                if (end >= 0) {
                    matched = candidate;
                    position = end + 1;
                    break;
                }
            }
            if (matched == null) {
                throw new IllegalArgumentException("Unknown or incomplete command: " + input);
            }
            node = matched;
            candidates = node.getChildren();
        }
        if (node == null || node.getCommand() == null) {
            throw new IllegalArgumentException("Unknown or incomplete command: " + input);
        }
        return node.getCommand().applyAsInt(new CommandContext<>(source, arguments));
    }
}
