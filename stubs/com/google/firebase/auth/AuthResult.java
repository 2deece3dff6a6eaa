/*
 * Stand-in for Firebase Authentication's AuthResult (see FirebaseAuth): the result of a sign-in,
 * which the app does not read.
 */
package com.google.firebase.auth;

public class AuthResult {

    AuthResult() {
    }
}
