// Stands in for Google Play games' API call base (Games.BaseGamesApiMethodImpl): a call run on the games client c_2.
package com.google.android.gms.games;

import com.google.android.gms.common.api.ApiCall;
import com.google.android.gms.common.api.Result;

public abstract class d<R extends Result> extends ApiCall<R> {
    protected d() {
        super(Games.c);
    }
}
