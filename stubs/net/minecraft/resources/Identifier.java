// Stand-in for Minecraft's namespaced resource id; not Minecraft's code.
package net.minecraft.resources;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public record Identifier(String namespace, String path) {

    private static final Pattern ID = Pattern.compile("(?:([a-z0-9_.-]+):)?([a-z0-9_./-]+)");

    /** Parses {@code namespace:path}; a bare path gets the {@code minecraft} namespace, an invalid id gives null. */
    public static Identifier tryParse(String id) {
        Matcher matcher = id == null ? null : ID.matcher(id);
        if (matcher == null || !matcher.matches()) {
            return null;
        }
        return new Identifier(matcher.group(1) != null ? matcher.group(1) : "minecraft", matcher.group(2));
    }

    @Override
    public String toString() {
        return namespace + ":" + path;
    }
}
