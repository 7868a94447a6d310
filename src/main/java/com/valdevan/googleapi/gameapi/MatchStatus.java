/*
 * Classifies a turn-based match into None, Active, Canceled, Expired, Finished or PlayerQuit, each
 * with an int code; fromValue turns a code back into a constant and fromMatch reads one from a
 * match.
 */
package com.valdevan.googleapi.gameapi;

import com.google.android.gms.games.multiplayer.turnbased.TurnBasedMatch;

enum MatchStatus {
	None (0), Active (1), Canceled (2), Expired (3), Finished (4), PlayerQuit (5);

	private final int value;
	private MatchStatus (int value) {
		this.value = value;
	}

	public int getValue(){
		return this.value;
	}
	
    public static MatchStatus fromValue (int value) {
	    for(MatchStatus val : MatchStatus.values()) {
	        if (val.getValue () == value)
	            return val;
	    }
	    return MatchStatus.None;
    }

    public static MatchStatus fromMatch (TurnBasedMatch match) {
    	if (match != null)
    		switch (match.e ()) {
    		case TurnBasedMatch.MATCH_STATUS_CANCELED:
    			return Canceled;
    		case TurnBasedMatch.MATCH_STATUS_ACTIVE:
    		// Auto-matching falls through and is reported as Active.
    		case TurnBasedMatch.MATCH_STATUS_AUTO_MATCHING:
    			return Active;
    		case TurnBasedMatch.MATCH_STATUS_COMPLETE:
    			return Finished;
    		case TurnBasedMatch.MATCH_STATUS_EXPIRED:
    			return Expired;
    		}
    	// A null match or any status not listed above gives None.
    	return None;
    }
}
