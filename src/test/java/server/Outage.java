package server;

import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.Map;
import java.util.function.Function;

/** Test helper: while open, a route of the server stand-in drops the connection, as a network error does. */
public final class Outage implements AutoCloseable {
    private final AppServer server;
    private final String path;
    private final Function<JsonObject, Map<String, Object>> served;

    private Outage(AppServer server, String path) {
        this.server = server;
        this.path = path;
        this.served = server.routes.get(path);
        // Until close, every request to this path ends in this exception instead of an answer.
        server.route(path, body -> {
            throw new IllegalStateException("network down: " + path);
        });
    }

    /** Fails the ApiService path (without the leading "/") until closed. */
    public static Outage of(String path) throws IOException {
        return new Outage(AppServer.start(), path);
    }

    @Override
    public void close() {
        // A path that had no route before is removed again rather than given a null handler.
        if (served == null) {
            server.routes.remove(path);
        } else {
            server.route(path, served);
        }
    }
}
