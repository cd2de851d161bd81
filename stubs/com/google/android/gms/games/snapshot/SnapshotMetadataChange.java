// Stand-in for Play Games' SnapshotMetadataChange.
package com.google.android.gms.games.snapshot;

import android.graphics.Bitmap;

public class SnapshotMetadataChange {
    private String description;
    private Bitmap coverImage;

    private SnapshotMetadataChange() {}

    public String getDescription() { return description; } // null leaves the description as it was
    public Bitmap getCoverImage() { return coverImage; }

    public static final class Builder {
        private final SnapshotMetadataChange c = new SnapshotMetadataChange();

        public Builder setDescription(String description) { c.description = description; return this; }
        public Builder setCoverImage(Bitmap coverImage) { c.coverImage = coverImage; return this; }
        public SnapshotMetadataChange build() { return c; }
    }
}
