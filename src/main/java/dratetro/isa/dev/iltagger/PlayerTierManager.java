/*
 * Keeps an in-memory table of player tier records and answers lookups by UUID or username; the
 * table is filled from a local JSON copy and from a ranking web API. init loads the saved file,
 * then schedules a full download that runs at once and every 50 minutes on one daemon thread.
 * Manual refreshes and live single-player fetches are queued on that same thread, so network tasks
 * run one at a time. Each successful full download first rewrites players.json and then rebuilds
 * both lookup maps, while live fetches only add to them. Reads and writes of the maps share the
 * class lock through the synchronized parse and lookup methods, so callers on other threads can
 * read while the worker updates.
 */
package dratetro.isa.dev.iltagger;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

import net.fabricmc.loader.api.FabricLoader;

public class PlayerTierManager {
    /**
     * Base endpoint, which the iltagger.api system property can override. The single-player URLs
     * in tryFetchSinglePlayer are built from it.
     */
    private static final String API_URL = System.getProperty("iltagger.api", "https://ranking-data.example/api/players");
    /**
     * Lives under config/iltagger, so the last good download survives restarts and is loaded
     * before any network reply.
     */
    private static final File PLAYERS_FILE = FabricLoader.getInstance().getConfigDir().resolve("iltagger/players.json").toFile();
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    /**
     * With one worker thread, scheduled, manual and live requests never overlap. The thread is a
     * daemon, so it doesn't keep the JVM running at exit.
     */
    private static final ScheduledExecutorService SCHEDULER = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread thread = new Thread(r, "Iltagger-Update-Thread");
        thread.setDaemon(true);
        return thread;
    });

    /**
     * Throttles full downloads only. lastDownloadMillis starts at 0, so the first call always
     * passes. It is set only after a response that contains a players array, so failed requests
     * don't start the 60-second wait.
     */
    private static final long MIN_DOWNLOAD_INTERVAL_MS = TimeUnit.SECONDS.toMillis(60);
    private static volatile long lastDownloadMillis = 0L;

    /**
     * Keyed by UUID with dashes removed and lower-cased; playersByNameCache is keyed by
     * lower-cased username. Both are plain HashMaps, and every access to them goes through a
     * static synchronized method.
     */
    private static final Map<String, PlayerData> playersCache = new HashMap<>();
    private static final Map<String, PlayerData> playersByNameCache = new HashMap<>();

    /**
     * Order matters here. The file fills the caches on the calling thread before the first
     * download is scheduled, so lookups work before the network answers; the download then
     * replaces those entries.
     */
    public static void init() {
        loadFromLocalFile();
        startScheduler();
    }

    /**
     * An initial delay of 0 starts the first download right away on the worker, not 50 minutes
     * later.
     */
    private static void startScheduler() {
        // Schedule automatic updates every 50 minutes
        SCHEDULER.scheduleAtFixedRate(PlayerTierManager::downloadTiers, 0, 50, TimeUnit.MINUTES);
    }

    /**
     * Queued behind any task already running. The result is discarded, and the 60-second throttle
     * still applies.
     */
    public static void triggerManualDownload() {
        SCHEDULER.submit(PlayerTierManager::downloadTiers);
    }

    /**
     * Looks up one player and calls back on the worker thread with the record or null. A null or
     * blank name calls back at once on the caller's thread. Otherwise the single-player endpoints
     * are tried first, with a full download as the fallback.
     */
    public static void fetchPlayerLive(String name, Consumer<PlayerData> callback) {
        if (name == null || name.trim().isEmpty()) {
            if (callback != null) callback.accept(null);
            return;
        }

        String target = name.trim();

        SCHEDULER.submit(() -> {
            PlayerData result = null;

            try {

                result = tryFetchSinglePlayer(target);

                // downloadTiers may refuse inside the throttle window. The lookup below then reads
                // whatever the caches already hold, which may still find the player.
                if (result == null) {
                    downloadTiers();
                    result = getPlayerData(target);
                }

            } catch (Exception e) {
                // An IOException from the single-player request ends up here and skips the
                // full-download fallback. The callback still runs, with null.
                System.err.println("[Iltagger] Error fetching player '" + target + "': " + e.getMessage());
            }

            if (callback != null) {
                callback.accept(result);
            }
        });
    }

    /**
     * Tries two URL shapes in order. For base .../players and name Steve, that is
     * .../players?username=Steve and then .../players/Steve. A non-200 reply or a missing players
     * array moves on to the next shape, while an IOException goes back to the caller.
     */
    private static PlayerData tryFetchSinglePlayer(String name) throws IOException {
        String encoded = URLEncoder.encode(name, StandardCharsets.UTF_8);

        String[] candidates = new String[] {
                API_URL + (API_URL.contains("?") ? "&" : "?") + "username=" + encoded,
                API_URL + (API_URL.endsWith("/") ? "" : "/") + encoded
        };

        for (String urlStr : candidates) {
            JsonArray players = fetchJsonArray(urlStr);
            if (players != null) {
                // Merges without clearing, so other players' records stay. Every record in the
                // response is added, not only the requested one.
                parseJsonAndPopulate(players, false);
                // The lookup uses the requested name, so a response without that player counts as
                // a miss even though its records were cached.
                PlayerData data = getPlayerData(name);
                if (data != null) return data;
            }
        }

        return null;
    }


    /**
     * Expects {"players": [...]}, the same shape saveToLocalFile writes. A missing file leaves the
     * caches empty, and any read or parse error is printed and ignored.
     */
    private static void loadFromLocalFile() {
        if (!PLAYERS_FILE.exists()) return;
        try (FileReader reader = new FileReader(PLAYERS_FILE)) {
            JsonObject root = GSON.fromJson(reader, JsonObject.class);
            if (root != null && root.has("players")) {
                // Passing true clears both maps first, so the file's contents replace the table
                // rather than add to it.
                parseJsonAndPopulate(root.getAsJsonArray("players"), true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Wraps the downloaded array back into {"players": ...} and overwrites the file, creating the
     * iltagger directory if needed. Failures are printed and don't stop the cache update that
     * follows.
     */
    private static void saveToLocalFile(JsonArray playersArray) {
        try {
            if (!PLAYERS_FILE.getParentFile().exists()) {
                PLAYERS_FILE.getParentFile().mkdirs();
            }
            JsonObject root = new JsonObject();
            root.add("players", playersArray);
            try (FileWriter writer = new FileWriter(PLAYERS_FILE)) {
                GSON.toJson(root, writer);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Turns each array element into a PlayerData and indexes it by normalized UUID and by
     * lower-cased name. clearFirst true replaces the whole table (full download or file load);
     * false merges (live fetch). A later element with the same key overwrites an earlier one.
     * Because the method is synchronized, a lookup never sees the maps half-rebuilt.
     */
    private static synchronized void parseJsonAndPopulate(JsonArray playersArray, boolean clearFirst) {
        if (clearFirst) {
            playersCache.clear();
            playersByNameCache.clear();
        }

        for (JsonElement element : playersArray) {
            try {
                // A malformed element, such as a non-object, throws inside this try and is printed
                // and skipped. The rest of the array is still read.
                JsonObject obj = element.getAsJsonObject();
                PlayerData data = new PlayerData();

                data.id = obj.has("id") ? obj.get("id").getAsString() : "";
                data.mc_username = obj.has("mc_username") ? obj.get("mc_username").getAsString() : "";
                // Normalized the same way getPlayerData normalizes its argument. For example,
                // "AB12-CD34" becomes "ab12cd34", so dashed, undashed and upper-case forms all
                // match.
                data.mc_uuid = obj.has("mc_uuid") ? obj.get("mc_uuid").getAsString().replace("-", "").toLowerCase(Locale.ROOT) : "";
                data.discord_name = obj.has("discord_name") ? obj.get("discord_name").getAsString() : "";
                data.discord_id = obj.has("discord_id") ? obj.get("discord_id").getAsLong() : 0L;
                data.head_url = obj.has("head_url") ? obj.get("head_url").getAsString() : "";
                data.body_url = obj.has("body_url") ? obj.get("body_url").getAsString() : "";
                data.is_booster = obj.has("is_booster") && obj.get("is_booster").getAsBoolean();
                data.total_points = obj.has("total_points") ? obj.get("total_points").getAsInt() : 0;

                data.modes = new HashMap<>();
                if (obj.has("modes")) {
                    JsonObject modesObj = obj.getAsJsonObject("modes");
                    for (Map.Entry<String, JsonElement> entry : modesObj.entrySet()) {
                        // Mode values that are not objects are skipped. Keys are lower-cased, so
                        // "Sword" is stored as "sword".
                        if (entry.getValue().isJsonObject()) {
                            JsonObject mObj = entry.getValue().getAsJsonObject();
                            ModeData mode = new ModeData();
                            mode.current_rank = mObj.has("current_rank") ? mObj.get("current_rank").getAsString() : "";
                            mode.points = mObj.has("points") ? mObj.get("points").getAsInt() : 0;
                            mode.preferred_server = mObj.has("preferred_server") ? mObj.get("preferred_server").getAsString() : "";
                            data.modes.put(entry.getKey().toLowerCase(Locale.ROOT), mode);
                        }
                    }
                }

                // A record without a UUID can be found only by name, and one without a name only
                // by UUID. A record with neither is parsed but not stored.
                if (!data.mc_uuid.isEmpty()) {
                    playersCache.put(data.mc_uuid, data);
                }
                if (!data.mc_username.isEmpty()) {
                    playersByNameCache.put(data.mc_username.toLowerCase(Locale.ROOT), data);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns true only when a players array arrived and was applied. It returns false for a
     * throttled call, a failed request or an exception.
     */
    private static boolean downloadTiers() {
        long now = System.currentTimeMillis();
        if (now - lastDownloadMillis < MIN_DOWNLOAD_INTERVAL_MS) {
            return false;
        }

        try {
            JsonArray playersArray = fetchJsonArray(API_URL);
            if (playersArray == null) return false;

            // The timestamp is taken after the fetch, so the 60 seconds count from when the
            // download completed.
            lastDownloadMillis = System.currentTimeMillis();
            // The file is written before the caches are rebuilt, and the caches are rebuilt even
            // if writing fails.
            saveToLocalFile(playersArray);
            parseJsonAndPopulate(playersArray, true);
            System.out.println("[Iltagger] Tier data updated (" + playersArray.size() + " players)");
            return true;

        } catch (Exception e) {
            System.err.println("[Iltagger] Error downloading tiers: " + e.getMessage());
            return false;
        }
    }

    /**
     * Sends a GET with a 10 s connect timeout and a 15 s read timeout. Non-200 replies are logged
     * and return null, and a 200 body must be a JSON object with a players key, or null is
     * returned. Connection errors are thrown as IOException to the caller.
     */
    private static JsonArray fetchJsonArray(String urlStr) throws IOException {
        URL url = URI.create(urlStr).toURL();
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        conn.setRequestMethod("GET");
        conn.setConnectTimeout(10000);
        conn.setReadTimeout(15000);
        conn.setRequestProperty("User-Agent", "iltagger-minecraft-mod");

        int responseCode = conn.getResponseCode();
        if (responseCode != HttpURLConnection.HTTP_OK) {
            System.err.println("[Iltagger] Request failed: HTTP " + responseCode + " (" + urlStr + ")");
            conn.disconnect();
            return null;
        }

        try (InputStream in = conn.getInputStream();
             BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
            JsonObject responseJson = GSON.fromJson(reader, JsonObject.class);
            if (responseJson == null || !responseJson.has("players")) return null;
            return responseJson.getAsJsonArray("players");
        }
    }

    /**
     * Strips dashes and lower-cases the argument, then tries it as a UUID first and as a username
     * second. For example, "Steve" becomes "steve", misses the UUID map and hits the name map. It
     * shares the class lock with parseJsonAndPopulate.
     */
    public static synchronized PlayerData getPlayerData(String nameOrUuid) {
        if (nameOrUuid == null) return null;

        String clean = nameOrUuid.replace("-", "").toLowerCase(Locale.ROOT);
        PlayerData data = playersCache.get(clean);
        if (data == null) {
            data = playersByNameCache.get(clean);
        }
        return data;
    }

    public static PlayerData getPlayerDataByUuid(UUID uuid) {
        if (uuid == null) return null;
        // UUID.toString gives the dashed lower-case form, which getPlayerData strips to the key
        // used in playersCache.
        return getPlayerData(uuid.toString());
    }

    /**
     * Filled by parseJsonAndPopulate, which sets absent string fields to "" rather than null and
     * always gives a parsed record a non-null modes map.
     */
    public static class PlayerData {
        public String id;
        public String mc_username;
        public String mc_uuid;
        public String discord_name;
        public long discord_id;
        public String head_url;
        public String body_url;
        public boolean is_booster;
        public int total_points;
        public Map<String, ModeData> modes;

        // Get the highest ranking mode based on rank order
        public ModeData getBestMode() {
            if (modes == null || modes.isEmpty()) return null;

            ModeData best = null;
            int bestRankOrder = Integer.MAX_VALUE;

            // Keeps the mode whose current_rank has the smallest RANK_ORDER value and ignores
            // ranks missing from RANK_ORDER. For example, sword at Low Tier 1 (6) and mace at High
            // Tier 4 (4) gives mace. On a tie, the mode seen first in HashMap iteration order
            // wins, and that order is not fixed. The result is null when no mode has a known rank.
            for (ModeData mode : modes.values()) {
                if (mode.current_rank == null || mode.current_rank.isEmpty()) continue;

                // Lower number = better rank order
                Integer order = RANK_ORDER.get(mode.current_rank);
                if (order != null && order < bestRankOrder) {
                    bestRankOrder = order;
                    best = mode;
                }
            }

            return best;
        }

        // Get the mode name of the best ranking mode
        public String getBestModeName() {
            // Uses the same selection as getBestMode but returns the mode's lower-cased map key,
            // or "" when no mode qualifies.
            if (modes == null || modes.isEmpty()) return "";

            String bestName = "";
            int bestRankOrder = Integer.MAX_VALUE;

            for (Map.Entry<String, ModeData> entry : modes.entrySet()) {
                ModeData mode = entry.getValue();
                if (mode.current_rank == null || mode.current_rank.isEmpty()) continue;

                Integer order = RANK_ORDER.get(mode.current_rank);
                if (order != null && order < bestRankOrder) {
                    bestRankOrder = order;
                    bestName = entry.getKey();
                }
            }

            return bestName;
        }

        /**
         * Null when no mode has a rank listed in RANK_ORDER.
         */
        public String getBestRank() {
            ModeData best = getBestMode();
            return best != null ? best.current_rank : null;
        }
    }

    /**
     * One gamemode's entry. current_rank is "" when the API omits it, and getBestMode skips such
     * entries.
     */
    public static class ModeData {
        public String current_rank;
        public int points;
        public String preferred_server;
    }

    /**
     * A lower value is better: High Tier 1 to 5 map to 1–5 and Low Tier 1 to 5 map to 6–10, so
     * every High tier beats every Low tier. Keys must match the API's rank text exactly, including
     * case and spacing.
     */
    public static final Map<String, Integer> RANK_ORDER = new HashMap<>();
    static {
        RANK_ORDER.put("High Tier 1", 1);
        RANK_ORDER.put("High Tier 2", 2);
        RANK_ORDER.put("High Tier 3", 3);
        RANK_ORDER.put("High Tier 4", 4);
        RANK_ORDER.put("High Tier 5", 5);
        RANK_ORDER.put("Low Tier 1", 6);
        RANK_ORDER.put("Low Tier 2", 7);
        RANK_ORDER.put("Low Tier 3", 8);
        RANK_ORDER.put("Low Tier 4", 9);
        RANK_ORDER.put("Low Tier 5", 10);
    }
}
