/*
 * Stand-in for Google Analytics for Firebase (com.google.firebase:firebase-analytics), whose
 * servers can't be reached: the user id and events go to the log.
 */
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public class FirebaseAnalytics {

    private static final String TAG = "FirebaseAnalytics";
    private static FirebaseAnalytics sInstance;

    public static synchronized FirebaseAnalytics getInstance(final Context context) {
        if (sInstance == null) {
            sInstance = new FirebaseAnalytics();
        }
        return sInstance;
    }

    public void setUserId(final String id) {
        Log.i(TAG, "user id " + id);
    }

    public void logEvent(final String name, final Bundle params) {
        Log.i(TAG, "event " + name + (params == null ? "" : " " + params));
    }
}
