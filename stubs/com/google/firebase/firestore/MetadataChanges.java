/*
 * Stand-in for Firestore's MetadataChanges (see FirebaseFirestore): this store has no pending
 * writes or cache, so no change is ever about metadata alone.
 */
package com.google.firebase.firestore;

public enum MetadataChanges {
    EXCLUDE,
    INCLUDE
}
