/*
 * Turns a request-type code into its name: 1 gives GIFT and 2 gives WISH. Any other value, such as
 * 7, is logged under tag RequestType and yields UNKNOWN_TYPE instead of failing.
 */
package com.google.android.gms.games.internal.b;

import com.google.android.gms.games.internal.ak;

public final class b {
    public static String a(int requestType) {
        String typeName;
        switch (requestType) {
            case 1:
                typeName = "GIFT";
                break;
            case 2:
                typeName = "WISH";
                break;
            default:
                ak.b("RequestType", "Unknown request type: " + requestType);
                typeName = "UNKNOWN_TYPE";
                break;
        }
        return typeName;
    }
}
