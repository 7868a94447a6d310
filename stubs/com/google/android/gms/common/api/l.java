// Stands in for Google Play services' GoogleApiClient.Builder.
package com.google.android.gms.common.api;

import android.content.Context;

import java.util.ArrayList;

public final class l {
    final Context context;
    final m callbacks;
    final n failedListener;
    final ArrayList<Api> apis = new ArrayList<>();
    final ArrayList<Scope> scopes = new ArrayList<>();
    boolean defaultAccount;

    public l(Context context, m callbacks, n failedListener) {
        this.context = context;
        this.callbacks = callbacks;
        this.failedListener = failedListener;
    }

    public l a(Api api) {
        apis.add(api);
        return this;
    }

    public l a(Scope scope) {
        scopes.add(scope);
        return this;
    }

    /** Signs in with the default account (the device's first Google account) instead of asking. */
    public l a() {
        defaultAccount = true;
        return this;
    }

    public k c() {
        // Builds even with no API added; Play services throws then.
        return new k(this);
    }
}
