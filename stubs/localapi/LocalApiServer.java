// Stand-in for the catalog, BBCH data, rating and feedback servers, which can't be had here: one
// small HTTP server on this machine. It answers the catalog routes from the sample data files beside
// it (products by the catalog id in the path) and keeps what the rating and feedback posts carry.
// Start it with main (port as the first argument, 8080 by default) and point the app at it with the
// system properties that main prints.
package localapi;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LocalApiServer {
    private static final Pattern PRODUCTS = Pattern.compile("/api/catalog/(\\d+)/product-bbch");

    private final HttpServer server;
    private final List<String> ratings = Collections.synchronizedList(new ArrayList<>());
    private final List<String> feedbacks = Collections.synchronizedList(new ArrayList<>());

    public LocalApiServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
    }

    public LocalApiServer start() {
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    /** The base URL of this server, e.g. http://127.0.0.1:8080/ */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** The bodies of the rating posts received so far. */
    public List<String> ratings() {
        return new ArrayList<>(ratings);
    }

    /** The bodies of the feedback posts received so far. */
    public List<String> feedbacks() {
        return new ArrayList<>(feedbacks);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String body = read(exchange.getRequestBody());
        if ("POST".equals(exchange.getRequestMethod()) && (path.equals("/ratings") || path.equals("/feedbacks"))) {
            (path.equals("/ratings") ? ratings : feedbacks).add(body);
            answer(exchange, 201, "{}");
            return;
        }
        String file = null;
        Matcher products = PRODUCTS.matcher(path);
        if (path.equals("/api/catalog")) file = "catalogs.json";
        else if (path.equals("/api/culture")) file = "cultures.json";
        else if (path.equals("/api/category")) file = "categories.json";
        else if (path.equals("/bbch-tables.json")) file = "bbch-tables.json";
        else if (products.matches()) file = "products-" + products.group(1) + ".json";
        InputStream data = file == null ? null : LocalApiServer.class.getResourceAsStream(file);
        if (!"GET".equals(exchange.getRequestMethod()) || data == null) {
            answer(exchange, 404, "{\"detail\": \"Not found\"}");
            return;
        }
        answer(exchange, 200, read(data));
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        in.close();
        return out.toString("UTF-8");
    }

    private static void answer(HttpExchange exchange, int code, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    public static void main(String[] args) throws IOException {
        LocalApiServer server = new LocalApiServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080).start();
        String url = server.url();
        System.out.println("Serving on " + url + "; start the app with:");
        System.out.println("  -Dbbch.catalogApiUrl=" + url + " -Dbbch.dataApiUrl=" + url
                + " -Dbbch.ratingApiUrl=" + url + " -Dbbch.feedbackApiUrl=" + url);
    }
}
