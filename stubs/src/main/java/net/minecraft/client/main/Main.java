// Stand-in for the Minecraft client's start: runs the mod's "main" and "client" entrypoints, fires the
// client command registration, then reads console commands (see README) one a line until the input ends.
package net.minecraft.client.main;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.terraformersmc.modmenu.api.ModMenuApi;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_10017;
import net.minecraft.class_11659;
import net.minecraft.class_11909;
import net.minecraft.class_12075;
import net.minecraft.class_1657;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_437;
import net.minecraft.class_4587;
import net.minecraft.class_897;

public class Main {
    public static void main(String[] args) throws Exception {
        FabricLoader loader = FabricLoader.getInstance();
        loader.getEntrypoints("main", ModInitializer.class).forEach(ModInitializer::onInitialize);
        loader.getEntrypoints("client", ClientModInitializer.class).forEach(ClientModInitializer::onInitializeClient);
        CommandDispatcher<FabricClientCommandSource> dispatcher = new CommandDispatcher<>();
        // The registry access passed here is null, while Fabric hands listeners a real one.
        ClientCommandRegistrationCallback.EVENT.invoker().register(dispatcher, null);

        FabricClientCommandSource source = new FabricClientCommandSource();
        class_310 client = class_310.method_1551();
        class_897<class_1657, class_10017> renderer = new class_897<>();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; client.runTasks(0)) {
            String[] words = line.trim().split("\\s+");
            class_437 screen = client.field_1755;
            if (line.startsWith("/")) {
                try {
                    System.out.println("result " + dispatcher.execute(line.substring(1), source));
                } catch (CommandSyntaxException e) {
                    source.sendError(class_2561.method_43470(e.getMessage()));
                }
            } else if (screen == null && words[0].matches("screen|click|esc")) {
                System.out.println("no screen is open");
            } else switch (words[0]) {
                case "screen" -> screen.method_25394(new class_332(), -1, -1, 0f);
                case "click" -> screen.method_25402(new class_11909(Double.parseDouble(words[1]), Double.parseDouble(words[2])), false);
                case "esc" -> screen.method_25419();
                case "player" -> {
                    UUID uuid = words.length > 2 ? UUID.fromString(words[2])
                            : UUID.nameUUIDFromBytes(("OfflinePlayer:" + words[1]).getBytes(StandardCharsets.UTF_8));
                    class_10017 state = new class_10017();
                    renderer.method_62354(new class_1657(words[1], uuid), state, 1f);
                    renderer.method_3926(state, new class_4587(), new class_11659(), new class_12075());
                }
                case "modmenu" -> {
                    for (ModMenuApi api : loader.getEntrypoints("modmenu", ModMenuApi.class)) {
                        // The parent here is whatever screen is open, or null, while Mod Menu
                        // passes its own mod list screen.
                        client.method_1507(api.getModConfigScreenFactory().create(screen));
                    }
                }
                case "sleep" -> client.runTasks(Long.parseLong(words[1]));
                case "" -> { }
                default -> System.out.println("unknown console command: " + line);
            }
        }
    }
}
