// Stand-in for YACL's ConfigClassHandler: one live instance of the config class, loaded from and
// saved to its serializer's file.
package dev.isxander.yacl3.config.v2.api;

import java.util.function.Function;

import net.minecraft.class_2960;

public class ConfigClassHandler<T> {
    private final T instance;
    private ConfigSerializer<T> serializer;

    private ConfigClassHandler(Class<T> configClass) {
        try {
            this.instance = configClass.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Config class needs a no-argument constructor", e);
        }
    }

    public static <T> Builder<T> createBuilder(Class<T> configClass) {
        return new Builder<>(configClass);
    }

    public T instance() {
        return instance;
    }

    public void load() {
        serializer.load();
    }

    public void save() {
        serializer.save();
    }

    public static class Builder<T> {
        private final Class<T> configClass;
        private Function<ConfigClassHandler<T>, ConfigSerializer<T>> serializer;

        private Builder(Class<T> configClass) {
            this.configClass = configClass;
        }

        /** The id names the config; the stand-in needs only the file. */
        public Builder<T> id(class_2960 id) {
            // The id is not stored and nothing checks it here, while YACL's handler keeps the id
            // and exposes it.
            return this;
        }

        public Builder<T> serializer(Function<ConfigClassHandler<T>, ConfigSerializer<T>> serializer) {
            this.serializer = serializer;
            return this;
        }

        public ConfigClassHandler<T> build() {
            ConfigClassHandler<T> handler = new ConfigClassHandler<>(configClass);
            handler.serializer = serializer.apply(handler);
            return handler;
        }
    }
}
