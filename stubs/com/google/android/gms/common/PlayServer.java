// Stands in for Google's servers behind Google Play services (sign-in, games, Plus): their data, kept in memory for the process.
// The host (the start, tests) sets it up and makes what other players do through these plain calls.
package com.google.android.gms.common;

import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;

public final class PlayServer {
    /** Log tag of what reaches the server. */
    public static final String TAG = "PlayServer";
    /** Package of Google Play services on the device. */
    public static final String PACKAGE = "com.google.android.gms";
    /** Account type whose accounts sign in. */
    public static final String ACCOUNT_TYPE = "com.google";

    /** What the device's Google Play services report: 0 available, 1 missing, 2 out of date, 3 disabled, 9 not authentic. */
    public static int availability = 0;
    /** People per page of a Plus people load. */
    public static int peoplePageSize = 20;

    /** The game's achievements (its configuration): id to total steps, 0 for a standard one. */
    private static final LinkedHashMap<String, Integer> achievements = new LinkedHashMap<>();
    /** Per player: achievement id to current steps. */
    private static final HashMap<String, HashMap<String, Integer>> steps = new HashMap<>();
    /** Per player: unlocked achievement ids. */
    private static final HashMap<String, HashSet<String>> unlocked = new HashMap<>();
    /** Per player: leaderboard id to best score. */
    private static final HashMap<String, HashMap<String, Long>> scores = new HashMap<>();
    /** Per player: the people the player can see, each {id, display name, image url}. */
    private static final HashMap<String, ArrayList<String[]>> people = new HashMap<>();

    private PlayServer() {
    }

    /** Forgets everything. */
    public static void reset() {
        availability = 0;
        peoplePageSize = 20;
        achievements.clear();
        steps.clear();
        unlocked.clear();
        scores.clear();
        people.clear();
    }

    // Achievements

    public static void addAchievement(String id, int totalSteps) {
        achievements.put(id, totalSteps);
    }

    public static List<String> achievementIds() {
        return new ArrayList<>(achievements.keySet());
    }

    /** Total steps of an achievement, 0 for a standard one. */
    public static int totalSteps(String id) {
        Integer total = achievements.get(id);
        return total == null ? 0 : total;
    }

    public static int steps(String player, String id) {
        Integer value = mapOf(steps, player).get(id);
        return value == null ? 0 : value;
    }

    public static boolean isUnlocked(String player, String id) {
        HashSet<String> set = unlocked.get(player);
        return set != null && set.contains(id);
    }

    /** Unlocks a known achievement; false for an unknown one. */
    public static boolean unlock(String player, String id) {
        if (!achievements.containsKey(id)) {
            return false;
        }
        HashSet<String> set = unlocked.get(player);
        if (set == null) {
            set = new HashSet<>();
            unlocked.put(player, set);
        }
        if (set.add(id)) {
            Log.i(TAG, player + ": unlocked " + id);
        }
        return true;
    }

    /** Adds steps to a known incremental achievement (capped at its total, which unlocks it); false otherwise. */
    public static boolean increment(String player, String id, int count) {
        int total = totalSteps(id);
        if (total <= 0 || count <= 0) {
            return false;
        }
        int value = Math.min(total, steps(player, id) + count);
        mapOf(steps, player).put(id, value);
        Log.i(TAG, player + ": " + id + " at " + value + "/" + total);
        if (value == total) {
            unlock(player, id);
        }
        return true;
    }

    // Leaderboards

    /** Keeps the player's best (highest) score on the board. */
    public static void submitScore(String player, String board, long score) {
        // A higher score always wins here; Play games boards may instead be set so a lower score
        // is better.
        Long best = score(player, board);
        if (best == null || score > best) {
            mapOf(scores, player).put(board, score);
            Log.i(TAG, player + ": best score " + score + " on " + board);
        }
    }

    /** The player's best score on the board, or null. */
    public static Long score(String player, String board) {
        return mapOf(scores, player).get(board);
    }

    // Plus

    /** Lets the player see a person. */
    public static void addPerson(String player, String id, String displayName, String imageUrl) {
        ArrayList<String[]> list = people.get(player);
        if (list == null) {
            list = new ArrayList<>();
            people.put(player, list);
        }
        list.add(new String[] { id, displayName, imageUrl });
    }

    /** The people the player can see, each {id, display name, image url}. */
    public static List<String[]> people(String player) {
        ArrayList<String[]> list = people.get(player);
        return list == null ? new ArrayList<String[]>() : new ArrayList<>(list);
    }

    private static <V> HashMap<String, V> mapOf(HashMap<String, HashMap<String, V>> all, String player) {
        HashMap<String, V> map = all.get(player);
        if (map == null) {
            map = new HashMap<>();
            all.put(player, map);
        }
        return map;
    }
}
