// Stands in for Google Play services' Status: a call's status code (0 ok) and message.
package com.google.android.gms.common.api;

public final class Status implements Result {
    private final int code;
    private final String message;

    public Status(int code) {
        this(code, null);
    }

    public Status(int code, String message) {
        this.code = code;
        this.message = message;
    }

    /** Status code. */
    public int f() {
        return code;
    }

    /** Message, or null. */
    public String c() {
        return message;
    }

    /** Success. */
    public boolean e() {
        // Only 0 succeeds here; Play services also treats negative codes as success.
        return code == 0;
    }

    @Override
    public Status o_() {
        return this;
    }

    @Override
    public String toString() {
        return "Status{code=" + code + (message != null ? ", message=" + message : "") + "}";
    }
}
