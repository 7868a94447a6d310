// Stands in for Google+'s Person: id, display name and image (none without an image url).
package com.google.android.gms.plus.a.b;

public final class a_2 {
    private final String id;
    private final String displayName;
    private final Image image;

    public a_2(String id, String displayName, String imageUrl) {
        this.id = id;
        this.displayName = displayName;
        this.image = imageUrl == null ? null : new Image(imageUrl);
    }

    /** Display name. */
    public String n() {
        return displayName;
    }

    /** Id. */
    public String p() {
        return id;
    }

    /** Image, or null when the person has none. */
    public Image q() {
        return image;
    }
}
