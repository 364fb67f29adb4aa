// Stand-in for the app's backend, which cannot be had: a small HTTP server on 127.0.0.1 that
// answers the three requests of RemoteDataInterface from content.json beside this file.
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

public final class BackendServer {
    private final HttpServer server;
    private final JsonObject content;

    /** Starts serving on the given port of 127.0.0.1; 0 takes a free one. */
    public BackendServer(int port) throws IOException {
        try (Reader reader = new InputStreamReader(
                BackendServer.class.getResourceAsStream("content.json"), StandardCharsets.UTF_8)) {
            content = new Gson().fromJson(reader, JsonObject.class);
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/v1/config/", exchange -> answer(exchange, "configurations"));
        server.createContext("/v1/images/", exchange -> answer(exchange, "photosets"));
        server.createContext("/v1/guides/", exchange -> answer(exchange, "guides"));
        server.start();
    }

    /** The endpoint to give the app as backend.url. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    // The last path segment is the key; configurations are keyed by app_id.list_id. The stored
    // order is the default order.
    private void answer(HttpExchange exchange, String section) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String key = path.substring(path.lastIndexOf('/') + 1);
        JsonElement found = content.getAsJsonObject(section).get(key);
        JsonObject body = new JsonObject();
        body.addProperty("status", found != null);
        body.addProperty("error", found != null ? "" : "Nothing found for " + key);
        body.add("data", found);
        byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(found != null ? 200 : 404, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
