/*
 * Starts the app in Robolectric as a user would, then builds the screen that StartupActivity
 * started, using that same intent so the screen gets its extras. Prints the anonymous uid and the
 * text of every visible, non-empty TextView on that screen, walking the view tree depth first.
 */
package com.zennoza.magic.avatar.maker;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.firebase.auth.FirebaseAuth;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Not a test: starts the app as a user opens it (the Application, then StartupActivity, which
 * signs in and opens the next screen) and prints what that screen shows. README: how to run it.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws ClassNotFoundException {
        final StartupActivity startup = Robolectric.buildActivity(StartupActivity.class).setup().get();
        // Lets the posted sign-in work run, so that the next screen has been started before it is
        // read.
        TestApp.idle();
        final Intent next = shadowOf(startup).getNextStartedActivity();
        final Activity screen = Robolectric.buildActivity(
                Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                .setup().get();
        TestApp.idle();
        System.out.println("Signed in anonymously as " + FirebaseAuth.getInstance().getUid());
        System.out.println(screen.getClass().getSimpleName() + " shows:");
        print(screen.getWindow().getDecorView());
    }

    private static void print(View view) {
        // GONE and INVISIBLE both end the walk here, so nothing inside a hidden group is printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // A TextView is printed and not searched further; Button and EditText extend TextView, so
        // their text prints too.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
