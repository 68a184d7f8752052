// Stand-in for the shop's REST API (the v2 endpoints under /wc-api/), which can't be had here.
// JDK only: java stubs/StoreServer.java [port] (run from the project's root; default port 8080).
// Listens on 127.0.0.1 until stopped, serving the categories and products in stubs/*.csv.
// consumer_key and consumer_secret are accepted and not checked.

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StoreServer {

    static final int PAGE_SIZE = 10;

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        List<String[]> categories = read("stubs/categories.csv");
        List<String[]> products = read("stubs/products.csv");
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/wc-api/v2/products", exchange -> {
            String path = exchange.getRequestURI().getPath();
            Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
            if (path.equals("/wc-api/v2/products/categories")) {
                List<String> items = new ArrayList<>();
                for (String[] c : categories) {
                    long count = products.stream().filter(p -> p[4].equals(c[1])).count();
                    items.add("{\"id\":" + c[0] + ",\"name\":" + quote(c[1]) + ",\"count\":" + count + "}");
                }
                send(exchange, 200, "{\"product_categories\":[" + String.join(",", items) + "]}");
            } else if (path.equals("/wc-api/v2/products")) {
                List<String[]> chosen = new ArrayList<>();
                if (query.containsKey("filter[sku]")) {
                    for (String[] p : products) {
                        if (p[1].equals(query.get("filter[sku]"))) chosen.add(p);
                    }
                } else {
                    int page = Integer.parseInt(query.getOrDefault("page", "1"));
                    int from = Math.max(0, (page - 1) * PAGE_SIZE);
                    chosen = products.subList(Math.min(from, products.size()), Math.min(from + PAGE_SIZE, products.size()));
                }
                List<String> items = new ArrayList<>();
                for (String[] p : chosen) {
                    items.add("{\"id\":" + p[0] + ",\"sku\":" + quote(p[1]) + ",\"title\":" + quote(p[2])
                            + ",\"price\":" + quote(p[3]) + ",\"categories\":[" + quote(p[4]) + "]}");
                }
                send(exchange, 200, "{\"products\":[" + String.join(",", items) + "]}");
            } else {
                send(exchange, 404, "{\"errors\":[{\"code\":\"not_found\"}]}");
            }
        });
        server.start();
        System.out.println("Store stand-in on http://127.0.0.1:" + port + "/wc-api/");
    }

    static List<String[]> read(String file) throws IOException {
        List<String> lines = Files.readAllLines(Paths.get(file), StandardCharsets.UTF_8);
        List<String[]> rows = new ArrayList<>();
        for (String line : lines.subList(1, lines.size())) {
            if (!line.isEmpty()) rows.add(line.split(","));
        }
        return rows;
    }

    static Map<String, String> query(String raw) {
        Map<String, String> params = new HashMap<>();
        if (raw == null) return params;
        for (String pair : raw.split("&")) {
            String[] kv = pair.split("=", 2);
            params.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                    kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        return params;
    }

    static String quote(String s) {
        return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    static void send(HttpExchange exchange, int status, String json) throws IOException {
        byte[] body = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
