// Stands in for Google Play games' Invitations (Games.j): the signed-in player's invitations on the turn-based server.
package com.google.android.gms.games.multiplayer;

import android.content.Intent;

import com.google.android.gms.common.PlayServer;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.g;
import com.google.android.gms.common.api.k;
import com.google.android.gms.common.api.o;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.internal.c_2;

import java.util.ArrayList;

public final class Invitations {
    /** The invitation inbox: its result (501) carries the accepted invitation and its match (see TurnBasedServer.accept). */
    public Intent a(k client) {
        return new Intent("com.google.android.gms.games.SHOW_INVITATIONS").setPackage(PlayServer.PACKAGE)
            .putExtra("com.google.android.gms.games.PLAYER_ID", Games.a(client).getPlayerId());
    }

    /** Registers the invitation listener. */
    public void a(k client, OnInvitationReceivedListener listener) {
        TurnBasedServer.setInvitationListener(Games.a(client).getPlayerId(), listener);
    }

    /** Unregisters the invitation listener. */
    public void b(k client) {
        TurnBasedServer.setInvitationListener(Games.a(client).getPlayerId(), null);
    }

    /** Loads the player's invitations. */
    public o<e> c(k client) {
        return client.a(new com.google.android.gms.games.d<e>() {
            @Override
            protected void a(g gamesClient) {
                ArrayList<Invitation> list = TurnBasedServer.invitations(((c_2) gamesClient).getPlayerId());
                setResult(new e(new Status(0), new InvitationBuffer(list)));
            }

            @Override
            public e b(Status status) {
                return new e(status, new InvitationBuffer(new ArrayList<Invitation>()));
            }
        });
    }
}
