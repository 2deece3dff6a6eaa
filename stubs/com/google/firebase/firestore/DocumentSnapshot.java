/*
 * Stand-in for Firestore's DocumentSnapshot (see FirebaseFirestore).
 */
package com.google.firebase.firestore;

import java.lang.reflect.Field;
import java.util.Map;

public class DocumentSnapshot {

    private final String mId;
    final Map<String, Object> mData;

    DocumentSnapshot(final String id, final Map<String, Object> data) {
        mId = id;
        mData = data;
    }

    public boolean exists() {
        return mData != null;
    }

    public String getId() {
        return mId;
    }

    /**
     * Fills the public fields of a new T: the @DocumentId field with the id, the others from the
     * fields of the same name (numbers converted to the field's type); null when the document
     * does not exist.
     */
    public <T> T toObject(final Class<T> type) {
        if (mData == null) {
            return null;
        }
        try {
            final T object = type.getDeclaredConstructor().newInstance();
            for (Field field : type.getFields()) {
                final Object value = mData.get(field.getName());
                if (field.isAnnotationPresent(DocumentId.class)) {
                    field.set(object, mId);
                } else if (value instanceof Number && field.getType() == Integer.class) {
                    field.set(object, ((Number) value).intValue());
                } else if (value instanceof Number && field.getType() == Double.class) {
                    field.set(object, ((Number) value).doubleValue());
                } else {
                    field.set(object, value);
                }
            }
            return object;
        } catch (ReflectiveOperationException | IllegalArgumentException e) {
            throw new RuntimeException("Could not deserialize object to " + type.getName(), e);
        }
    }
}
