// Stand-in for Minecraft's command source: its permissions, and where its messages go; not
// Minecraft's code.
package net.minecraft.commands;

import java.util.function.Consumer;
import java.util.function.Supplier;

import net.minecraft.network.chat.Component;
import net.minecraft.server.permissions.Permissions.PermissionSet;

public record CommandSourceStack(PermissionSet permissions, Consumer<String> output) {

    public void sendSuccess(Supplier<Component> message, boolean broadcastToAdmins) {
        output.accept(message.get().getString());
    }

    public void sendFailure(Component message) {
        output.accept(message.getString());
    }
}
