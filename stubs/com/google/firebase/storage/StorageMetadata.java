/*
 * Stand-in for Cloud Storage's StorageMetadata (see FirebaseStorage).
 */
package com.google.firebase.storage;

public class StorageMetadata {

    private final StorageReference mReference;

    StorageMetadata(final StorageReference reference) {
        mReference = reference;
    }

    public StorageReference getReference() {
        return mReference;
    }
}
