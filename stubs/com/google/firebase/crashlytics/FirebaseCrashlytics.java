/*
 * Stand-in for Firebase Crashlytics (com.google.firebase:firebase-crashlytics), whose servers
 * can't be reached: recorded exceptions go to the log.
 */
package com.google.firebase.crashlytics;

import android.util.Log;

public class FirebaseCrashlytics {

    private static final String TAG = "FirebaseCrashlytics";
    private static FirebaseCrashlytics sInstance;

    public static synchronized FirebaseCrashlytics getInstance() {
        if (sInstance == null) {
            sInstance = new FirebaseCrashlytics();
        }
        return sInstance;
    }

    public void recordException(final Throwable throwable) {
        Log.e(TAG, "recorded", throwable);
    }
}
