// Stand-in for the Fabric client launcher: a class loader that runs every class but the JDK, Mixin,
// ASM, Gson/Guava and this launcher through Mixin's transformer; applies the mixin configs named in
// fabric.mod.json for the client side, then starts the stand-in client through that loader.
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;

import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;

/**
 * Unlike Fabric's loader, LOADER takes every class outside the shared prefixes straight from the
 * system classpath, runs it through MixinService's transformer and defines it itself.
 */
public final class Launcher extends ClassLoader {
    static final Launcher LOADER = new Launcher();
    private static final String[] SHARED = {"java.", "javax.", "jdk.", "sun.", "com.sun.", "org.spongepowered.",
            "org.objectweb.asm.", "com.google.", "standin."};

    static {
        registerAsParallelCapable();
    }

    private Launcher() {
        super("stand-in-client", getSystemClassLoader());
    }

    @Override
    protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
        synchronized (getClassLoadingLock(name)) {
            Class<?> loaded = findLoadedClass(name);
            if (loaded == null) {
                for (String prefix : SHARED) if (name.startsWith(prefix)) return super.loadClass(name, resolve);
                byte[] bytes;
                try {
                    bytes = classBytes(name);
                } catch (IOException e) {
                    throw new ClassNotFoundException(name, e);
                }
                if (bytes == null) return super.loadClass(name, resolve);
                bytes = MixinService.transformer.transformClassBytes(name, name, bytes);
                loaded = defineClass(name, bytes, 0, bytes.length);
            }
            if (resolve) resolveClass(loaded);
            return loaded;
        }
    }

    boolean isLoaded(String name) {
        return findLoadedClass(name) != null;
    }

    static byte[] classBytes(String name) throws IOException {
        try (InputStream in = getSystemResourceAsStream(name.replace('.', '/') + ".class")) {
            return in == null ? null : in.readAllBytes();
        }
    }

    public static void main(String[] args) throws Exception {
        // The game logs both streams as one, so a line another thread prints never splits a printed line.
        System.setErr(System.out);
        MixinBootstrap.init();
        try (InputStreamReader mod = new InputStreamReader(getSystemResourceAsStream("fabric.mod.json"), StandardCharsets.UTF_8)) {
            // Each entry must be a plain string here; Fabric also accepts an object naming a
            // config and its environment, which getAsString rejects with an exception.
            for (JsonElement config : JsonParser.parseReader(mod).getAsJsonObject().getAsJsonArray("mixins")) {
                Mixins.addConfiguration(config.getAsString());
            }
        }
        MixinEnvironment.getDefaultEnvironment().setSide(MixinEnvironment.Side.CLIENT);
        Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
        gotoPhase.setAccessible(true);
        gotoPhase.invoke(null, MixinEnvironment.Phase.INIT);
        gotoPhase.invoke(null, MixinEnvironment.Phase.DEFAULT);
        Thread.currentThread().setContextClassLoader(LOADER);
        Class.forName("net.minecraft.client.main.Main", true, LOADER).getMethod("main", String[].class).invoke(null, (Object) args);
    }
}
