// Stand-in for YACL's config serializer: the @SerialEntry fields as plain JSON, with Gson.
package dev.isxander.yacl3.config.v2.api;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;

public class ConfigSerializer<T> {
    /**
     * This is plain Gson with no type adapters, while YACL's Gson serializer registers adapters
     * for Minecraft types such as Text and Color.
     */
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    private final ConfigClassHandler<T> handler;
    private final Path path;

    public ConfigSerializer(ConfigClassHandler<T> handler, Path path) {
        this.handler = handler;
        this.path = path;
    }

    private List<Field> entries() {
        return Arrays.stream(handler.instance().getClass().getFields())
                .filter(field -> field.isAnnotationPresent(SerialEntry.class)).toList();
    }

    public void save() {
        try {
            JsonObject json = new JsonObject();
            for (Field field : entries()) json.add(field.getName(), GSON.toJsonTree(field.get(handler.instance()), field.getGenericType()));
            Files.createDirectories(path.getParent());
            Files.writeString(path, GSON.toJson(json));
        } catch (Exception e) {
            System.err.println("[YACL] Failed to save " + path + ": " + e);
        }
    }

    /** A missing file keeps the defaults; a malformed one is reported and keeps them too. */
    public void load() {
        if (!Files.exists(path)) return;
        try {
            JsonObject json = JsonParser.parseString(Files.readString(path)).getAsJsonObject();
            for (Field field : entries()) {
                if (json.has(field.getName())) field.set(handler.instance(), GSON.fromJson(json.get(field.getName()), field.getGenericType()));
            }
        } catch (Exception e) {
            System.err.println("[YACL] Failed to load " + path + ", keeping the defaults: " + e);
        }
    }
}
