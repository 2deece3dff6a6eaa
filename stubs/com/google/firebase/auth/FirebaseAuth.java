/*
 * Stand-in for Firebase Authentication (com.google.firebase:firebase-auth), a sign-in service
 * that can't be had here: anonymous sign-in makes a user with a new uid for the process, and
 * the listeners hear of it on the main thread, as they do on registration.
 */
package com.google.firebase.auth;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

public class FirebaseAuth {

    public interface AuthStateListener {
        void onAuthStateChanged(FirebaseAuth auth);
    }

    private static FirebaseAuth sInstance;

    private final List<AuthStateListener> mListeners = new CopyOnWriteArrayList<>();
    private volatile FirebaseUser mCurrentUser;

    public static synchronized FirebaseAuth getInstance() {
        if (sInstance == null) {
            sInstance = new FirebaseAuth();
        }
        return sInstance;
    }

    public FirebaseUser getCurrentUser() {
        return mCurrentUser;
    }

    public String getUid() {
        return mCurrentUser == null ? null : mCurrentUser.getUid();
    }

    public Task<AuthResult> signInAnonymously() {
        mCurrentUser = new FirebaseUser(UUID.randomUUID().toString().replace("-", ""));
        for (AuthStateListener listener : mListeners) {
            notify(listener);
        }
        return Tasks.forResult(new AuthResult());
    }

    public void addAuthStateListener(final AuthStateListener listener) {
        mListeners.add(listener);
        notify(listener);
    }

    public void removeAuthStateListener(final AuthStateListener listener) {
        mListeners.remove(listener);
    }

    private void notify(final AuthStateListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (mListeners.contains(listener)) {
                listener.onAuthStateChanged(this);
            }
        });
    }
}
