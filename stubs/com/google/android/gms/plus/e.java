// Stands in for Google+'s Plus entry point: its API, scopes, people and account.
package com.google.android.gms.plus;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.Scope;

public final class e {
    /** The API. */
    public static final Api c = new Api("Plus.API", null);
    /** The login scope. */
    public static final Scope d = new Scope("https://www.googleapis.com/auth/plus.login");
    /** The profile scope. */
    public static final Scope e = new Scope("https://www.googleapis.com/auth/plus.me");
    /** People. */
    public static final People g = new People();
    /** Account. */
    public static final Accounts h = new Accounts();

    private e() {
    }
}
