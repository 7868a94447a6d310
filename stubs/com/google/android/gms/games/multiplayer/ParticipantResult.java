// Stands in for Google Play games' ParticipantResult: one participant's result of a match.
package com.google.android.gms.games.multiplayer;

public final class ParticipantResult {
    public static final int MATCH_RESULT_WIN = 0;
    /**
     * Only win and loss are defined in this stub; Google Play games also defines tie, none,
     * disconnect and disagreed.
     */
    public static final int MATCH_RESULT_LOSS = 1;
    public static final int PLACING_UNINITIALIZED = -1;

    final String participantId;
    final int result;
    final int placing;

    public ParticipantResult(String participantId, int result, int placing) {
        this.participantId = participantId;
        this.result = result;
        this.placing = placing;
    }
}
