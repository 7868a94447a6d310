// Stands in for Google+'s Account (Plus.h): the signed-in account.
package com.google.android.gms.plus;

import com.google.android.gms.common.api.k;

public final class Accounts {
    /** The signed-in account's name, or null while not connected. */
    public String a(k client) {
        return client.getAccountName();
    }
}
