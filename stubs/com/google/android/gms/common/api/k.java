// Stands in for Google Play services' GoogleApiClient: signs the device's Google account in to the APIs it was built with
// and runs their calls. Answers come on the main thread, as from the services' process.
package com.google.android.gms.common.api;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.android.gms.common.PlayServer;
import com.google.android.gms.common.a_2;

import java.util.ArrayList;
import java.util.HashMap;

public class k {
    /** Sign-in required. */
    static final int SIGN_IN_REQUIRED = 4;

    private final Context context;
    private final m callbacks;
    private final n failedListener;
    private final ArrayList<Api> apis;
    private final boolean defaultAccount;
    private final HashMap<Api, g> clients = new HashMap<>();
    private final Handler main = new Handler(Looper.getMainLooper());
    private boolean connected;
    private String accountName;

    k(l builder) {
        this.context = builder.context;
        this.callbacks = builder.callbacks;
        this.failedListener = builder.failedListener;
        this.apis = new ArrayList<>(builder.apis);
        this.defaultAccount = builder.defaultAccount;
    }

    /** Connects: with the services available and a Google account on the device, the first one signs in. */
    public void a() {
        main.post(new Runnable() {
            @Override
            public void run() {
                connectNow();
            }
        });
    }

    private void connectNow() {
        if (connected) {
            return;
        }
        if (PlayServer.availability != 0) {
            Log.i(PlayServer.TAG, "services unavailable: " + PlayServer.availability);
            failedListener.a(new a_2(PlayServer.availability, null));
            return;
        }
        Account[] accounts = AccountManager.get(context).getAccountsByType(PlayServer.ACCOUNT_TYPE);
        if (!defaultAccount || accounts.length == 0) {
            // The account chooser resolves it; the caller connects again after it.
            Intent chooser = AccountManager.newChooseAccountIntent(null, null, new String[] { PlayServer.ACCOUNT_TYPE },
                null, null, null, null);
            PendingIntent resolution = PendingIntent.getActivity(context, SIGN_IN_REQUIRED, chooser,
                PendingIntent.FLAG_UPDATE_CURRENT);
            Log.i(PlayServer.TAG, "sign-in required");
            failedListener.a(new a_2(SIGN_IN_REQUIRED, resolution));
            return;
        }
        accountName = accounts[0].name;
        Log.i(PlayServer.TAG, accountName + ": signed in");
        connected = true;
        for (Api api : apis) {
            if (api.builder != null) {
                clients.put(api, api.builder.apply(this));
            }
        }
        callbacks.a(com.google.android.gms.games.request.RequestServer.connectionHint(accountName));
    }

    /** Disconnects. */
    public void c() {
        if (connected) {
            Log.i(PlayServer.TAG, accountName + ": disconnected");
        }
        connected = false;
        accountName = null;
        clients.clear();
    }

    /** Connected. */
    public boolean d() {
        return connected;
    }

    /** Runs a call (queued calls run at once here) and returns it as its pending result. */
    public <R extends Result> o<R> a(ApiCall<R> call) {
        // Unlike Play services, which queues calls made before connecting until the client
        // connects, a call made now fails at once.
        run(call);
        return call;
    }

    /** Runs a call and returns it as its pending result. */
    public <R extends Result> o<R> b(ApiCall<R> call) {
        run(call);
        return call;
    }

    private <R extends Result> void run(ApiCall<R> call) {
        if (connected && apis.contains(call.api)) {
            call.a(clients.get(call.api));
        } else {
            // Play services' execute throws IllegalStateException when not connected; here the
            // call gets a failed result instead.
            call.setResult(call.b(new Status(SIGN_IN_REQUIRED, "Not connected to " + call.api)));
        }
    }

    /** The signed-in account's name (the player's id), or null while not connected. */
    public String getAccountName() {
        return accountName;
    }

    /** The client object of a connected API. */
    public g getClient(Api api) {
        g client = clients.get(api);
        if (!connected || client == null) {
            throw new IllegalStateException("GoogleApiClient is not connected to " + api);
        }
        return client;
    }

    public Context getContext() {
        return context;
    }
}
