/*
 * Changes settings through the settings screen, then checks that they reach the config file, the
 * name tags, a reopened screen and a second client started on the same directory. Rows are clicked
 * by their y position on the screen.
 */
package dratetro.isa.dev.iltagger;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;

class SettingsTest {
    /**
     * Steve's label with icon and rank after the name, using the fire theme's character.
     */
    private static final String RIGHT_FIRE = "label \"Steve \\uE017 HT3\"";

    @Test
    void savedSettingsReachTheConfigFileAndTheNameTags() throws Exception {
        Path dir = StandInClient.fresh("settings");
        Path config = dir.resolve("config/iltagger_config.json");
        try (StandInClient client = new StandInClient(dir, StandInClient.PLAYERS)) {
            client.until("Tier data updated");
            // Display Position, Icon Theme, Save, Done.
            client.send("/israel settings", "click 30 66", "click 30 50", "click 30 210", "click 30 226");
            client.until("screen: none");
            String saved = Files.readString(config);
            StandInClient.assertContains(saved, "\"displayMode\": \"RIGHT\"", "\"iconTheme\": \"fire\"");
            StandInClient.assertContains(client.send("player Steve").until("label"), RIGHT_FIRE);

            // The reopened screen starts its rows from the saved config, so it shows RIGHT again
            // and not the default.
            client.send("/israel settings", "screen");
            StandInClient.assertContains(client.until("text \"Done\""), "text \"Display Position: RIGHT\" at 20,62",
                    "text \"Target Gamemode: \\uE014 Best\" at 20,94");
            // Changes Display Position and presses Done without pressing Save, so the file must
            // stay byte for byte as saved.
            client.send("click 30 66", "click 30 226");
            client.until("screen: none");
            assertEquals(saved, Files.readString(config));
        }
        // A new process reads the saved config back from the same directory.
        try (StandInClient client = new StandInClient(dir, StandInClient.PLAYERS)) {
            StandInClient.assertContains(client.send("player Steve").finish(), RIGHT_FIRE);
        }
    }
}
