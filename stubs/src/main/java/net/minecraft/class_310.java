// Stand-in for Minecraft's client (class_310): the one client, its task queue run on its own thread,
// the open screen (854x480), the sound and texture managers.
package net.minecraft;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public class class_310 {
    private static final class_310 INSTANCE = new class_310();

    private final BlockingQueue<Runnable> tasks = new LinkedBlockingQueue<>();
    private final class_1144 soundManager = new class_1144();
    private final class_1060 textureManager = new class_1060();
    final class_327 textRenderer = new class_327();
    public class_437 field_1755;

    public static class_310 method_1551() {
        return INSTANCE;
    }

    public void execute(Runnable task) {
        tasks.add(task);
    }

    public void method_1507(class_437 screen) {
        field_1755 = screen;
        if (screen != null) screen.init(this, 854, 480);
        System.out.println("screen: " + (screen == null ? "none" : screen.field_22785.getString()));
    }

    public class_1144 method_1483() {
        return soundManager;
    }

    public class_1060 method_1531() {
        return textureManager;
    }

    /** Runs queued tasks on the calling thread, the client's own, until none is left after waitMillis. */
    public void runTasks(long waitMillis) throws InterruptedException {
        long end = System.currentTimeMillis() + waitMillis;
        for (Runnable task; (task = tasks.poll(Math.max(0, end - System.currentTimeMillis()), TimeUnit.MILLISECONDS)) != null; ) {
            task.run();
        }
    }
}
