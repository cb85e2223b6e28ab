// Stand-in for YACL's GsonConfigSerializerBuilder: the file path and the JSON5 flag.
package dev.isxander.yacl3.config.v2.api.serializer;

import dev.isxander.yacl3.config.v2.api.ConfigClassHandler;
import dev.isxander.yacl3.config.v2.api.ConfigSerializer;

import java.nio.file.Path;

public class GsonConfigSerializerBuilder<T> {
    private final ConfigClassHandler<T> handler;
    private Path path;
    private boolean json5;

    private GsonConfigSerializerBuilder(ConfigClassHandler<T> handler) {
        this.handler = handler;
    }

    public static <T> GsonConfigSerializerBuilder<T> create(ConfigClassHandler<T> handler) {
        return new GsonConfigSerializerBuilder<>(handler);
    }

    public GsonConfigSerializerBuilder<T> setPath(Path path) {
        this.path = path;
        return this;
    }

    public GsonConfigSerializerBuilder<T> setJson5(boolean json5) {
        this.json5 = json5;
        return this;
    }

    public ConfigSerializer<T> build() {
        // YACL's builder accepts JSON5 and writes the file in that form; here that flag can only
        // fail.
        if (json5) throw new UnsupportedOperationException("The stand-in writes plain JSON only");
        return new ConfigSerializer<>(handler, path);
    }
}
