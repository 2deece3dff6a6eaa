/*
 * Makes sure a user is signed in, anonymously if needed, and then moves on to the main screen or,
 * when launched with an avatarPackId extra, straight to that pack. Navigation happens only inside
 * the auth listener, so it waits until sign-in has finished.
 */
package com.zennoza.magic.avatar.maker;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

public class StartupActivity extends AppCompatActivity implements FirebaseAuth.AuthStateListener {

    private static final String TAG = StartupActivity.class.getName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_startup);

        // Firebase calls the listener once when it is registered, with the current state, and
        // again after the anonymous sign-in succeeds.
        FirebaseAuth.getInstance().addAuthStateListener(this);
    }

    @Override
    protected void onDestroy() {
        FirebaseAuth.getInstance().removeAuthStateListener(this);
        super.onDestroy();
    }

    private void handleSignInFailure(Exception e) {
        Log.e(TAG, "Unable to sign in", e);
        FirebaseCrashlytics.getInstance().recordException(e);
    }

    @Override
    public void onAuthStateChanged(FirebaseAuth firebaseAuth) {
        if (firebaseAuth.getCurrentUser() == null) {
            // Success needs no handler because the new user fires onAuthStateChanged again, which
            // then takes a navigation branch.
            FirebaseAuth.getInstance().signInAnonymously()
                    .addOnFailureListener(this, this::handleSignInFailure);
        } else if (getIntent().getExtras() != null &&
                getIntent().getExtras().containsKey("avatarPackId")) {
            Intent mainIntent = new Intent(this, MainActivity.class);
            // The two intents build a fresh task with MainActivity beneath AvatarPackActivity, so
            // Back from the pack leads to the main screen and this screen is cleared.
            mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

            startActivities(new Intent[]{
                    mainIntent,
                    new Intent(this, AvatarPackActivity.class)
                            .putExtra("avatarPackId",
                                    getIntent().getExtras().getString("avatarPackId"))});
        } else {
            MainActivity.newInstance(this);
        }
    }
}
