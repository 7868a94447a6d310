// Stands in for Google Play games' requests server: the gifts and wishes players send each other (kept in memory for
// the process), who hears of them, and the request screens (send, inbox), all played by the host (the start, tests).
package com.google.android.gms.games.request;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.android.gms.common.api.k;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class RequestServer {
    /** Log tag of what reaches the server. */
    public static final String TAG = "Requests";
    /** Outcome for an id that is not a pending, unexpired request to the player. */
    public static final int UPDATE_FAILED = 2001;

    private static final LinkedHashMap<String, GameRequest> requests = new LinkedHashMap<>();
    /** Per player: the requests whose notification opened the game, for the next connection. */
    private static final HashMap<String, List<String>> openedWith = new HashMap<>();
    /** Registered listeners, by client. */
    private static final LinkedHashMap<k, c> listeners = new LinkedHashMap<>();
    private static int lastId;

    private RequestServer() {
    }

    /** Forgets everything. */
    public static synchronized void reset() {
        requests.clear();
        openedWith.clear();
        listeners.clear();
        lastId = 0;
    }

    /** The sender sends the recipient a request of a type (1 gift, 2 wish) with data, expiring at expiresAt (millis); its id. */
    public static String send(String sender, String recipient, int type, byte[] data, long expiresAt) {
        GameRequest request;
        synchronized (RequestServer.class) {
            request = new GameRequest("req" + ++lastId, sender, recipient, type, data.clone(), GameRequest.STATUS_PENDING, expiresAt);
            requests.put(request.id, request);
        }
        Log.i(TAG, sender + " -> " + recipient + ": " + (type == GameRequest.TYPE_GIFT ? "gift " : "wish ") + request.id
            + " [" + new String(data) + "]");
        tell(recipient, request, null);
        return request.id;
    }

    /** Removes a request (dismissed, or gone on another device); its recipient hears of it. */
    public static void remove(String id) {
        GameRequest request;
        synchronized (RequestServer.class) {
            request = requests.remove(id);
        }
        if (request != null) {
            Log.i(TAG, request.recipient + ": removed " + id);
            tell(request.recipient, null, id);
        }
    }

    /** The player opened the game from these requests' notification: the next connection hint carries them. */
    public static synchronized void openApp(String player, String... ids) {
        openedWith.put(player, Arrays.asList(ids));
    }

    /** The hint for the player's next connection: the requests that opened the game, once. */
    public static synchronized Bundle connectionHint(String player) {
        Bundle hint = new Bundle();
        List<String> ids = openedWith.remove(player);
        if (ids != null) {
            hint.putParcelableArrayList(Requests.EXTRA_REQUESTS, received(player, ids));
        }
        return hint;
    }

    /** The player's requests: direction 0 received, 1 sent; types a mask of 1 gift, 2 wish; sort 0 soonest expiry first. */
    public static synchronized ArrayList<GameRequest> requests(String player, int direction, int types, int sort) {
        ArrayList<GameRequest> list = new ArrayList<>();
        for (GameRequest request : requests.values()) {
            if (player.equals(direction == 0 ? request.recipient : request.sender) && (types & request.type) != 0) {
                list.add(request);
            }
        }
        if (sort == 0) {
            Collections.sort(list, new Comparator<GameRequest>() {
                @Override
                public int compare(GameRequest a, GameRequest b) {
                    return Long.compare(a.expiresAt, b.expiresAt);
                }
            });
        }
        return list;
    }

    /** The player accepts a request: 0, or UPDATE_FAILED when it isn't a pending, unexpired request to them. */
    static synchronized int accept(String player, String id) {
        GameRequest request = requests.get(id);
        if (request == null || !player.equals(request.recipient) || request.status != GameRequest.STATUS_PENDING
            || request.expiresAt <= System.currentTimeMillis()) {
            return UPDATE_FAILED;
        }
        requests.put(id, new GameRequest(id, request.sender, player, request.type, request.data, GameRequest.STATUS_ACCEPTED,
            request.expiresAt));
        Log.i(TAG, player + ": accepted " + id);
        return 0;
    }

    /** Registers a client's listener (a new one replaces the client's last). */
    static synchronized void listen(k client, c listener) {
        listeners.put(client, listener);
    }

    /** Tells the player's connected clients (on the main thread) of a received or a removed request. */
    private static synchronized void tell(String player, final GameRequest received, final String removedId) {
        Handler main = new Handler(Looper.getMainLooper());
        for (Map.Entry<k, c> entry : listeners.entrySet()) {
            final c listener = entry.getValue();
            if (entry.getKey().d() && player.equals(entry.getKey().getAccountName())) {
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (received != null) {
                            listener.a(received);
                        } else {
                            listener.a(removedId);
                        }
                    }
                });
            }
        }
    }

    private static ArrayList<GameRequest> received(String player, List<String> ids) {
        ArrayList<GameRequest> list = new ArrayList<>();
        for (String id : ids) {
            GameRequest request = requests.get(id);
            if (request != null && player.equals(request.recipient)) {
                list.add(request);
            }
        }
        return list;
    }

    // The screens, played by the host

    /** The send screen: its player chose these recipients; the screen's request goes to each. */
    public static void sendFromScreen(Intent screen, String... recipients) {
        // A lifetime of -1, which is the library's REQUEST_DEFAULT_LIFETIME_DAYS, gives an expiry
        // one day in the past here rather than the server's default, so accept() refuses the
        // request.
        long expiresAt = System.currentTimeMillis() + screen.getIntExtra(Requests.EXTRA_LIFETIME, 0) * 86400000L;
        for (String recipient : recipients) {
            send(screen.getStringExtra(Requests.EXTRA_PLAYER), recipient, screen.getIntExtra(Requests.EXTRA_TYPE, 0),
                screen.getByteArrayExtra(Requests.EXTRA_DATA), expiresAt);
        }
    }

    /** The inbox screen's result data: its player chose these of the requests they received. */
    public static synchronized Intent inboxResult(Intent inbox, String... ids) {
        return new Intent().putParcelableArrayListExtra(Requests.EXTRA_REQUESTS,
            received(inbox.getStringExtra(Requests.EXTRA_PLAYER), Arrays.asList(ids)));
    }
}
