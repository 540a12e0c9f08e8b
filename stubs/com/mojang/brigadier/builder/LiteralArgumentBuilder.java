// Stand-in for Brigadier's literal node builder; not Brigadier's code.
package com.mojang.brigadier.builder;

import java.util.Map;

/**
 * Unlike Brigadier, where the built LiteralCommandNode matches input, this builder does the
 * matching itself.
 */
public class LiteralArgumentBuilder<S> extends ArgumentBuilder<S, LiteralArgumentBuilder<S>> {

    private final String literal;

    public LiteralArgumentBuilder(String literal) {
        this.literal = literal;
    }

    public String getLiteral() {
        return literal;
    }

    @Override
    protected LiteralArgumentBuilder<S> getThis() {
        return this;
    }

    @Override
    public int parse(String input, int start, Map<String, Object> arguments) {
        int end = start + literal.length();
        boolean matches = input.startsWith(literal, start) && (end == input.length() || input.charAt(end) == ' ');
        return matches ? end : -1;
    }
}
