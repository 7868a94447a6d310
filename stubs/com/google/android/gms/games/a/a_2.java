// Stands in for Google Play games' Achievement: one achievement as the server holds it for the player.
package com.google.android.gms.games.a;

public final class a_2 {
    private final String id;
    private final int totalSteps;
    private final int currentSteps;
    private final boolean unlocked;

    a_2(String id, int totalSteps, int currentSteps, boolean unlocked) {
        this.id = id;
        this.totalSteps = totalSteps;
        this.currentSteps = currentSteps;
        this.unlocked = unlocked;
    }

    /** Id. */
    public String a() {
        return id;
    }

    /** Type: 0 standard, 1 incremental. */
    public int b() {
        return totalSteps > 0 ? 1 : 0;
    }

    /** Total steps. */
    public int c() {
        return totalSteps;
    }

    /** State: 0 unlocked, 1 revealed. */
    public int d() {
        // Never hidden (2) here, unlike Play games, where an achievement can stay hidden until
        // revealed.
        return unlocked ? 0 : 1;
    }

    /** Current steps. */
    public int e() {
        return currentSteps;
    }
}
