/*
 * Builds the moderator-only command tree under "mobrules" and turns each subcommand into a call on
 * AllowlistManager, MobClassifier or Config. The reload subcommand re-reads the allowlist files
 * and then the overrides file. The status subcommand reads the three category modes and, in
 * allowlist mode, the allowlist sizes. The allow and disallow subcommands check the category and
 * mob ID, then hand off to AllowlistManager, which updates memory and the file together. Handlers
 * return 1 on success and 0 on any failure.
 */
package com.beldanor.mobrules;

import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;

import java.util.Locale;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.server.permissions.Permissions;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.RegisterCommandsEvent;

/**
 * Admin commands for inspecting, reloading and editing the mob spawn configuration.
 *
 * <p>Registered on the game bus via {@link #registerCommands(RegisterCommandsEvent)}
 * (wired up in the mod constructor with {@code NeoForge.EVENT_BUS.register}). All
 * subcommands require the {@code COMMANDS_MODERATOR} permission.</p>
 *
 * <p>The {@code allow}/{@code disallow} subcommands edit a category's allowlist in
 * memory (effective immediately, no reload) and persist the change to that category's
 * JSON file.</p>
 */
public class MobRulesCommands {

    @SubscribeEvent
    public void registerCommands(RegisterCommandsEvent event) {
        // The permission check sits on the root literal, so every subcommand below inherits it.
        LiteralArgumentBuilder<CommandSourceStack> root = Commands.literal("mobrules")
            .requires(source -> source.permissions().hasPermission(Permissions.COMMANDS_MODERATOR));

        root.then(Commands.literal("reload").executes(this::reload));
        root.then(Commands.literal("status").executes(this::status));

        // greedyString takes the rest of the input, so mobId must stay the last argument; edit
        // trims the spaces it may carry.
        root.then(Commands.literal("allow")
            .then(Commands.argument("category", StringArgumentType.word())
                .then(Commands.argument("mobId", StringArgumentType.greedyString())
                    .executes(ctx -> edit(ctx, true)))));
        root.then(Commands.literal("disallow")
            .then(Commands.argument("category", StringArgumentType.word())
                .then(Commands.argument("mobId", StringArgumentType.greedyString())
                    .executes(ctx -> edit(ctx, false)))));

        event.getDispatcher().register(root);
    }

    private int reload(CommandContext<CommandSourceStack> ctx) {
        // Allowlists load first because AllowlistManager.reload creates the config folder, which
        // MobClassifier.load needs to write a missing overrides file.
        AllowlistManager.reload();
        MobClassifier.load();
        // Passing true also reports the action to other operators.
        ctx.getSource().sendSuccess(
            () -> Component.literal("[MobRules] Reloaded allowlists and category overrides."), true);
        return 1;
    }

    private int status(CommandContext<CommandSourceStack> ctx) {
        CommandSourceStack source = ctx.getSource();
        source.sendSuccess(() -> Component.literal("[MobRules] Current controls:"), false);
        reportCategory(source, "Hostile", MobClassifier.Category.HOSTILE, Config.HOSTILE_MOBS_CONTROL.get());
        reportCategory(source, "Farm", MobClassifier.Category.FARM, Config.FARM_ANIMALS_CONTROL.get());
        reportCategory(source, "Aquatic", MobClassifier.Category.AQUATIC, Config.AQUATIC_ANIMALS_CONTROL.get());
        return 1;
    }

    private void reportCategory(CommandSourceStack source, String label, MobClassifier.Category category,
                                Config.SpawnControl control) {
        // SpawnControl.toString lowercases the mode, so with the default farm file this prints "
        // Farm: allowlist (4 allowed)".
        String line = "  " + label + ": " + control;
        if (control == Config.SpawnControl.ALLOWLIST) {
            line += " (" + AllowlistManager.getAllowlist(category).size() + " allowed)";
        }
        // The lambda needs an effectively final copy, because line is reassigned above.
        String finalLine = line;
        source.sendSuccess(() -> Component.literal(finalLine), false);
    }

    /**
     * Tracing "/mobrules allow Farm minecraft:goat": parseCategory yields FARM, tryParse yields
     * minecraft:goat, and addToAllowlist adds it unless already listed. Each failed check returns
     * 0 before anything changes.
     */
    private int edit(CommandContext<CommandSourceStack> ctx, boolean add) {
        CommandSourceStack source = ctx.getSource();
        String categoryName = StringArgumentType.getString(ctx, "category");
        MobClassifier.Category category = parseCategory(categoryName);
        if (category == null) {
            source.sendFailure(Component.literal(
                "[MobRules] Unknown category. Use: hostile, farm, or aquatic."));
            return 0;
        }

        String rawId = StringArgumentType.getString(ctx, "mobId").trim();
        Identifier mobId = Identifier.tryParse(rawId);
        if (mobId == null) {
            source.sendFailure(Component.literal("[MobRules] Invalid mob ID: " + rawId));
            return 0;
        }

        // parseCategory never returns NONE, so false here only means the ID was already present
        // (add) or already absent (remove).
        boolean changed = add
            ? AllowlistManager.addToAllowlist(category, mobId)
            : AllowlistManager.removeFromAllowlist(category, mobId);
        if (!changed) {
            source.sendFailure(Component.literal("[MobRules] " + mobId
                + (add ? " was already in" : " was already absent from") + " the "
                + category.name().toLowerCase(Locale.ROOT) + " allowlist."));
            return 0;
        }

        source.sendSuccess(() -> Component.literal("[MobRules] " + (add ? "Added " : "Removed ") + mobId
            + (add ? " to " : " from ") + category.name().toLowerCase(Locale.ROOT) + " allowlist."), true);
        return 1;
    }

    private MobClassifier.Category parseCategory(String value) {
        // The match ignores case, and any other word, including "none", gives null, so NONE can
        // never be edited.
        return switch (value.toLowerCase(Locale.ROOT)) {
            case "hostile" -> MobClassifier.Category.HOSTILE;
            case "farm" -> MobClassifier.Category.FARM;
            case "aquatic" -> MobClassifier.Category.AQUATIC;
            default -> null;
        };
    }
}
