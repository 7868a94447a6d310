// Stands in for Google Play games' Requests.LoadRequestsResult: the loaded requests, by type.
package com.google.android.gms.games.request;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

import java.util.ArrayList;

public final class e implements Result {
    private final Status status;
    private final ArrayList<GameRequest> requests;

    e(Status status, ArrayList<GameRequest> requests) {
        this.status = status;
        this.requests = requests;
    }

    @Override
    public Status o_() {
        return status;
    }

    /** The loaded requests of a type (1 gift, 2 wish); never null. */
    public a_2 a(int type) {
        ArrayList<GameRequest> ofType = new ArrayList<>();
        for (GameRequest request : requests) {
            if (request.type == type) {
                ofType.add(request);
            }
        }
        return new a_2(ofType);
    }

    /** Releases the result. */
    public void d() {
        requests.clear();
    }
}
