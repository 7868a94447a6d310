// Stands in for Google+'s People (Plus.g): the current person and, page by page, the people the player can see.
package com.google.android.gms.plus;

import com.google.android.gms.common.PlayServer;
import com.google.android.gms.common.api.ApiCall;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.g;
import com.google.android.gms.common.api.k;
import com.google.android.gms.common.api.o;
import com.google.android.gms.plus.a.b.a_2;

import java.util.ArrayList;
import java.util.List;

public final class People {
    /** Loads a page of the people the player can see; a null token asks for the first page. */
    public o<d> a(final k client, final String pageToken) {
        return client.a(new ApiCall<d>(e.c) {
            @Override
            protected void a(g unused) {
                List<String[]> all = PlayServer.people(client.getAccountName());
                int start = pageToken == null ? 0 : Integer.parseInt(pageToken);
                int end = Math.min(all.size(), start + PlayServer.peoplePageSize);
                ArrayList<a_2> page = new ArrayList<>();
                for (String[] person : all.subList(Math.min(start, end), end)) {
                    page.add(new a_2(person[0], person[1], person[2]));
                }
                setResult(new d(new Status(0), page, end < all.size() ? String.valueOf(end) : null));
            }

            @Override
            public d b(Status status) {
                return new d(status, new ArrayList<a_2>(), null);
            }
        });
    }

    /** The signed-in person, or null while not connected. */
    public a_2 a(k client) {
        String account = client.getAccountName();
        return account == null ? null : new a_2(account, account, null);
    }
}
