package server;

import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.function.Function;

/** Test helper: while open, a route of the server stand-in holds its answers back, as a slow network does; closing sends them. */
public final class Hold implements AutoCloseable {
    private final CountDownLatch released = new CountDownLatch(1);
    private final AppServer server;
    private final String path;
    private final Function<JsonObject, Map<String, Object>> served;

    private Hold(AppServer server, String path) {
        this.server = server;
        this.path = path;
        this.served = server.routes.get(path);
        server.route(path, body -> {
            try {
                // Every request to this path waits here on the server's thread until close opens
                // the latch, and all held answers then go out together.
                released.await();
            } catch (InterruptedException e) {
                // Restores the interrupt flag; the request is then answered at once, without
                // waiting for close.
                Thread.currentThread().interrupt();
            }
            return served.apply(body);
        });
    }

    /** Holds the answers of the ApiService path (without the leading "/") until closed. */
    public static Hold of(String path) throws IOException {
        return new Hold(AppServer.start(), path);
    }

    @Override
    public void close() {
        // The original handler is put back first, so requests made after close are answered
        // straight away and never meet the latch.
        server.route(path, served);
        released.countDown();
    }
}
