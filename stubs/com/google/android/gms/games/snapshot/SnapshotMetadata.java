// Stand-in for Play Games' SnapshotMetadata.
package com.google.android.gms.games.snapshot;

public class SnapshotMetadata {
    private final String uniqueName, description;

    public SnapshotMetadata(String uniqueName, String description) {
        this.uniqueName = uniqueName;
        this.description = description;
    }

    public String getUniqueName() { return uniqueName; }
    public String getDescription() { return description; }
}
