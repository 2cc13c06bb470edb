package ai.cyrifen.sdk;

import static org.robolectric.Shadows.shadowOf;

import ai.cyrifen.sdk.core.SettingsManager;
import ai.cyrifen.sdk.core.UserActivityTracker;
import ai.cyrifen.sdk.managers.RealmManager;

import android.os.Looper;

import androidx.work.WorkManager;

import com.google.android.gms.location.ActivityRecognition;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.function.Supplier;

/**
 * What the tests share. Robolectric keeps static state from test to test while each test gets a
 * fresh application, so tests clear it first.
 */
public final class TestSupport {

    public static void resetStatics() throws ReflectiveOperationException {
        clear(SettingsManager.class, "settings", "storage");
        clear(UserActivityTracker.class, "storage", "client");
        clear(RealmManager.class, "realmConfiguration");
        clear(WorkManager.class, "instance");
        clear(ActivityRecognition.class, "client");
    }

    public static void clear(Class<?> type, String... fields) throws ReflectiveOperationException {
        for (String name : fields) {
            Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        }
    }

    /** Runs the main looper, where Volley delivers, until the value is there or 10 s have passed. */
    public static <T> T await(Supplier<T> value) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10_000;
        while (value.get() == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return value.get();
    }

    /** Points the SDK's API URL at this server. */
    public static void useApi(HttpServer server) {
        System.setProperty("cyrifen.api.url", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
    }

    /**
     * A server on a free port that answers every request with this status and reply, and keeps
     * the last request's body under "body" and its headers under lower-case names.
     */
    public static HttpServer serve(int status, String reply, Map<String, String> received) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            received.put("body", new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            exchange.getRequestHeaders().forEach((name, values) -> received.put(name.toLowerCase(), values.get(0)));
            byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(status, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        server.start();
        return server;
    }
}
