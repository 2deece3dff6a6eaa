/*
 * Stand-in for Cloud Firestore (com.google.firebase:firebase-firestore), which no registry here
 * serves and whose server can't be reached: an in-memory document store that lives for the
 * process. Writes apply at once and complete their Task; listeners get the current state when
 * they register and again after each write that changes what they watch, on the main thread.
 */
package com.google.firebase.firestore;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class FirebaseFirestore {

    private static FirebaseFirestore sInstance;

    private final Map<String, Map<String, Object>> mDocuments = new HashMap<>();
    private final List<Runnable> mListeners = new CopyOnWriteArrayList<>();

    public static synchronized FirebaseFirestore getInstance() {
        if (sInstance == null) {
            sInstance = new FirebaseFirestore();
        }
        return sInstance;
    }

    public CollectionReference collection(final String path) {
        return new CollectionReference(this, path);
    }

    public WriteBatch batch() {
        return new WriteBatch(this);
    }

    /** The document's fields, or null when it does not exist. */
    synchronized Map<String, Object> read(final String path) {
        return mDocuments.get(path);
    }

    /** The ids and fields of the documents directly inside the collection. */
    synchronized Map<String, Map<String, Object>> readCollection(final String collectionPath) {
        final Map<String, Map<String, Object>> documents = new HashMap<>();
        for (Map.Entry<String, Map<String, Object>> entry : mDocuments.entrySet()) {
            final int slash = entry.getKey().lastIndexOf('/');
            if (entry.getKey().substring(0, slash).equals(collectionPath)) {
                documents.put(entry.getKey().substring(slash + 1), entry.getValue());
            }
        }
        return documents;
    }

    /** Applies all the writes or, when one can't apply, none of them. */
    Task<Void> commit(final List<WriteBatch.Write> writes) {
        synchronized (this) {
            final Map<String, Map<String, Object>> changed = new HashMap<>();
            for (WriteBatch.Write write : writes) {
                final Map<String, Object> current = changed.containsKey(write.mPath)
                        ? changed.get(write.mPath) : mDocuments.get(write.mPath);
                if (write.mMerge && current == null) {
                    return Tasks.forException(new FirebaseFirestoreException(
                            "NOT_FOUND: No document to update: " + write.mPath));
                }
                changed.put(write.mPath, write.apply(current));
            }
            for (Map.Entry<String, Map<String, Object>> entry : changed.entrySet()) {
                if (entry.getValue() == null) {
                    mDocuments.remove(entry.getKey());
                } else {
                    mDocuments.put(entry.getKey(), entry.getValue());
                }
            }
        }
        for (Runnable listener : mListeners) {
            deliver(listener);
        }
        return Tasks.forResult(null);
    }

    ListenerRegistration listen(final Runnable listener) {
        mListeners.add(listener);
        deliver(listener);
        return () -> mListeners.remove(listener);
    }

    private void deliver(final Runnable listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (mListeners.contains(listener)) {
                listener.run();
            }
        });
    }
}
