/*
 * Checks that starting StartupActivity with an avatarPackId extra, as a notification would, opens
 * the pack screen for that id and, beneath it, MainActivity in a new, cleared task.
 */
package com.zennoza.magic.avatar.maker;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PackNotificationTest {

    @Test
    public void notificationOpensItsPackOverTheMainScreen() {
        final StartupActivity activity = Robolectric.buildActivity(StartupActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), StartupActivity.class)
                        .putExtra("avatarPackId", "notified")).setup().get();
        // Runs the main-thread work that StartupActivity posted, so that both screens have been
        // started before the intents are read.
        TestApp.idle();

        // The newest start comes first: the pack, then the main screen beneath it.
        final Intent pack = shadowOf(activity).getNextStartedActivity();
        assertEquals(AvatarPackActivity.class.getName(), pack.getComponent().getClassName());
        assertEquals("notified", pack.getStringExtra("avatarPackId"));
        final Intent main = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // The flags are compared exactly, so any other flag on the main intent fails the test.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, main.getFlags());
    }
}
