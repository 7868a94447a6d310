// Stands in for Google Play games' Requests.UpdateRequestsResult: the outcome of accepting requests, per id.
package com.google.android.gms.games.request;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

import java.util.LinkedHashMap;
import java.util.Set;

public final class f implements Result {
    private final Status status;
    private final LinkedHashMap<String, Integer> outcomes;

    f(Status status, LinkedHashMap<String, Integer> outcomes) {
        this.status = status;
        this.outcomes = outcomes;
    }

    @Override
    public Status o_() {
        return status;
    }

    /** The ids that were updated or tried. */
    public Set<String> b() {
        return outcomes.keySet();
    }

    /** One id's outcome: 0 ok, else RequestServer.UPDATE_FAILED. */
    public int a(String requestId) {
        Integer outcome = outcomes.get(requestId);
        return outcome == null ? RequestServer.UPDATE_FAILED : outcome;
    }

    /** Releases the result. */
    public void d() {
        outcomes.clear();
    }
}
