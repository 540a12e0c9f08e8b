// Stand-in for Brigadier's argument node builder; not Brigadier's code.
package com.mojang.brigadier.builder;

import com.mojang.brigadier.arguments.StringArgumentType;

import java.util.Map;

/**
 * Here the builder itself parses and returns -1 on failure; in Brigadier, the built
 * ArgumentCommandNode parses and throws instead.
 */
public class RequiredArgumentBuilder<S> extends ArgumentBuilder<S, RequiredArgumentBuilder<S>> {

    private final String name;
    private final StringArgumentType type;

    public RequiredArgumentBuilder(String name, StringArgumentType type) {
        this.name = name;
        this.type = type;
    }

    @Override
    protected RequiredArgumentBuilder<S> getThis() {
        return this;
    }

    @Override
    public int parse(String input, int start, Map<String, Object> arguments) {
        String value = type.parse(input, start);
        if (value.isEmpty()) {
            return -1;
        }
        arguments.put(name, value);
        return start + value.length();
    }
}
