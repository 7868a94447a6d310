// Stands in for Google+'s Person.Image: the person's picture.
package com.google.android.gms.plus.a.b;

public final class Image {
    private final String url;

    public Image(String url) {
        this.url = url;
    }

    /** Url, or null. */
    public String f() {
        return url;
    }
}
