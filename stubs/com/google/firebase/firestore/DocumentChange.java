/*
 * Stand-in for Firestore's DocumentChange (see FirebaseFirestore).
 */
package com.google.firebase.firestore;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class DocumentChange {

    public enum Type {
        ADDED,
        MODIFIED,
        REMOVED
    }

    private final Type mType;
    private final QueryDocumentSnapshot mDocument;
    private final int mOldIndex;
    private final int mNewIndex;

    private DocumentChange(final Type type, final QueryDocumentSnapshot document,
                           final int oldIndex, final int newIndex) {
        mType = type;
        mDocument = document;
        mOldIndex = oldIndex;
        mNewIndex = newIndex;
    }

    public Type getType() {
        return mType;
    }

    public QueryDocumentSnapshot getDocument() {
        return mDocument;
    }

    public int getOldIndex() {
        return mOldIndex;
    }

    public int getNewIndex() {
        return mNewIndex;
    }

    /**
     * The changes that turn one result into the next, each index counted as if the changes before
     * it were applied: removals first, then additions and moves in the new order.
     */
    static List<DocumentChange> between(final List<QueryDocumentSnapshot> before,
                                        final List<QueryDocumentSnapshot> after) {
        final List<DocumentChange> changes = new ArrayList<>();
        final List<QueryDocumentSnapshot> current = new ArrayList<>(before);
        final Set<String> afterIds = new HashSet<>();
        for (QueryDocumentSnapshot document : after) {
            afterIds.add(document.getId());
        }
        for (int i = 0; i < current.size(); ) {
            if (afterIds.contains(current.get(i).getId())) {
                i++;
            } else {
                changes.add(new DocumentChange(Type.REMOVED, current.remove(i), i, -1));
            }
        }
        for (int i = 0; i < after.size(); i++) {
            final QueryDocumentSnapshot document = after.get(i);
            int j = i;
            while (j < current.size() && !current.get(j).getId().equals(document.getId())) {
                j++;
            }
            if (j == current.size()) {
                current.add(i, document);
                changes.add(new DocumentChange(Type.ADDED, document, -1, i));
            } else if (j != i || current.get(j).mData != document.mData) {
                current.remove(j);
                current.add(i, document);
                changes.add(new DocumentChange(Type.MODIFIED, document, j, i));
            }
        }
        return changes;
    }
}
