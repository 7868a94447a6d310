// Stands in for Google Play games' successful turn-based results (the failed ones are the project's t, u, v, w, x).
package com.google.android.gms.games.multiplayer.turnbased;

import com.google.android.gms.common.api.Status;

public final class MatchResults {
    private static final Status OK = new Status(0);

    private MatchResults() {
    }

    /** A created, updated, finished or left match. */
    public static final class Match implements i, j, l {
        private final TurnBasedMatch match;

        public Match(TurnBasedMatch match) {
            this.match = match;
        }

        @Override
        public Status o_() {
            return OK;
        }

        @Override
        public TurnBasedMatch b() {
            return match;
        }
    }

    /** A cancelled match. */
    public static final class Cancel implements h {
        private final String matchId;

        public Cancel(String matchId) {
            this.matchId = matchId;
        }

        @Override
        public Status o_() {
            return OK;
        }

        @Override
        public String b() {
            return matchId;
        }
    }

    /** Loaded matches. */
    public static final class Load implements k {
        private final LoadMatchesResponse response;

        public Load(LoadMatchesResponse response) {
            this.response = response;
        }

        @Override
        public Status o_() {
            return OK;
        }

        @Override
        public LoadMatchesResponse b() {
            return response;
        }

        @Override
        public void d() {
            response.d();
        }
    }
}
