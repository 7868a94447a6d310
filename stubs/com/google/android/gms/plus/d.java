// Stands in for Google+'s People.LoadPeopleResult: one page of people.
package com.google.android.gms.plus;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.plus.a.b.a_2;
import com.google.android.gms.plus.a.b.k;

import java.util.ArrayList;

public final class d implements Result {
    private final Status status;
    private final k people;
    private final String nextPageToken;

    d(Status status, ArrayList<a_2> people, String nextPageToken) {
        this.status = status;
        this.people = new k(people);
        this.nextPageToken = nextPageToken;
    }

    @Override
    public Status o_() {
        return status;
    }

    /** The page's people. */
    public k p_() {
        return people;
    }

    /** The next page's token, null on the last. */
    public String c() {
        return nextPageToken;
    }

    /** Releases the result. */
    public void d() {
        people.b();
    }
}
