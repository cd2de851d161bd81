// Stand-in for Play Games' SnapshotContents.
package com.google.android.gms.games.snapshot;

import java.io.IOException;

public class SnapshotContents {
    private byte[] bytes;

    public SnapshotContents(byte[] bytes) { this.bytes = bytes.clone(); }

    public byte[] readFully() throws IOException { return bytes.clone(); }
    /**
     * This stub always returns true, while Play Games returns false when the write fails.
     */
    public boolean writeBytes(byte[] content) { bytes = content.clone(); return true; }
}
