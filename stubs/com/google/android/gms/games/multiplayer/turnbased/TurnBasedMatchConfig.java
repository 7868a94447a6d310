// Stands in for Google Play games' TurnBasedMatchConfig: who is invited to a new match, auto-match criteria, variant.
package com.google.android.gms.games.multiplayer.turnbased;

import android.os.Bundle;

import java.util.ArrayList;

public final class TurnBasedMatchConfig {
    private final ArrayList<String> invitedPlayerIds;
    private final Bundle autoMatchCriteria;
    private final int variant;

    private TurnBasedMatchConfig(Builder builder) {
        this.invitedPlayerIds = builder.invitedPlayerIds;
        this.autoMatchCriteria = builder.autoMatchCriteria;
        this.variant = builder.variant;
    }

    /** A builder. */
    public static Builder e() {
        return new Builder();
    }

    public ArrayList<String> getInvitedPlayerIds() {
        return invitedPlayerIds;
    }

    /** Auto-match criteria, or null. */
    public Bundle getAutoMatchCriteria() {
        return autoMatchCriteria;
    }

    public int getVariant() {
        return variant;
    }

    public static final class Builder {
        private final ArrayList<String> invitedPlayerIds = new ArrayList<>();
        private Bundle autoMatchCriteria;
        private int variant = -1;

        /** Invites these players. */
        public Builder a(ArrayList<String> playerIds) {
            if (playerIds != null) {
                invitedPlayerIds.addAll(playerIds);
            }
            return this;
        }

        /** Auto-match criteria (RoomConfig), or null. */
        public Builder a(Bundle criteria) {
            autoMatchCriteria = criteria;
            return this;
        }

        /** Variant, -1 for none. */
        public Builder a(int variant) {
            this.variant = variant;
            return this;
        }

        /** Builds the config. */
        public TurnBasedMatchConfig a() {
            return new TurnBasedMatchConfig(this);
        }
    }
}
