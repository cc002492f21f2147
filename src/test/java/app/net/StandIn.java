package app.net;

import android.content.Context;

import com.box.wifihomelib.AppHost;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The stand-in server, stubs/server/StandInServer.java, run as a child process on loopback, and
 * the host's part the server side needs: a clean slate of the app's singletons between tests and
 * the stored user id that nothing in the app writes.
 */
public final class StandIn implements AutoCloseable {

    public final Process process;
    public final String url;
    /** What the stand-in printed, line by line. */
    public final List<String> lines = new ArrayList<>();

    public StandIn() throws IOException {
        String java = Paths.get(System.getProperty("java.home"), "bin", "java").toString();
        process = new ProcessBuilder(java, "stubs/server/StandInServer.java", "0").redirectErrorStream(true).start();
        BufferedReader out = new BufferedReader(new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8));
        String line;
        while ((line = out.readLine()) != null && !line.contains("http://")) {
            lines.add(line);
        }
        if (line == null) {
            process.destroy();
            throw new IOException("the stand-in did not start: " + lines);
        }
        url = line.substring(line.indexOf("http://"));
        Thread reader = new Thread(() -> {
            try {
                for (String next; (next = out.readLine()) != null; ) {
                    synchronized (lines) {
                        lines.add(next);
                    }
                }
            } catch (IOException ignored) {
            }
        });
        reader.setDaemon(true);
        reader.start();
    }

    /**
     * Points the app at the stand-in. LauncherApplication sets the production URL at its start
     * and ApiClient reads it once, so this runs after the start and before the first request.
     */
    public StandIn pointApp() {
        AppHost.serverUrl = url;
        ServerConfig.baseUrl = url;
        ApiClient.instance = null;
        return this;
    }

    /** The events the stand-in recorded, as its JSON array. */
    public String events() throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url + "events").openConnection();
        try (InputStream in = connection.getInputStream()) {
            return new String(readAll(in), StandardCharsets.UTF_8);
        } finally {
            connection.disconnect();
        }
    }

    /** The first printed line that starts with prefix, or null. */
    public String printed(String prefix) {
        synchronized (lines) {
            for (String line : lines) {
                if (line.startsWith(prefix)) {
                    return line;
                }
            }
        }
        return null;
    }

    @Override
    public void close() throws InterruptedException {
        AppHost.serverUrl = "http://127.0.0.1:9/";
        process.destroy();
        process.waitFor();
    }

    /** Stores a user id where PrefsStore reads it, as the host's account would. */
    public static void storeUserId(String userId) {
        AppHost.app().getSharedPreferences("box_wifi_dbwangluoguanliV2", Context.MODE_PRIVATE)
                .edit().putString("userId", userId).commit();
    }

    /** Idles the main looper until done holds, for at most millis. */
    public static boolean await(BooleanSupplier done, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                return false;
            }
            AppHost.settle(100);
        }
        return true;
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
