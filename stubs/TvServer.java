/*
 * Stand-in for the TV server, which is outside the app. Runs with the JDK alone:
 *   java stubs/TvServer.java PORT        (from the project's root; data: stubs/channels.txt)
 *
 * Request: GET /?type=all&page=N            every channel
 *          GET /?type=cat_list&page=N       the categories, each with its channels
 *          GET /?type=cat_tv&cid=ID&page=N  the channels of one category
 * Pages count from 1 and hold PAGE_SIZE items; past the last page the list is empty.
 * Answer:  {"type":"all","page":"1","next":"2","items":[{"name":"…","url":"…"}, …]}
 *          cat_list items: {"cid":"1","name":"News","videos":[{"name":"…","url":"…"}, …]}
 *          "next" is "" on the last page.
 */
package stubs;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class TvServer {

    static final int PAGE_SIZE = 6;

    /** Starts the server on the port (0: a free one) with the data file's categories and channels. */
    public static HttpServer start(int port, Path data) throws IOException {
        Map<String, String> categories = new LinkedHashMap<>();
        List<String[]> channels = new ArrayList<>();
        for (String line : Files.readAllLines(data)) {
            String[] f = line.split("\\|");
            if (line.startsWith("#") || f.length < 2) continue;
            if (f.length == 2) categories.put(f[0], f[1]);
            else channels.add(f);
        }
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", exchange -> {
            Map<String, String> q = query(exchange.getRequestURI().getRawQuery());
            String type = q.getOrDefault("type", "");
            List<String> items = new ArrayList<>();
            if (type.equals("cat_list")) {
                categories.forEach((cid, name) -> items.add("{\"cid\":" + json(cid) + ",\"name\":" + json(name)
                        + ",\"videos\":[" + String.join(",", videos(channels, cid)) + "]}"));
            } else if (type.equals("all") || type.equals("cat_tv")) {
                items.addAll(videos(channels, type.equals("all") ? null : q.getOrDefault("cid", "")));
            }
            int page = Math.max(1, Integer.parseInt(q.getOrDefault("page", "1")));
            int from = Math.min(items.size(), (page - 1) * PAGE_SIZE), to = Math.min(items.size(), from + PAGE_SIZE);
            String body = "{\"type\":" + json(type) + ",\"page\":\"" + page + "\",\"next\":\""
                    + (to < items.size() ? String.valueOf(page + 1) : "") + "\",\"items\":["
                    + String.join(",", items.subList(from, to)) + "]}";
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(type.isEmpty() ? 400 : 200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        return server;
    }

    /** A category's channels as JSON objects; every channel for a null cid. */
    static List<String> videos(List<String[]> channels, String cid) {
        List<String> list = new ArrayList<>();
        for (String[] c : channels) {
            if (cid == null || c[0].equals(cid)) list.add("{\"name\":" + json(c[1]) + ",\"url\":" + json(c[2]) + "}");
        }
        return list;
    }

    static String json(String s) {
        return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    static Map<String, String> query(String raw) {
        Map<String, String> map = new HashMap<>();
        if (raw == null) return map;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) map.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                    URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return map;
    }

    public static void main(String[] args) throws IOException {
        HttpServer server = start(Integer.parseInt(args[0]), Path.of("stubs/channels.txt"));
        System.out.println("TV server stand-in on http://localhost:" + server.getAddress().getPort() + "/");
    }
}
