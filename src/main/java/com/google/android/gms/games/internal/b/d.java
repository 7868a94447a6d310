/*
 * Maps a time-span code to its name: 0, 1 and 2 give DAILY, WEEKLY and ALL_TIME. Unlike the
 * sibling mappers, any other value such as 3 throws IllegalArgumentException rather than returning
 * a fallback.
 */
package com.google.android.gms.games.internal.b;

public final class d {
    public static String a(int span) {
        String spanName;
        switch (span) {
            case 0:
                spanName = "DAILY";
                break;
            case 1:
                spanName = "WEEKLY";
                break;
            case 2:
                spanName = "ALL_TIME";
                break;
            default:
                throw new IllegalArgumentException("Unknown time span " + span);
        }
        return spanName;
    }
}
