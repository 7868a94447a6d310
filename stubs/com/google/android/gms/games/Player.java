// Stands in for Google Play games' Player: another player as the server shows them (here a request's sender).
package com.google.android.gms.games;

public final class Player {
    private final String id;

    public Player(String id) {
        this.id = id;
    }

    /** The player's id (the name they are known by). */
    public String b() {
        return id;
    }
}
