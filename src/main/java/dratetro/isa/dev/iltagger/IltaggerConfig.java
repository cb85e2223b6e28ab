/*
 * Holds the user's three settings (icon theme, display position, target gamemode), stores them as
 * plain JSON through a Gson-backed handler, and builds the settings screen that edits them. The
 * screen keeps no copy of its own: each option binding reads and writes the fields of whatever
 * instance the handler currently holds, and the screen's save action writes that instance back to
 * disk. Iltagger calls load during initialization, so later reads of the instance see the saved
 * values. The gamemode option draws each choice with an icon from TierFormatting, and the refresh
 * button hands work off to PlayerTierManager.
 */
package dratetro.isa.dev.iltagger;

import dev.isxander.yacl3.api.ButtonOption;
import dev.isxander.yacl3.api.ConfigCategory;
import dev.isxander.yacl3.api.LabelOption;
import dev.isxander.yacl3.api.Option;
import dev.isxander.yacl3.api.OptionDescription;
import dev.isxander.yacl3.api.YetAnotherConfigLib;
import dev.isxander.yacl3.api.controller.CyclingListControllerBuilder;
import dev.isxander.yacl3.config.v2.api.ConfigClassHandler;
import dev.isxander.yacl3.config.v2.api.SerialEntry;
import dev.isxander.yacl3.config.v2.api.serializer.GsonConfigSerializerBuilder;

import java.util.Arrays;
import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_437;

@Environment(EnvType.CLIENT)
public class IltaggerConfig {
    public static final ConfigClassHandler<IltaggerConfig> HANDLER = ConfigClassHandler.createBuilder(IltaggerConfig.class)
            .id(class_2960.method_60655("iltagger", "config"))
            .serializer(config -> GsonConfigSerializerBuilder.create(config)
                    .setPath(FabricLoader.getInstance().getConfigDir().resolve("iltagger_config.json"))
                    .setJson5(false)
                    .build())
            .build();

    /**
     * TierFormatting.themeIndex matches this case-insensitively and falls back to index 0
     * (emerald) for null or unknown values, so a hand-edited bad value still renders with the
     * first theme.
     */
    @SerialEntry
    public String iconTheme = "emerald";

    /**
     * Stored as plain text, spelled exactly as in the screen's list: LEFT, RIGHT or BELOW.
     */
    @SerialEntry
    public String displayMode = "LEFT";

    // Store the selected gamemode
    @SerialEntry
    public String gamemodeSelect = "best";

    /**
     * Builds a new screen on each call, with parent as the screen to go back to. Edits go through
     * the bindings into HANDLER.instance(), and the save action writes that instance to the file.
     */
    public static class_437 createScreen(class_437 parent) {
        // The first argument of each binding is the default used when an option is reset. It
        // repeats the matching field initializer, so a reset and a fresh file give the same
        // values.
        return YetAnotherConfigLib.createBuilder()
                .title(class_2561.method_43470("IL Tagger Settings"))
                .save(HANDLER::save)
                .category(ConfigCategory.createBuilder()
                        .name(class_2561.method_43470("Appearance"))
                        .tooltip(class_2561.method_43470("Customize how tier tags look in-game"))
                        .option(Option.<String>createBuilder()
                                .name(class_2561.method_43470("Icon Theme"))
                                .description(OptionDescription.of(class_2561.method_43470("Choose the icon color set for gamemode symbols.\n\n" +
                                        "• emerald (green)\n" +
                                        "• fire (red/orange)\n" +
                                        "• gold (yellow)\n" +
                                        "• neon (pink/cyan)\n" +
                                        "• sunset (orange/purple)\n" +
                                        "• synth (purple/blue)")))
                                .binding("emerald",
                                        () -> HANDLER.instance().iconTheme,
                                        val -> HANDLER.instance().iconTheme = val)
                                .controller(opt -> CyclingListControllerBuilder.create(opt)
                                        .values(Arrays.asList("emerald", "fire", "gold", "neon", "sunset", "synth"))
                                        .formatValue(value -> class_2561.method_43470(capitalize(value.toString())))
                                )
                                .build())
                        .option(Option.<String>createBuilder()
                                .name(class_2561.method_43470("Display Position"))
                                .description(OptionDescription.of(class_2561.method_43470("Where to show tier badges relative to the player's name.\n\n" +
                                        "• LEFT: Before the username\n" +
                                        "• RIGHT: After the username\n" +
                                        "• BELOW: Underneath the nametag")))
                                .binding("LEFT",
                                        () -> HANDLER.instance().displayMode,
                                        val -> HANDLER.instance().displayMode = val)
                                .controller(opt -> CyclingListControllerBuilder.create(opt)
                                        .values(Arrays.asList("LEFT", "RIGHT", "BELOW"))
                                        .formatValue(value -> class_2561.method_43470(value.toString()))
                                )
                                .build())
                        .build())
                // Gamemode selector category
                .category(ConfigCategory.createBuilder()
                        .name(class_2561.method_43470("Gamemode Selection"))
                        .tooltip(class_2561.method_43470("Choose which gamemode to display"))
                        .option(Option.<String>createBuilder()
                                .name(class_2561.method_43470("Target Gamemode"))
                                .description(OptionDescription.of(class_2561.method_43470("Which gamemode's tier to display on nametags.\n\n" +
                                        "• best — Highest rank across all modes\n" +
                                        "• overall — Overall leaderboard rank\n" +
                                        "• sword, crystal, mace, etc. — Specific modes")))
                                .binding("best",
                                        () -> HANDLER.instance().gamemodeSelect,
                                        val -> HANDLER.instance().gamemodeSelect = val)
                                .controller(opt -> CyclingListControllerBuilder.create(opt)
                                        .values(getGamemodeList())
                                        .formatValue(value -> {
                                            // The theme is read each time a value is formatted,
                                            // not once when the screen is built, so the icons
                                            // follow the instance's current iconTheme.
                                            String theme = HANDLER.instance().iconTheme;
                                            // The icon is a computed code point, 0xE001 +
                                            // themeIndex * 16 + iconIndex. For example, sword with
                                            // fire gives 0xE001 + 1*16 + 6 = 0xE017. "best" has no
                                            // case in iconIndex, so it takes the default 3 and
                                            // shows the same icon as overall.
                                            String iconChar = TierFormatting.getIconCharacter(value.toString(), theme);
                                            return class_2561.method_43470(iconChar + " " + capitalize(value.toString()));
                                        })
                                )
                                .build())
                        .build())
                .category(ConfigCategory.createBuilder()
                        .name(class_2561.method_43470("Data Source"))
                        .tooltip(class_2561.method_43470("API endpoint configuration"))
                        .option(LabelOption.create(class_2561.method_43470("API Endpoint: ranking-data.example/api/players\n\n" +
                                "This is hard-coded and cannot be changed.\n" +
                                "Tiers are automatically refreshed every 50 minutes.")))
                        .option(ButtonOption.createBuilder()
                                .name(class_2561.method_43470("Refresh Tiers Now"))
                                .description(OptionDescription.of(class_2561.method_43470("Manually fetch the latest tier data from the API")))
                                .action((screen, opt) -> {
                                    // This only queues the download on the tier manager's worker
                                    // thread, so the screen returns at once. A click within 60
                                    // seconds of the last successful download does nothing because
                                    // of the throttle in downloadTiers.
                                    PlayerTierManager.triggerManualDownload();
                                })
                                .build())
                        .build())
                .build()
                .generateScreen(parent);
    }

    /**
     * List order is the cycling order in the screen. Several entries share an icon: mace and
     * spearmace both map to icon index 1, nethsmp and diasmp to 5, and dia and cart to 8.
     */
    private static List<String> getGamemodeList() {
        return Arrays.asList(
                "best", "overall", "sword", "crystal", "mace", "spearmace", "uhc",
                "axe", "nethpot", "creeper", "nethsmp", "diasmp", "dia", "cart"
        );
    }

    /**
     * Upper-cases only the first character, e.g. "emerald" becomes "Emerald". Null or empty input
     * returns "" so substring never runs on it.
     */
    private static String capitalize(String s) {
        if (s == null || s.isEmpty()) return "";
        return s.substring(0, 1).toUpperCase() + s.substring(1);
    }

    /**
     * Reads the JSON file into the handler's instance and returns that instance.
     * Iltagger.onInitialize calls it once at startup.
     */
    public static IltaggerConfig load() {
        HANDLER.load();
        return HANDLER.instance();
    }

    /**
     * Saves the handler's current instance, which is a different object from this one if this one
     * was created separately.
     */
    public void save() {
        HANDLER.save();
    }
}
