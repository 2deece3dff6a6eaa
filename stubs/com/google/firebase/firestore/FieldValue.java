/*
 * Stand-in for Firestore's FieldValue (see FirebaseFirestore): a change that is worked out from
 * the field's current value when the write applies.
 */
package com.google.firebase.firestore;

import com.google.firebase.Timestamp;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public abstract class FieldValue {

    abstract Object apply(Object current);

    private static List<Object> copyOf(final Object current) {
        return current instanceof List ? new ArrayList<>((List<?>) current) : new ArrayList<>();
    }

    /** Adds each element that the array does not hold yet. */
    public static FieldValue arrayUnion(final Object... elements) {
        return new FieldValue() {
            @Override
            Object apply(final Object current) {
                final List<Object> result = copyOf(current);
                for (Object element : elements) {
                    final Object stored = WriteBatch.Write.store(element);
                    if (!result.contains(stored)) {
                        result.add(stored);
                    }
                }
                return result;
            }
        };
    }

    /** Removes every copy of each element. */
    public static FieldValue arrayRemove(final Object... elements) {
        return new FieldValue() {
            @Override
            Object apply(final Object current) {
                final List<Object> result = copyOf(current);
                for (Object element : elements) {
                    result.removeAll(Arrays.asList(WriteBatch.Write.store(element)));
                }
                return result;
            }
        };
    }

    public static FieldValue serverTimestamp() {
        return new FieldValue() {
            @Override
            Object apply(final Object current) {
                return Timestamp.now();
            }
        };
    }
}
