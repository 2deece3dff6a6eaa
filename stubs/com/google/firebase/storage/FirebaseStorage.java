/*
 * Stand-in for Cloud Storage for Firebase (com.google.firebase:firebase-storage), which no
 * registry here serves and whose server can't be reached: objects are files under the app's
 * files folder, and an object's download URL is its file's Uri.
 */
package com.google.firebase.storage;

import android.app.ActivityThread;
import android.app.Application;

import java.io.File;

public class FirebaseStorage {

    private static FirebaseStorage sInstance;

    public static synchronized FirebaseStorage getInstance() {
        if (sInstance == null) {
            sInstance = new FirebaseStorage();
        }
        return sInstance;
    }

    public StorageReference getReference() {
        // Firebase takes the app's context from FirebaseApp; this stand-in that of the running app.
        final Application app = ActivityThread.currentApplication();
        return new StorageReference(app, new File(app.getFilesDir(), "storage"));
    }
}
