/*
 * Starts the program under test as a separate process and drives it with command lines. It checks
 * the echoed output for the /israel usage text and error, the screens that /israel and the modmenu
 * entry open, and the player labels drawn for three saved display layouts. Output comes from a
 * reader thread in StandInClient, so each step waits on a marker line with until before sending
 * more input.
 */
package dratetro.isa.dev.iltagger;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;

class ClientCommandsTest {
    @Test
    void israelCommandsAndModMenuOpenTheirScreens() throws Exception {
        try (StandInClient client = new StandInClient(StandInClient.fresh("commands"), StandInClient.PLAYERS)) {
            client.send("/israel");
            String usage = client.until("result");
            StandInClient.assertContains(usage, "[chat] §eUsage: /israel settings | refresh | <playerName>\n");
            // A bare /israel prints the usage line and then reports a command result of 0.
            assertTrue(usage.endsWith("result 0\n"), usage);
            // An extra word after the player name is not joined to the name; it ends in an
            // incorrect-argument error in chat.
            client.send("/israel a b");
            StandInClient.assertContains(client.until("[chat]"), "[chat] error: Incorrect argument");
            client.send("/israel settings");
            client.until("screen: IL Tagger Settings");
            client.send("/israel Steve");
            client.until("screen: Israel Tiers Profile");
            client.send("modmenu");
            client.until("screen: IL Tagger Settings");
            // The modmenu settings screen was made over the open profile screen, so Done (the row
            // at y 226) goes back to that parent.
            client.send("click 30 226");
            client.until("screen: Israel Tiers Profile");
        }
    }

    @Test
    void nameTagsShowTheTierWhereTheConfigSaysAndPlainNamesWithoutData() throws Exception {
        // Each row holds displayMode, iconTheme and gamemodeSelect, then Steve's expected label
        // lines. LEFT puts icon and rank before the name, RIGHT puts them after it, and BELOW
        // draws the plain name plus a second label at offset -0.28 with the mace rank.
        String[][] cases = {
            {"LEFT", "emerald", "best", "label \"\\uE007 HT3 Steve\" [\"\\uE007\" #FFFFFF] [\" HT3\" #60A5FA] [\" \"] [\"Steve\"] offset 0.00\n"},
            {"RIGHT", "gold", "best", "label \"Steve \\uE027 HT3\" [\"Steve\"] [\" \"] [\"\\uE027\" #FFFFFF] [\" HT3\" #60A5FA] offset 0.00\n"},
            {"BELOW", "neon", "mace", "label \"Steve\" [\"Steve\"] offset 0.00\nlabel \"\\uE032 LT2\" [\"\\uE032\" #FFFFFF] [\" LT2\" #FB923C] offset -0.28\n"},
        };
        for (String[] c : cases) {
            Path dir = StandInClient.fresh("nametags-" + c[0]);
            // The config is written before the client starts, so the client reads it on startup.
            Files.createDirectories(dir.resolve("config"));
            Files.writeString(dir.resolve("config/iltagger_config.json"),
                    "{\"displayMode\": \"" + c[0] + "\", \"iconTheme\": \"" + c[1] + "\", \"gamemodeSelect\": \"" + c[2] + "\"}");
            try (StandInClient client = new StandInClient(dir, StandInClient.PLAYERS)) {
                // Waits for the download so that Steve has tier data before any label is asked
                // for.
                client.until("Tier data updated");
                String tags = client.send("player Steve", "player Nobody").finish();
                // Nobody has no tier data, so every layout gives a plain name label.
                assertEquals(c[3] + "label \"Nobody\" [\"Nobody\"] offset 0.00\n", tags);
            }
        }
    }
}
