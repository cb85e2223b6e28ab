/*
 * Checks the tier download and its cache file, player lookups, the refresh rules, and the live
 * single-player lookup with its head texture on the profile screen. Each test has its own game
 * directory. It controls the ranking server through the players file: the server returns HTTP 500
 * while the file is missing, and copying stubs/players.json in makes it serve data. Output is read
 * up to marker lines before each next step.
 */
package dratetro.isa.dev.iltagger;

import static org.junit.jupiter.api.Assertions.assertFalse;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;

class TierDataTest {
    private static final String STEVE_UUID = "0f3c6c4e-5a7b-4b0e-9d8c-1a2b3c4d5e6f";

    @Test
    void downloadFillsTheCacheAndTheNextStartReadsItBack() throws Exception {
        Path dir = StandInClient.fresh("cache");
        try (StandInClient client = new StandInClient(dir, StandInClient.PLAYERS)) {
            client.until("[Iltagger] Tier data updated (4 players)");
            // The download is saved to config/iltagger/players.json.
            StandInClient.assertContains(Files.readString(dir.resolve("config/iltagger/players.json")), "\"mc_username\": \"Kestrel\"");
            // Someone has Steve's UUID and still gets Steve's HT3 label, so the UUID decides the
            // match. sTEVE shows that names match in any case, and the profile takes the UUID
            // without dashes.
            client.send("player Someone " + STEVE_UUID, "player sTEVE", "/israel " + STEVE_UUID.replace("-", ""), "screen");
            StandInClient.assertContains(client.until("Profile:"), "label \"\\uE007 HT3 Someone\"",
                    "label \"\\uE007 HT3 sTEVE\"", "text \"Profile: " + STEVE_UUID.replace("-", "") + "\"");
        }
        // The second server has no file and fails, but Steve's label still comes from the cache
        // written by the first run.
        try (StandInClient client = new StandInClient(dir, dir.resolve("no-such-file.json"))) {
            client.until("[Iltagger] Request failed: HTTP 500");
            StandInClient.assertContains(client.send("player Steve").finish(), "label \"\\uE007 HT3 Steve\"");
        }
    }

    @Test
    void failedDownloadDoesNotCountAndRefreshWithin60SecondsIsSkipped() throws Exception {
        Path dir = StandInClient.fresh("refresh");
        try (StandInClient client = new StandInClient(dir, dir.resolve("players.json"))) {
            client.until("HTTP 500");
            // The settings row at y 194 starts another download, which also fails with HTTP 500.
            client.send("/israel settings", "click 30 194");
            client.until("HTTP 500");
            Files.copy(StandInClient.PLAYERS, dir.resolve("players.json"));
            // Refresh still runs after two failed downloads, so failures do not start the
            // 60-second wait.
            client.send("/israel refresh");
            StandInClient.assertContains(client.until("Tier data updated"), "[chat] §aFetching latest tiers...");
            // A second refresh right after a success must not download again; sleep 500 gives it
            // time to show up if it did.
            assertFalse(client.send("/israel refresh", "sleep 500").finish().contains("Tier data updated"));
        }
    }

    @Test
    void liveLookupFindsUncachedPlayersAndTheProfileShowsTheirHead() throws Exception {
        Path dir = StandInClient.fresh("live");
        try (StandInClient client = new StandInClient(dir, dir.resolve("players.json"))) {
            client.until("HTTP 500");
            // An empty quoted name shows Player Not Found without sending any request.
            client.send("/israel \"\"", "screen");
            String blank = client.until("text \"Close\"");
            StandInClient.assertContains(blank, "text \"Player Not Found\"");
            assertFalse(blank.contains("Request failed"), blank);

            Files.copy(StandInClient.PLAYERS, dir.resolve("players.json"));
            client.send("/israel Steve", "sleep 1000", "screen");
            String profile = client.until("text \"Close\"");
            // A live lookup for Steve does not count as a full tier update.
            assertFalse(profile.contains("Tier data updated"), profile);
            // The head is registered at 48x48 and drawn at 56x56; HT3 is shown bold in its rank
            // colour.
            StandInClient.assertContains(profile, "texture registered iltagger:heads/steve 48x48", "text \"Profile: Steve\"",
                    "texture iltagger:heads/steve at 207,124 size 56x56", "text \"HT3\" [\"HT3\" #60A5FA bold]");

            client.send("/israel Nobody", "sleep 1000", "screen");
            // For an unknown name the server answers 404 and the head callback gets null, so the
            // screen shows Player Not Found.
            StandInClient.assertContains(client.until("text \"Close\""), "Head texture callback received: null",
                    "Request failed: HTTP 404 (http://127.0.0.1:", "text \"Player Not Found\"");
            // Retry looks the player up again; Close closes the screen.
            client.send("click 340 370", "sleep 1000", "click 440 370");
            // Retry sends the username=Nobody request again and plays the click sound before
            // Close.
            StandInClient.assertContains(client.until("screen: none"), "sound minecraft:ui.button.click",
                    "/api/players?username=Nobody)", "Head texture callback received: null");
        }
    }
}
