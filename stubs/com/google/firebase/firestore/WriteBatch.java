/*
 * Stand-in for Firestore's WriteBatch (see FirebaseFirestore): writes that commit() applies
 * together.
 */
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.firebase.Timestamp;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class WriteBatch {

    private final FirebaseFirestore mFirestore;
    private final List<Write> mWrites = new ArrayList<>();

    WriteBatch(final FirebaseFirestore firestore) {
        mFirestore = firestore;
    }

    public WriteBatch set(final DocumentReference ref, final Map<String, Object> data) {
        mWrites.add(new Write(ref.mPath, data, false));
        return this;
    }

    public WriteBatch update(final DocumentReference ref, final String field, final Object value) {
        return update(ref, Collections.singletonMap(field, value));
    }

    public WriteBatch update(final DocumentReference ref, final Map<String, Object> data) {
        mWrites.add(new Write(ref.mPath, data, true));
        return this;
    }

    /**
     * Package-private here, unlike Firestore's public WriteBatch.delete.
     */
    WriteBatch delete(final DocumentReference ref) {
        mWrites.add(new Write(ref.mPath, null, false));
        return this;
    }

    public Task<Void> commit() {
        // The batch can be committed again and added to afterwards, whereas Firestore throws once
        // it is committed.
        return mFirestore.commit(mWrites);
    }

    /** A set (mMerge false), an update (mMerge true) or a delete (no fields). */
    static final class Write {
        final String mPath;
        final Map<String, Object> mFields;
        final boolean mMerge;

        Write(final String path, final Map<String, Object> fields, final boolean merge) {
            mPath = path;
            mFields = fields;
            mMerge = merge;
        }

        Map<String, Object> apply(final Map<String, Object> current) {
            if (mFields == null) {
                return null;
            }
            final Map<String, Object> result = new LinkedHashMap<>();
            if (mMerge) {
                result.putAll(current);
            }
            for (Map.Entry<String, Object> entry : mFields.entrySet()) {
                final Object value = entry.getValue();
                result.put(entry.getKey(), value instanceof FieldValue
                        ? ((FieldValue) value).apply(result.get(entry.getKey()))
                        : store(value));
            }
            return result;
        }

        /** Stores values as Firestore does: dates as Timestamps, whole numbers as Longs. */
        static Object store(final Object value) {
            if (value instanceof Date) {
                return new Timestamp((Date) value);
            } else if (value instanceof Integer || value instanceof Short || value instanceof Byte) {
                return ((Number) value).longValue();
            } else if (value instanceof Float) {
                return ((Float) value).doubleValue();
            } else if (value instanceof List) {
                final List<Object> list = new ArrayList<>();
                for (Object item : (List<?>) value) {
                    list.add(store(item));
                }
                return list;
            }
            return value;
        }
    }
}
