/*
 * Stand-in for Firebase Authentication's FirebaseUser (see FirebaseAuth).
 */
package com.google.firebase.auth;

public class FirebaseUser {

    private final String mUid;

    FirebaseUser(final String uid) {
        mUid = uid;
    }

    public String getUid() {
        return mUid;
    }
}
