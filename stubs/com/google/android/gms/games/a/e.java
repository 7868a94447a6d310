// Stands in for Google Play games' Achievements.LoadAchievementsResult.
package com.google.android.gms.games.a;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

public final class e implements Result {
    private final Status status;
    private final b buffer;

    e(Status status, b buffer) {
        this.status = status;
        this.buffer = buffer;
    }

    @Override
    public Status o_() {
        return status;
    }

    /** The achievements. */
    public b b() {
        return buffer;
    }

    /** Releases the result. */
    public void d() {
        buffer.b();
    }
}
