/*
 * Registers the client-side /israel command tree when the client initializes. The settings
 * subcommand opens the config screen, and refresh starts a tier download. A single name argument
 * opens that player's profile screen, and the bare command prints usage.
 */
package dratetro.isa.dev.iltagger.client;

import com.mojang.brigadier.arguments.StringArgumentType;

import dratetro.isa.dev.iltagger.IltaggerConfig;
import dratetro.isa.dev.iltagger.PlayerTierManager;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandManager;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.minecraft.class_2561;
import net.minecraft.class_310;

@Environment(EnvType.CLIENT)
public class IltaggerClient implements ClientModInitializer {
    @Override
    public void onInitializeClient() {
        // Register the /israel client command and its subcommands
        ClientCommandRegistrationCallback.EVENT.register((dispatcher, registryAccess) -> {
            dispatcher.register(
                ClientCommandManager.literal("israel")
                    .then(
                        ClientCommandManager.literal("settings")
                            .executes(context -> {
                                class_310 client = class_310.method_1551();
                                // The screen is opened in a task queued on the client rather than
                                // inline inside the command callback.
                                client.execute(() -> {
                                    client.method_1507(IltaggerConfig.createScreen(null));
                                });
                                return 1;
                            })
                    )
                    .then(ClientCommandManager.literal("refresh")
                        .executes(context -> {
                            context.getSource().sendFeedback(
                                class_2561.method_43470("§aFetching latest tiers...")
                            );
                            // Feedback is sent first, and PlayerTierManager does the download;
                            // nothing here waits for it to finish.
                            PlayerTierManager.triggerManualDownload();
                            return 1;
                        })
                    )
                    .then(
                        ClientCommandManager.argument("name", StringArgumentType.string())
                            .executes(context -> {
                                String name = StringArgumentType.getString(context, "name");
                                class_310 client = class_310.method_1551();
                                client.execute(() -> {
                                    // With a null parent, closing the profile screen leaves no
                                    // screen open.
                                    client.method_1507(new PlayerTierInfoScreen(name, null));
                                });
                                return 1;
                            })
                    )
                    .executes(context -> {
                        context.getSource().sendFeedback(
                            class_2561.method_43470("§eUsage: /israel settings | refresh | <playerName>")
                        );
                        // The bare command returns 0, where each subcommand returns 1.
                        return 0;
                    })
            );
        });
    }
}
