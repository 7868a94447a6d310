/*
 * Maps a match turn-status code from 0 to 3 to its TURN_STATUS_ name; for example, 2 yields
 * TURN_STATUS_THEIR_TURN.
 */
package com.google.android.gms.games.internal.b;

import com.google.android.gms.games.internal.ak;

public final class e {
    public static String a(int turnStatus) {
        String statusName;
        switch (turnStatus) {
            case 0:
                statusName = "TURN_STATUS_INVITED";
                break;
            case 1:
                statusName = "TURN_STATUS_MY_TURN";
                break;
            case 2:
                statusName = "TURN_STATUS_THEIR_TURN";
                break;
            case 3:
                statusName = "TURN_STATUS_COMPLETE";
                break;
            default:
                // Out-of-range codes such as -1 or 4 are logged under tag MatchTurnStatus and
                // answered with TURN_STATUS_UNKNOWN, so this method never throws.
                ak.b("MatchTurnStatus", "Unknown match turn status: " + turnStatus);
                statusName = "TURN_STATUS_UNKNOWN";
                break;
        }
        return statusName;
    }
}
