package com.obtalor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.obtalor.PaymentSdkV2.PaymentJoy;
import com.obtalor.PaymentSdkV2.model.YSDKActivity;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.Socket;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.Robolectric;

/**
 * Test helpers: the game-service replacement (stubs/server), started once per test JVM on the
 * port the JVM's HTTP proxy setting names, and the game's start of the SDK.
 */
public final class TestService {

    /**
     * Holds only the latest started process; each one has its own shutdown hook.
     */
    private static Process process;

    /** Starts the service unless one is listening; each "key=value" overrides its service.properties. */
    public static synchronized void start(String... settings) throws Exception {
        // The service is reached as the JVM's HTTP proxy, so requests to any host land on it. Both
        // properties must be set, or parseInt throws.
        String host = System.getProperty("http.proxyHost");
        int port = Integer.parseInt(System.getProperty("http.proxyPort"));
        // A running service is reused with the settings it started with, so settings passed now
        // have no effect.
        if (listening(host, port)) {
            return;
        }
        List<String> command = new ArrayList<>(List.of(System.getProperty("java.home") + "/bin/java",
                "stubs/server/GameService.java", "" + port));
        command.addAll(List.of(settings));
        process = new ProcessBuilder(command)
                .redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
        // A final copy for the hook, since a later start overwrites process.
        final Process started = process;
        Runtime.getRuntime().addShutdownHook(new Thread(() -> {
            started.destroy();
            try {
                started.waitFor(5, TimeUnit.SECONDS); // the next test JVM starts its own on this port
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }));
        // Up to 600 × 100 ms = 60 s for the port to open. If it never opens there is no error
        // here, and the first request fails instead.
        for (int i = 0; i < 600 && !listening(host, port); i++) {
            Thread.sleep(100);
        }
    }

    /**
     * True once anything accepts a TCP connection; the socket is closed at once.
     */
    private static boolean listening(String host, int port) {
        try (Socket socket = new Socket(host, port)) {
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /** Launches the game's activity as Android does and starts the SDK as the game's script does. */
    public static YSDKActivity launch() throws Exception {
        start();
        YSDKActivity activity = Robolectric.buildActivity(YSDKActivity.class).setup().get();
        PaymentJoy.onCreate(activity);
        return activity;
    }

    /** Runs the main looper (advancing its clock) until the condition holds, for at most 20 s. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        // Up to 200 rounds of 100 ms looper time plus 100 ms real sleep, about 20 s. A condition
        // that already holds returns without advancing the clock.
        for (int i = 0; i < 200; i++) {
            if (condition.call()) {
                return;
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
        }
        throw new AssertionError("timed out waiting");
    }

    /** The bodies POSTed to that path of the service so far. */
    public static JSONArray received(String path) throws Exception {
        // A GET on the same path returns the bodies the service recorded for it.
        return new JSONArray(request("GET", path, null));
    }

    /** POSTs to the service as another party would (the billing service's notice, say). */
    public static JSONObject post(String path, JSONObject body) throws Exception {
        return new JSONObject(request("POST", path, body.toString()));
    }

    /** The views of that type in the dialog's view tree, in tree order (as a user reads it). */
    public static <T extends View> List<T> views(Dialog dialog, Class<T> type) {
        List<T> found = new ArrayList<>();
        collect(dialog.getWindow().getDecorView(), type, found);
        return found;
    }

    /**
     * Depth first, each parent before its children, children in index order.
     */
    private static <T extends View> void collect(View view, Class<T> type, List<T> found) {
        if (type.isInstance(view)) {
            found.add(type.cast(view));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), type, found);
            }
        }
    }

    private static String request(String method, String path, String body) throws IOException {
        // The host is never resolved: the request goes to the proxy, which is the service.
        HttpURLConnection conn = (HttpURLConnection) new URL("http://service.example" + path).openConnection();
        conn.setRequestMethod(method);
        if (body != null) {
            conn.setDoOutput(true);
            try (OutputStream out = conn.getOutputStream()) {
                out.write(body.getBytes("UTF-8"));
            }
        }
        // HttpURLConnection throws IOException here on an error status, so a failed request fails
        // the test.
        try (InputStream in = conn.getInputStream()) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            in.transferTo(bytes);
            return bytes.toString("UTF-8");
        }
    }
}
