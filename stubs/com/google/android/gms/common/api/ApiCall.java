// Stands in for Google Play services' API call (BaseImplementation's call): runs on its API's client object and
// becomes its own pending result.
package com.google.android.gms.common.api;

public abstract class ApiCall<R extends Result> extends o<R> {
    final Api api;

    protected ApiCall(Api api) {
        this.api = api;
    }

    /** Runs the call on the connected API's client object; it sets a result (or b(status)). */
    protected abstract void a(g client);

    /** The failed result for a status. */
    public abstract R b(Status status);
}
