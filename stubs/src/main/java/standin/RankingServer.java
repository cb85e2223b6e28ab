// Stand-in for the ranking web API and the head image service: one HTTP server on 127.0.0.1 that
// serves a players file (the form of the mod's players.json) and a made-up head for each player in it.
// Usage: RankingServer PLAYERS_FILE PORT (port 0 takes a free one).
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import javax.imageio.ImageIO;

public final class RankingServer {
    private RankingServer() {
    }

    public static void main(String[] args) throws IOException {
        HttpServer server = start(Path.of(args[0]), Integer.parseInt(args[1]));
        System.out.println("Ranking stand-in serving " + args[0] + " on http://127.0.0.1:" + server.getAddress().getPort());
    }

    public static HttpServer start(Path playersFile, int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        // GET /api/players, /api/players?username=NAME or /api/players/NAME.
        server.createContext("/api/players", exchange -> {
            String path = exchange.getRequestURI().getPath();
            String query = exchange.getRequestURI().getRawQuery();
            String name = path.startsWith("/api/players/") ? path.substring("/api/players/".length())
                    : query != null && query.startsWith("username=") ? URLDecoder.decode(query.substring(9), StandardCharsets.UTF_8) : null;
            JsonArray matches;
            try {
                matches = players(playersFile, name);
            } catch (Exception e) {
                send(exchange, 500, e.toString().getBytes(StandardCharsets.UTF_8));
                return;
            }
            JsonObject body = new JsonObject();
            body.add("players", matches);
            send(exchange, matches.isEmpty() && name != null ? 404 : 200, body.toString().getBytes(StandardCharsets.UTF_8));
        });
        // GET /head/NAME/48: a 48x48 PNG filled with a colour made from the name, for players in the file.
        server.createContext("/head/", exchange -> {
            String name = exchange.getRequestURI().getPath().split("/")[2];
            boolean known;
            try {
                known = !players(playersFile, name).isEmpty();
            } catch (Exception e) {
                send(exchange, 500, e.toString().getBytes(StandardCharsets.UTF_8));
                return;
            }
            if (!known) {
                send(exchange, 404, new byte[0]);
                return;
            }
            BufferedImage head = new BufferedImage(48, 48, BufferedImage.TYPE_INT_ARGB);
            Graphics2D graphics = head.createGraphics();
            graphics.setColor(new Color(name.toLowerCase().hashCode() & 0xFFFFFF));
            graphics.fillRect(0, 0, 48, 48);
            graphics.dispose();
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(head, "png", png);
            send(exchange, 200, png.toByteArray());
        });
        server.start();
        return server;
    }

    /** The players in the file whose mc_username is name in any case, or all of them when name is null. */
    private static JsonArray players(Path playersFile, String name) throws IOException {
        JsonArray matches = new JsonArray();
        for (JsonElement player : JsonParser.parseString(Files.readString(playersFile)).getAsJsonObject().getAsJsonArray("players")) {
            JsonObject object = player.getAsJsonObject();
            if (name == null || object.has("mc_username") && object.get("mc_username").getAsString().equalsIgnoreCase(name)) {
                matches.add(player);
            }
        }
        return matches;
    }

    private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
        System.out.println("[ranking stand-in] " + exchange.getRequestMethod() + " " + exchange.getRequestURI() + " -> " + status);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
