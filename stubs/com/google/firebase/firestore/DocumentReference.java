/*
 * Stand-in for Firestore's DocumentReference (see FirebaseFirestore).
 */
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;

import java.util.Map;

public class DocumentReference {

    private final FirebaseFirestore mFirestore;
    final String mPath;

    DocumentReference(final FirebaseFirestore firestore, final String path) {
        mFirestore = firestore;
        mPath = path;
    }

    public String getId() {
        return mPath.substring(mPath.lastIndexOf('/') + 1);
    }

    public CollectionReference collection(final String path) {
        return new CollectionReference(mFirestore, mPath + "/" + path);
    }

    /**
     * Accepts only a Map, whereas Firestore's set also takes a plain object to convert.
     */
    public Task<Void> set(final Map<String, Object> data) {
        return mFirestore.batch().set(this, data).commit();
    }

    /** Fails, as Firestore does, when the document does not exist. */
    public Task<Void> update(final String field, final Object value) {
        // The name is kept whole, whereas Firestore reads dots in it as a nested path.
        return mFirestore.batch().update(this, field, value).commit();
    }

    public Task<Void> update(final Map<String, Object> data) {
        return mFirestore.batch().update(this, data).commit();
    }

    public Task<Void> delete() {
        return mFirestore.batch().delete(this).commit();
    }

    public ListenerRegistration addSnapshotListener(final EventListener<DocumentSnapshot> listener) {
        return mFirestore.listen(new Runnable() {
            private boolean mDelivered;
            private Map<String, Object> mLast;

            @Override
            public void run() {
                // A write that changes the document stores a new map, so sameness means unchanged.
                final Map<String, Object> data = mFirestore.read(mPath);
                if (!mDelivered || data != mLast) {
                    mDelivered = true;
                    mLast = data;
                    listener.onEvent(new DocumentSnapshot(getId(), data), null);
                }
            }
        });
    }
}
