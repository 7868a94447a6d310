// Stands in for Google Play services' Api.Client: a connected API's client object (the games one is games.internal.c_2).
package com.google.android.gms.common.api;

public interface g {
}
