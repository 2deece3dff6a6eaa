/*
 * Stand-in for Cloud Storage's UploadTask (see FirebaseStorage): only its snapshot is used, as
 * the result of putFile's Task.
 */
package com.google.firebase.storage;

public class UploadTask {

    private UploadTask() {
    }

    public static class TaskSnapshot {

        private final StorageMetadata mMetadata;

        TaskSnapshot(final StorageMetadata metadata) {
            mMetadata = metadata;
        }

        public StorageMetadata getMetadata() {
            return mMetadata;
        }
    }
}
