/*
 * Downloads a player head image over HTTP on a small background pool, registers it as a texture on
 * the client thread and passes the resulting identifier to a callback. Lookups use the lowercased
 * name as key. HEAD_CACHE holds finished identifiers, and PENDING_DOWNLOADS marks names with a
 * download in flight, so a name is not fetched twice while its marker stands. The caller, the
 * download threads and the client thread all share both maps. On any failure the callback receives
 * null.
 */
package dratetro.isa.dev.iltagger.client;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Consumer;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1011;
import net.minecraft.class_1043;
import net.minecraft.class_2960;
import net.minecraft.class_310;

@Environment(EnvType.CLIENT)
public class DynamicTextureManager {
    /**
     * Three daemon threads cap concurrent downloads at three, and as daemons they do not keep the
     * JVM running at shutdown.
     */
    private static final ExecutorService DOWNLOAD_POOL = Executors.newFixedThreadPool(3, r -> {
        Thread t = new Thread(r, "Iltagger-Texture-Downloader");
        t.setDaemon(true);
        return t;
    });

    private static final Map<String, class_2960> HEAD_CACHE = new ConcurrentHashMap<>();
    /**
     * Only the key matters and the value is just a marker; putIfAbsent on this map is the one gate
     * that starts a download.
     */
    private static final Map<String, Boolean> PENDING_DOWNLOADS = new ConcurrentHashMap<>();

    /**
     * The callback runs on the calling thread for a blank name or a cache hit, on the client
     * thread after registration, and on a download thread for HTTP or network failures.
     */
    public static void getPlayerHead(String username, Consumer<class_2960> callback) {
        if (username == null || username.trim().isEmpty()) {
            System.err.println("[Iltagger] Empty username provided");
            callback.accept(null);
            return;
        }

        String lowerName = username.toLowerCase(Locale.ROOT);

        if (HEAD_CACHE.containsKey(lowerName)) {
            System.out.println("[Iltagger] Using cached head for " + username);
            callback.accept(HEAD_CACHE.get(lowerName));
            return;
        }

        // A second request for a name already in flight returns here without invoking its
        // callback; only the first caller is answered.
        if (PENDING_DOWNLOADS.putIfAbsent(lowerName, true) != null) {
            System.out.println("[Iltagger] Already downloading head for " + username);
            return;
        }

        System.out.println("[Iltagger] Starting download for " + username);

        DOWNLOAD_POOL.submit(() -> {
            class_1011 image = null;
            try {
                // Hyphens are dropped only from the request path; the cache key and the texture
                // path keep the lowercased name with its hyphens.
                String cleanUsername = username.replace("-", "");
                
                // The system property iltagger.heads replaces the default base URL, and the name
                // plus a trailing /48 segment are appended to either one.
                URL url = URI.create(System.getProperty("iltagger.heads", "https://api.mcheads.org/head/") + cleanUsername + "/48").toURL();

                System.out.println("[Iltagger] Downloading from: " + url);

                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                conn.setRequestMethod("GET");
                conn.setConnectTimeout(10000);
                conn.setReadTimeout(10000);
                conn.setRequestProperty("User-Agent", "Mozilla/5.0 (Minecraft Mod)");
                conn.setDoInput(true);
                conn.connect();

                int responseCode = conn.getResponseCode();
                System.out.println("[Iltagger] Response code: " + responseCode);

                if (responseCode == HttpURLConnection.HTTP_OK) {
                    try (InputStream in = conn.getInputStream()) {
                        image = class_1011.method_4309(in);
                        System.out.println("[Iltagger] Image downloaded: " + image.method_4307() + "x" + image.method_4323());

                        final class_1011 finalImage = image;
                        // Registration is queued onto the client thread. The cache entry is
                        // written before the finally clears the pending marker, so a later request
                        // finds the cached identifier instead of starting another download.
                        class_310.method_1551().execute(() -> {
                            try {
                                class_2960 id = class_2960.method_60655("iltagger", "heads/" + lowerName);

                                class_1043 texture = new class_1043(
                                        () -> "iltagger_head_" + lowerName,
                                        finalImage
                                );

                                class_310.method_1551().method_1531().method_4616(id, texture);

                                HEAD_CACHE.put(lowerName, id);
                                System.out.println("[Iltagger] Successfully registered texture for " + username);
                                callback.accept(id);

                            } catch (Exception e) {
                                System.err.println("[Iltagger] Failed to register texture: " + e.getMessage());
                                e.printStackTrace();
                                if (finalImage != null) finalImage.close();
                                callback.accept(null);
                            } finally {
                                PENDING_DOWNLOADS.remove(lowerName);
                            }
                        });

                        // The queued task now owns the image, so clearing the local keeps the
                        // outer catch from closing it.
                        image = null;
                    }
                } else {
                    System.err.println("[Iltagger] HTTP " + responseCode + " for " + username);
                    conn.disconnect();
                    // A non-200 status clears the marker, so a later call can try the name again.
                    PENDING_DOWNLOADS.remove(lowerName);
                    callback.accept(null);
                }

            } catch (Exception e) {
                System.err.println("[Iltagger] Download failed for " + username + ": " + e.getMessage());
                e.printStackTrace();
                PENDING_DOWNLOADS.remove(lowerName);
                if (image != null) {
                    try {
                        image.close();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
                callback.accept(null);
            }
        });
    }

    /**
     * This forgets cached identifiers and in-flight markers, so the next request for any name
     * downloads again.
     */
    public static void clearCache() {
        HEAD_CACHE.clear();
        PENDING_DOWNLOADS.clear();
    }
}
