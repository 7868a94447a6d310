// Stands in for Google Play services' Api: one API an API client connects, with how its client object is built.
package com.google.android.gms.common.api;

import java.util.function.Function;

public final class Api {
    final String name;
    final Function<k, g> builder;

    /** builder makes the API's client object for a connected client, or is null when the API has none. */
    public Api(String name, Function<k, g> builder) {
        this.name = name;
        this.builder = builder;
    }

    @Override
    public String toString() {
        return name;
    }
}
