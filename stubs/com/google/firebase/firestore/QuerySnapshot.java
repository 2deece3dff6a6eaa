/*
 * Stand-in for Firestore's QuerySnapshot (see FirebaseFirestore).
 */
package com.google.firebase.firestore;

import java.util.ArrayList;
import java.util.List;

public class QuerySnapshot {

    private final List<QueryDocumentSnapshot> mDocuments;
    private final List<DocumentChange> mChanges;

    QuerySnapshot(final List<QueryDocumentSnapshot> documents, final List<DocumentChange> changes) {
        mDocuments = documents;
        mChanges = changes;
    }

    public <T> List<T> toObjects(final Class<T> type) {
        final List<T> objects = new ArrayList<>();
        for (QueryDocumentSnapshot document : mDocuments) {
            objects.add(document.toObject(type));
        }
        return objects;
    }

    /** The changes since the listener's previous snapshot. */
    public List<DocumentChange> getDocumentChanges(final MetadataChanges metadataChanges) {
        // Ignores its argument; with no metadata-only changes here, INCLUDE would add nothing.
        return mChanges;
    }
}
