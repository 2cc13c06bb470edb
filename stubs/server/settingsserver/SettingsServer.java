// Stand-in for the API's settings server, which can't be had here. It serves GET /settings and
// GET /settings/{app_version} as {"data":{"parameters":...}} from the settings JSON files in a
// folder: {app_version}.json where there is one, else settings.json. Without the Basic credentials
// it was started with it answers 401, and 404 on any other path.
// Run: java stubs/server/settingsserver/SettingsServer.java PORT FOLDER USERNAME PASSWORD
package settingsserver;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Base64;

public final class SettingsServer {

    /** Starts serving on 127.0.0.1; port 0 takes a free one. */
    public static HttpServer start(int port, Path folder, String username, String password) throws IOException {
        String expected = "Basic " + Base64.getEncoder()
                .encodeToString((username + ":" + password).getBytes(StandardCharsets.UTF_8));
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            String[] parts = exchange.getRequestURI().getPath().split("/");
            byte[] body = new byte[0];
            int status = 404;
            if (!expected.equals(exchange.getRequestHeaders().getFirst("Authorization"))) {
                status = 401;
            } else if (exchange.getRequestMethod().equals("GET") && (parts.length == 2 || parts.length == 3)
                    && parts[1].equals("settings")) {
                Path file = parts.length == 3 ? folder.resolve(parts[2] + ".json") : null;
                if (file == null || !Files.isRegularFile(file)) {
                    file = folder.resolve("settings.json");
                }
                body = ("{\"data\":{\"parameters\":" + Files.readString(file) + "}}").getBytes(StandardCharsets.UTF_8);
                status = 200;
            }
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        HttpServer server = start(Integer.parseInt(args[0]), Path.of(args[1]), args[2], args[3]);
        System.out.println("Settings server on http://127.0.0.1:" + server.getAddress().getPort() + "/");
    }
}
