/*
 * Checks that a first start with no user signs in anonymously, opens MainActivity, and leaves
 * purchase_upsell_text in remote config as "none".
 */
package com.zennoza.magic.avatar.maker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartupActivityTest {

    @Test
    public void startSignsInAnonymouslyAndOpensMainScreen() {
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        final StartupActivity activity = Robolectric.buildActivity(StartupActivity.class).setup().get();
        // Unlike TestApp.idle, this runs only the tasks already due and does not move the clock
        // forward.
        shadowOf(Looper.getMainLooper()).idle();

        // getUid is null while there is no user, so a non-null value shows that sign-in took
        // place.
        assertNotNull(FirebaseAuth.getInstance().getUid());
        final Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("none", FirebaseRemoteConfig.getInstance().getString("purchase_upsell_text"));
    }
}
