/*
 * Stand-in for the publisher's config server: serves the files of one folder (stubs/config for the
 * start) over HTTP on this machine, at the port that AndroidConfig's URLs name. A path with no file
 * answers 404.
 */
package host;

import com.alveLor.match3.config.AndroidConfig;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.atomic.AtomicInteger;

public class ConfigServer {
    private final HttpServer mServer;
    private final AtomicInteger mRequests = new AtomicInteger();

    public ConfigServer(final Path folder) throws IOException {
        int port = URI.create(AndroidConfig.getInstance().sGameConfig).getPort();
        mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        mServer.createContext("/", exchange -> {
            mRequests.incrementAndGet();
            Path file = folder.resolve(exchange.getRequestURI().getPath().substring(1)).normalize();
            if (file.startsWith(folder) && Files.isRegularFile(file)) {
                byte[] body = Files.readAllBytes(file);
                exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
                exchange.sendResponseHeaders(200, body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            } else {
                exchange.sendResponseHeaders(404, -1);
            }
            exchange.close();
        });
        mServer.start();
    }

    /** How many requests have reached the server so far. */
    public int requests() {
        return mRequests.get();
    }

    public void stop() {
        mServer.stop(0);
    }
}
