/*
 * Stand-in for Firestore's Query (see FirebaseFirestore): the documents of one collection, by id
 * or by one field.
 */
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class Query {

    public enum Direction {
        ASCENDING,
        DESCENDING
    }

    final FirebaseFirestore mFirestore;
    final String mPath;
    private final String mOrderField;
    private final Direction mDirection;

    Query(final FirebaseFirestore firestore, final String path, final String orderField,
          final Direction direction) {
        mFirestore = firestore;
        mPath = path;
        mOrderField = orderField;
        mDirection = direction;
    }

    /**
     * Replaces any earlier order, unlike Firestore, which adds this field after the orders already
     * given.
     */
    public Query orderBy(final String field, final Direction direction) {
        return new Query(mFirestore, mPath, field, direction);
    }

    public Task<QuerySnapshot> get() {
        final List<QueryDocumentSnapshot> documents = run();
        return Tasks.forResult(new QuerySnapshot(documents,
                DocumentChange.between(Collections.emptyList(), documents)));
    }

    public ListenerRegistration addSnapshotListener(final MetadataChanges metadataChanges,
                                                    final EventListener<QuerySnapshot> listener) {
        return mFirestore.listen(new Runnable() {
            private List<QueryDocumentSnapshot> mLast;

            @Override
            public void run() {
                final List<QueryDocumentSnapshot> documents = Query.this.run();
                final List<DocumentChange> changes = DocumentChange.between(
                        mLast == null ? Collections.emptyList() : mLast, documents);
                if (mLast == null || !changes.isEmpty()) {
                    mLast = documents;
                    listener.onEvent(new QuerySnapshot(documents, changes), null);
                }
            }
        });
    }

    /**
     * Ordered by id or, with orderBy, by that field; as in Firestore, documents without the field
     * are left out.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private List<QueryDocumentSnapshot> run() {
        final List<QueryDocumentSnapshot> documents = new ArrayList<>();
        for (Map.Entry<String, Map<String, Object>> entry
                : new TreeMap<>(mFirestore.readCollection(mPath)).entrySet()) {
            if (mOrderField == null || entry.getValue().get(mOrderField) != null) {
                documents.add(new QueryDocumentSnapshot(entry.getKey(), entry.getValue()));
            }
        }
        if (mOrderField != null) {
            // A Long against a Double throws here, whereas Firestore compares numbers across
            // types.
            final Comparator<QueryDocumentSnapshot> byField = (a, b) ->
                    ((Comparable) a.mData.get(mOrderField)).compareTo(b.mData.get(mOrderField));
            // Ties keep ascending id even when descending, unlike Firestore, which breaks them by
            // id in that direction.
            documents.sort(mDirection == Direction.DESCENDING ? byField.reversed() : byField);
        }
        return documents;
    }
}
