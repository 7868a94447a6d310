// Stands in for the game's own matchmaking (PvP) server that TurnBasedMultiplayerApi.setPvPServerUrl points at:
// a small HTTP server on 127.0.0.1. "?action=set&id=…&level=…" keeps a player's id and level; "?action=get&id=…&level=…"
// answers another known player's id (the nearest level) on the first line, or an empty body. Each is one log line, tag "PvP".
package pvp;

import android.util.Log;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public final class MatchmakingServer {
    private final HttpServer server;
    private final LinkedHashMap<String, Integer> levels = new LinkedHashMap<>();
    private int sets;

    /** Starts on a free port of 127.0.0.1. */
    public MatchmakingServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/pvp", this::handle);
        server.start();
    }

    /** The url to set with setPvPServerUrl. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/pvp";
    }

    /** Another player's device told the server its id and level. */
    public synchronized void add(String id, int level) {
        levels.put(id, level);
    }

    /** The level a player last told, or null. */
    public synchronized Integer level(String id) {
        return levels.get(id);
    }

    /** How many "set" requests came in. */
    public synchronized int sets() {
        return sets;
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        HashMap<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        String action = query.get("action");
        String id = query.get("id");
        int code = 200;
        String body = "";
        try {
            int level = Integer.parseInt(query.get("level"));
            synchronized (this) {
                if ("set".equals(action)) {
                    levels.put(id, level);
                    sets++;
                    Log.i("PvP", "set " + id + " at level " + level);
                } else if ("get".equals(action)) {
                    body = nearest(id, level);
                    Log.i("PvP", "get for " + id + " at level " + level + ": " + body.trim());
                } else {
                    code = 400;
                }
            }
        } catch (NumberFormatException e) {
            code = 400;
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Another known player with the nearest level ("id\n"), or "". */
    private String nearest(String id, int level) {
        String best = null;
        int distance = Integer.MAX_VALUE;
        for (Map.Entry<String, Integer> entry : levels.entrySet()) {
            if (!entry.getKey().equals(id) && Math.abs(entry.getValue() - level) < distance) {
                best = entry.getKey();
                distance = Math.abs(entry.getValue() - level);
            }
        }
        return best == null ? "" : best + "\n";
    }
}
