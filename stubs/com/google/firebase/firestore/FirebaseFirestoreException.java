/*
 * Stand-in for Firestore's FirebaseFirestoreException (see FirebaseFirestore).
 */
package com.google.firebase.firestore;

import com.google.firebase.FirebaseException;

public class FirebaseFirestoreException extends FirebaseException {

    FirebaseFirestoreException(final String message) {
        super(message);
    }
}
