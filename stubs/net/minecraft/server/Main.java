// Stand-in for the game server and its mod loader: loads MobRules as NeoForge does, posts the
// start-up events and runs typed commands as the server console. Not Minecraft's or NeoForge's code.
package net.minecraft.server;

import com.beldanor.mobrules.MobRules;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.fml.loading.FMLPaths;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.entity.living.FinalizeSpawnEvent;
import net.neoforged.neoforge.event.server.ServerStartingEvent;

public final class Main {

    private final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();

    /** Starts a server in {@code gameDir}, with the client's set-up first when {@code client} is set. */
    public Main(Path gameDir, boolean client) {
        FMLPaths.setGameDir(gameDir);
        NeoForge.EVENT_BUS = BusBuilder.builder().build();
        IEventBus modBus = BusBuilder.builder().build();
        new MobRules(modBus, new ModContainer(MobRules.MODID));
        if (client) {
            modBus.post(new FMLClientSetupEvent()).runEnqueuedWork();
        }
        NeoForge.EVENT_BUS.post(new ServerStartingEvent());
        // Takes only an entity id, the whole rest of the line, unlike Minecraft's summon, which
        // also takes a position and NBT.
        dispatcher.register(Commands.literal("summon")
            .then(Commands.argument("entity", StringArgumentType.greedyString()).executes(Main::summon)));
        NeoForge.EVENT_BUS.post(new RegisterCommandsEvent(dispatcher));
    }

    private static int summon(CommandContext<CommandSourceStack> ctx) {
        String id = StringArgumentType.getString(ctx, "entity");
        EntityType<?> type = EntityType.byString(id).orElse(null);
        if (type == null) {
            ctx.getSource().sendFailure(Component.literal("Unknown entity: " + id));
            return 0;
        }
        // Only posts FinalizeSpawnEvent; no entity enters any world, unlike Minecraft's summon.
        if (NeoForge.EVENT_BUS.post(new FinalizeSpawnEvent(new Mob(type))).isSpawnCancelled()) {
            ctx.getSource().sendFailure(Component.literal("Spawn of " + EntityType.getKey(type) + " was cancelled"));
            return 0;
        }
        // Names the id where Minecraft's message uses the mob's display name.
        ctx.getSource().sendSuccess(() -> Component.literal("Summoned new " + EntityType.getKey(type)), true);
        return 1;
    }

    /** Runs one typed line (a leading {@code /} optional) as {@code source}; errors are sent to it. */
    public int execute(String line, CommandSourceStack source) {
        try {
            return dispatcher.execute(line.startsWith("/") ? line.substring(1) : line, source);
        } catch (IllegalArgumentException e) {
            source.sendFailure(Component.literal(e.getMessage()));
            return 0;
        }
    }

    /** Arguments: the game folder (default {@code run}) and {@code --client}; reads commands until {@code stop}. */
    public static void main(String[] args) throws IOException {
        List<String> options = List.of(args);
        Path gameDir = Path.of(options.stream().filter(arg -> !arg.startsWith("--")).findFirst().orElse("run"));
        Main server = new Main(gameDir, options.contains("--client"));
        CommandSourceStack console = new CommandSourceStack(permission -> true, System.out::println);
        System.out.println("Server started in " + gameDir.toAbsolutePath() + "; type commands, or stop");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            line = line.strip();
            if (line.equals("stop") || line.equals("/stop")) {
                break;
            }
            if (!line.isEmpty()) {
                server.execute(line, console);
            }
        }
    }
}
