// Stand-in for Play Games' SnapshotsClient: saved games' bytes and descriptions kept by name in the
// GamesStore. One device, one writer: an open never meets a conflict.
package com.google.android.gms.games;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.games.snapshot.*;
import com.google.android.gms.tasks.*;

import java.io.IOException;

public class SnapshotsClient {
    public static final int RESOLUTION_POLICY_MOST_RECENTLY_MODIFIED = 3;
    private final GamesStore store;

    SnapshotsClient(GamesStore store) { this.store = store; }

    /**
     * conflictPolicy is ignored and the result never holds a conflict, unlike Play Games, which
     * can answer with one.
     */
    public Task<DataOrConflict<Snapshot>> open(String name, boolean createIfNotFound, int conflictPolicy) {
        if (!store.snapshots.containsKey(name)) {
            if (!createIfNotFound) return Tasks.forException(new ApiException(GamesStatusCodes.STATUS_SNAPSHOT_NOT_FOUND));
            store.snapshots.put(name, new byte[0]);
        }
        SnapshotMetadata metadata = new SnapshotMetadata(name, store.snapshotDescriptions.get(name));
        return Tasks.forResult(new DataOrConflict<>(new Snapshot(metadata, new SnapshotContents(store.snapshots.get(name)))));
    }

    public Task<SnapshotMetadata> commitAndClose(Snapshot snapshot, SnapshotMetadataChange change) {
        String name = snapshot.getMetadata().getUniqueName();
        try {
            store.snapshots.put(name, snapshot.getSnapshotContents().readFully());
        } catch (IOException e) {
            return Tasks.forException(e);
        }
        if (change.getDescription() != null) store.snapshotDescriptions.put(name, change.getDescription());
        return Tasks.forResult(new SnapshotMetadata(name, store.snapshotDescriptions.get(name)));
    }

    public static class DataOrConflict<T> {
        private final T data;

        public DataOrConflict(T data) { this.data = data; }

        public T getData() { return data; }
    }
}
