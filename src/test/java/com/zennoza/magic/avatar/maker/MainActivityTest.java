/*
 * Robolectric tests for the pack list screen, the messaging token save and the settings link.
 * Packs are written straight to the pack collection with a creation time in the past, then the
 * list activity is started and left to settle. Each row's holder is checked for its name, its age
 * text and which single status indicator shows. Later writes and deletes to the same documents are
 * followed by the open list.
 */
package com.zennoza.magic.avatar.maker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.common.collect.ImmutableMap;
import com.google.firebase.Timestamp;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.DocumentChange;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.MetadataChanges;
import com.google.firebase.messaging.FirebaseMessaging;
import com.zennoza.magic.avatar.maker.holder.AvatarPackHolder;
import com.zennoza.magic.avatar.maker.model.AvatarPack;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Date;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * One day in milliseconds: 24 × 60 × 60 × 1000 = 86,400,000.
     */
    private static final long DAY = 24 * 60 * 60 * 1000L;

    private CollectionReference mPacks;

    @Before
    public void signIn() {
        FirebaseAuth.getInstance().signInAnonymously();
        mPacks = TestApp.packs();
    }

    /**
     * The creation time is now minus age, so an age of 0 gives the newest pack.
     */
    private void addPack(String id, long age, String status) {
        mPacks.document(id).set(ImmutableMap.of("name", "Pack " + id,
                "created", new Date(System.currentTimeMillis() - age), "status", status));
    }

    private static MainActivity start() {
        final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestApp.idle();
        return activity;
    }

    private static AvatarPackHolder holder(MainActivity activity, int position) {
        return (AvatarPackHolder) ((RecyclerView) activity.findViewById(R.id.main_recycler))
                .findViewHolderForAdapterPosition(position);
    }

    /**
     * Passes only when the given indicator is visible and the other three are gone.
     */
    private static void assertIndicator(AvatarPackHolder holder, View shown) {
        for (View indicator : new View[]{holder.mSuccessCheckmark, holder.mAlertError,
                holder.mAlertWarning, holder.mProgressBar}) {
            assertEquals(indicator == shown ? View.VISIBLE : View.GONE, indicator.getVisibility());
        }
    }

    @Test
    public void listsPacksNewestFirstWithAgeAndStatusAndFollowsChanges() {
        addPack("old", 5 * DAY, "COMPLETE");
        addPack("new", 0, "PROCESSING_PURCHASE");
        // Two days plus one second still reads 2 days ago, so the part day beyond two does not
        // change the text.
        addPack("mid", 2 * DAY + 1000, "FAILURE_BACKEND");
        final MainActivity activity = start();

        assertEquals(View.GONE, activity.findViewById(R.id.main_empty_view).getVisibility());
        assertEquals("Pack new", holder(activity, 0).mPackName.getText().toString());
        assertEquals("Pack mid", holder(activity, 1).mPackName.getText().toString());
        assertEquals("Pack old", holder(activity, 2).mPackName.getText().toString());
        assertEquals("2 days ago", holder(activity, 1).mCount.getText().toString());
        assertEquals("5 days ago", holder(activity, 2).mCount.getText().toString());
        // Indicators by status: PROCESSING_PURCHASE shows progress, FAILURE_BACKEND the error,
        // COMPLETE the checkmark, and AWAITING_UPLOADS, set below, the warning.
        assertIndicator(holder(activity, 0), holder(activity, 0).mProgressBar);
        assertIndicator(holder(activity, 1), holder(activity, 1).mAlertError);
        assertIndicator(holder(activity, 2), holder(activity, 2).mSuccessCheckmark);

        mPacks.document("new").update("status", "AWAITING_UPLOADS");
        TestApp.idle();
        assertIndicator(holder(activity, 0), holder(activity, 0).mAlertWarning);

        // Tapping a card opens the pack screen with that pack's id in the avatarPackId extra.
        holder(activity, 1).mCard.performClick();
        final Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(AvatarPackActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("mid", intent.getStringExtra("avatarPackId"));

        // Once every pack is deleted the empty view shows again.
        mPacks.document("new").delete();
        mPacks.document("mid").delete();
        mPacks.document("old").delete();
        TestApp.idle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.main_empty_view).getVisibility());
    }

    @Test
    public void createButtonAddsTheNextNumberedPackAndOpensIt() {
        addPack("first", DAY, "COMPLETE");
        addPack("second", 0, "AWAITING_UPLOADS");
        final MainActivity activity = start();

        // With two packs present, the new pack is named Pack #3, gets the defaults asserted below,
        // is opened at once and tops the list as the newest.
        activity.findViewById(R.id.main_create_avatar_button).performClick();
        TestApp.idle();

        final Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(AvatarPackActivity.class.getName(), intent.getComponent().getClassName());
        final AvatarPack pack = TestApp.pack(intent.getStringExtra("avatarPackId"));
        assertEquals("Pack #3", pack.name);
        assertEquals("STABLE_DIFFUSION", pack.model);
        assertEquals(Integer.valueOf(2), pack.selectedPackage);
        assertEquals("AWAITING_UPLOADS", pack.status);
        assertTrue(System.currentTimeMillis() - pack.created.toDate().getTime() < DAY);
        assertEquals("Pack #3", holder(activity, 0).mPackName.getText().toString());
    }

    /**
     * Shape of a saved token document.
     */
    public static class Token {
        public String token;
        public Timestamp savedAt;
    }

    @Test
    public void savesTheMessagingTokenUnderItsHash() {
        start();
        final String token = FirebaseMessaging.getInstance().getToken().getResult();

        final List<DocumentChange> tokens = FirebaseFirestore.getInstance().collection("users")
                .document(FirebaseAuth.getInstance().getUid()).collection("tokens").get()
                .getResult().getDocumentChanges(MetadataChanges.EXCLUDE);
        assertEquals(1, tokens.size());
        // The document id is the decimal text of the absolute value of the token's hashCode, so
        // saving the same token again targets the same document.
        assertEquals(String.valueOf(Math.abs(token.hashCode())), tokens.get(0).getDocument().getId());
        final Token saved = tokens.get(0).getDocument().toObject(Token.class);
        assertEquals(token, saved.token);
        assertNotNull(saved.savedAt);
    }

    @Test
    public void settingsMenuOpensSettingsWhichUpCloses() {
        final MainActivity activity = start();
        // The settings item starts SettingsActivity; that intent is then used to build it, and Up
        // finishes it.
        shadowOf(activity).clickMenuItem(R.id.menu_settings);
        final Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), intent.getComponent().getClassName());

        final SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, intent)
                .setup().get();
        assertEquals(settings.getString(R.string.settings_help),
                ((TextView) settings.findViewById(R.id.settings_support_text)).getText().toString());
        shadowOf(settings).clickMenuItem(android.R.id.home);
        assertTrue(settings.isFinishing());
    }
}
