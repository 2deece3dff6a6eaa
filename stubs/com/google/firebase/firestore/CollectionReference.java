/*
 * Stand-in for Firestore's CollectionReference (see FirebaseFirestore).
 */
package com.google.firebase.firestore;

import java.security.SecureRandom;

public class CollectionReference extends Query {

    private static final String ID_CHARACTERS =
            "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
    private static final SecureRandom RANDOM = new SecureRandom();

    CollectionReference(final FirebaseFirestore firestore, final String path) {
        super(firestore, path, null, null);
    }

    /** A new document with a 20-character id made here, so it is known before any write. */
    public DocumentReference document() {
        final StringBuilder id = new StringBuilder();
        for (int i = 0; i < 20; i++) {
            id.append(ID_CHARACTERS.charAt(RANDOM.nextInt(ID_CHARACTERS.length())));
        }
        return document(id.toString());
    }

    public DocumentReference document(final String id) {
        return new DocumentReference(mFirestore, mPath + "/" + id);
    }
}
