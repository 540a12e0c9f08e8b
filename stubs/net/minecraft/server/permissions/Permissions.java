// Stand-in for Minecraft's command permissions: the one the mod checks, and the set a command
// source holds; not Minecraft's code.
package net.minecraft.server.permissions;

public final class Permissions {

    public static final Permission COMMANDS_MODERATOR = new Permission("commands.moderator");

    private Permissions() {
    }

    public record Permission(String name) {
    }

    /** What a command source may do. */
    public interface PermissionSet {
        boolean hasPermission(Permission permission);
    }
}
