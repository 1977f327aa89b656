/*
 * Stand-in for the camera (a device that the app reaches at 192.168.42.1), not the camera itself:
 * a small HTTP server on 127.0.0.1 that keeps the compensation mode.
 *   GET /api/v1/camera/compensation   answers {"value": <kept>}
 *   PUT /api/v1/camera/compensation   with {"value": x} keeps x, and answers as GET does
 * The app reaches it only through the JVM's proxy setting (-Dhttp.proxyHost=127.0.0.1
 * -Dhttp.proxyPort=<port>), which sends each request here in absolute form.
 * Run by hand: java stubs/camera/CameraStandIn.java [port] (18042 unless given).
 */
package camera;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CameraStandIn {
    private static final Pattern VALUE = Pattern.compile("\"value\"\\s*:\\s*\"([^\"]*)\"");

    private final HttpServer server;
    private volatile String value;

    public CameraStandIn(int port, String value) throws IOException {
        this.value = value;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/api/v1/camera/compensation", this::handle);
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    public String value() {
        return value;
    }

    private void handle(HttpExchange exchange) throws IOException {
        if (exchange.getRequestMethod().equals("PUT")) {
            Matcher matcher = VALUE.matcher(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            if (matcher.find()) {
                value = matcher.group(1);
            }
        }
        byte[] answer = ("{\"value\":\"" + value + "\"}").getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, answer.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(answer);
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 18042;
        new CameraStandIn(port, "auto").start();
        System.out.println("camera stand-in on 127.0.0.1:" + port);
    }
}
