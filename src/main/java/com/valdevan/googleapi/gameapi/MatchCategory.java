/*
 * Sorts turn-based matches into None, My, Completed and Others, each with an int code; fromValue
 * maps a code back to a constant and fromMatch derives one from a match's state.
 */
package com.valdevan.googleapi.gameapi;

import com.google.android.gms.games.multiplayer.turnbased.TurnBasedMatch;

enum MatchCategory {
	None (0), My (1), Completed (2), Others (3);

	private final int value;
	private MatchCategory (int value) {
		this.value = value;
	}

	public int getValue(){
		return this.value;
	}
	
    public static MatchCategory fromValue (int value) {
	    for(MatchCategory val : MatchCategory.values()) {
	        if (val.getValue () == value)
	            return val;
	    }
	    // Codes with no constant, such as 7, fall back to None rather than throwing.
	    return MatchCategory.None;
    }

    public static MatchCategory fromMatch (TurnBasedMatch match) {
    	if (match != null)
    		switch (match.f ()) {
    		case TurnBasedMatch.MATCH_TURN_STATUS_MY_TURN:
    			return My;
    		// Being invited and waiting on another player both count as Others.
    		case TurnBasedMatch.MATCH_TURN_STATUS_INVITED:
    			return Others;
    		case TurnBasedMatch.MATCH_TURN_STATUS_THEIR_TURN:
    			return Others;
    		case TurnBasedMatch.MATCH_TURN_STATUS_COMPLETE:
    			return Completed;
    		}
    	return None;
    }
}
