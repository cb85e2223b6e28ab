/*
 * Runs the program under test in its own JVM, with the game directory as its working directory and
 * its ranking and head URLs pointed at a RankingServer on a free local port. Tests write command
 * lines to its stdin and read its stdout and stderr, merged, one line at a time. A daemon thread
 * moves each output line into a queue and adds the END marker when the stream closes. until and
 * finish poll that queue with a 20-second limit per line, and close ends the process before
 * stopping the server.
 */
package dratetro.isa.dev.iltagger;

import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.stream.Stream;

import standin.RankingServer;

/**
 * The stand-in client started as stubs/run.sh starts it, with its game directory under target/it,
 * against a ranking stand-in on 127.0.0.1 that serves the given players file (500 while it is missing).
 */
final class StandInClient implements AutoCloseable {
    static final Path PLAYERS = Path.of("stubs/players.json");
    /**
     * A separate String instance, so the loops can recognise the marker by identity (!=) even if
     * the program prints the same text.
     */
    private static final String END = new String("end of output");

    private final HttpServer server;
    private final Process process;
    private final PrintWriter in;
    /**
     * Filled by the reader thread and drained by the test thread through poll.
     */
    private final BlockingQueue<String> lines = new LinkedBlockingQueue<>();

    StandInClient(Path dir, Path playersFile) throws IOException {
        // Port 0 lets the system choose a free port, which is then read back to build both URLs.
        server = RankingServer.start(playersFile, 0);
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        // Uses the JVM and classpath of the test run, so the launcher and the code under test
        // match what is being tested.
        process = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
                "-Diltagger.api=" + base + "/api/players", "-Diltagger.heads=" + base + "/head/",
                "-cp", System.getProperty("java.class.path"), "standin.Launcher")
                .directory(dir.toFile()).redirectErrorStream(true).start();
        in = new PrintWriter(new OutputStreamWriter(process.getOutputStream(), StandardCharsets.UTF_8), true);
        Thread reader = new Thread(() -> {
            try (BufferedReader out = new BufferedReader(new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8))) {
                for (String line; (line = out.readLine()) != null; ) lines.add(line);
            } catch (IOException e) {
                // A read failure becomes an output line, so it appears in the message of a failed
                // assertion.
                lines.add(e.toString());
            }
            lines.add(END);
        });
        // A daemon thread cannot keep the test JVM alive if the process output never ends.
        reader.setDaemon(true);
        reader.start();
    }

    /** An empty game directory under target/it. */
    static Path fresh(String name) throws IOException {
        Path dir = Path.of("target/it", name).toAbsolutePath();
        if (Files.exists(dir)) {
            try (Stream<Path> files = Files.walk(dir)) {
                // Reverse order deletes each file before the directory that holds it.
                for (Path file : files.sorted(Comparator.reverseOrder()).toList()) Files.delete(file);
            }
        }
        return Files.createDirectories(dir);
    }

    StandInClient send(String... commands) {
        for (String command : commands) in.println(command);
        return this;
    }

    /** The output from here up to and including the first line that contains text. */
    String until(String text) throws InterruptedException {
        StringBuilder part = new StringBuilder();
        // Stops when 20 seconds pass with no line (poll gives null) or when END arrives, and then
        // the assertion below is thrown.
        for (String line; (line = lines.poll(20, TimeUnit.SECONDS)) != null && line != END; ) {
            part.append(line).append('\n');
            if (line.contains(text)) return part.toString();
        }
        throw new AssertionError("No line with \"" + text + "\" in:\n" + part);
    }

    /** Ends the input and returns the rest of the output. */
    String finish() throws InterruptedException {
        // Closing stdin tells the program that input has ended; the loop then reads until END or a
        // 20-second gap.
        in.close();
        StringBuilder part = new StringBuilder();
        for (String line; (line = lines.poll(20, TimeUnit.SECONDS)) != null && line != END; ) part.append(line).append('\n');
        return part.toString();
    }

    static void assertContains(String output, String... parts) {
        for (String part : parts) {
            if (!output.contains(part)) throw new AssertionError("No \"" + part + "\" in:\n" + output);
        }
    }

    @Override
    public void close() throws InterruptedException {
        // waitFor makes sure the process has exited before the server it calls is stopped.
        process.destroy();
        process.waitFor();
        server.stop(0);
    }
}
