/*
 * Robolectric tests that drive the avatar pack screen through its steps, using a pack document
 * prepared through TestApp, and check both the views and what the screen writes back to that
 * document. Each test signs in anonymously, opens a pack by id with some starting fields, acts on
 * views, calls TestApp.idle() so queued work settles, then reads the pack back. The ViewFlipper's
 * displayed child stands for the current step, and the pack's status decides which child shows.
 * Selfie uploads are driven by catching the picker and service intents the screen starts and
 * running the upload service by hand.
 */
package com.zennoza.magic.avatar.maker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.chip.Chip;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;
import com.google.firebase.auth.FirebaseAuth;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AvatarPackActivityTest {

    /**
     * The upload path checked below includes the signed-in user's id, so every test signs in
     * before opening a pack.
     */
    @Before
    public void signIn() {
        FirebaseAuth.getInstance().signInAnonymously();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Index of the shown flipper child, used as the step number; the status table in the
     * last-but-one test lists which status shows which index.
     */
    private static int step(Activity activity) {
        return ((ViewFlipper) activity.findViewById(R.id.avatar_pack_flipper)).getDisplayedChild();
    }

    /**
     * Clicks and then lets queued work settle, so that assertions see the document writes and view
     * updates the click sets off.
     */
    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        TestApp.idle();
    }

    /** Picks the images in the photo picker and runs the upload service the pick starts. */
    private static void pickAndUpload(AvatarPackActivity activity, int count, boolean[] sawProgress)
            throws Exception {
        // Tapping add selfies must start the photo picker for a result; the recorded intent is
        // needed to send the answer back to that same request.
        click(activity, R.id.avatar_pack_add_selfies_button);
        final ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        final List<Uri> uris = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            // Each temporary file holds four bytes whose first is its index, so the files differ
            // while byte 2 is always 2, which the caller reads back after upload.
            final File image = File.createTempFile("selfie", ".jpg", activity.getCacheDir());
            Files.write(image.toPath(), new byte[]{(byte) i, 1, 2, 3});
            uris.add(Uri.fromFile(image));
        }
        final Intent result = new Intent();
        // The picker result carries its images as ClipData: the first URI creates it and the rest
        // are appended, so count must be at least 1.
        result.setClipData(ClipData.newRawUri(null, uris.get(0)));
        for (Uri uri : uris.subList(1, count)) {
            result.getClipData().addItem(new ClipData.Item(uri));
        }
        // Delivering the result makes the activity start the upload service, whose intent is taken
        // next and run in a service built here rather than by the system.
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, result);
        final Intent upload = shadowOf(activity).getNextStartedService();
        final UploadUrisService service = Robolectric.buildIntentService(UploadUrisService.class, upload)
                .create().get();
        // The flag lives in an array so the lambda can set it; the OR keeps it true once the
        // progress bar has been seen visible at any check during the run.
        TestApp.runService(() -> service.onHandleIntent(upload), () -> sawProgress[0] |=
                activity.findViewById(R.id.avatar_pack_selfie_upload_progress).getVisibility() == View.VISIBLE);
    }

    @Test
    public void uploadsPickedSelfiesUntilFifteenThenContinues() throws Exception {
        // AWAITING_UPLOADS opens on step 0, the selfie step.
        final AvatarPackActivity activity = TestApp.openPack("selfies",
                ImmutableMap.of("name", "Selfies", "status", "AWAITING_UPLOADS"));
        assertEquals(0, step(activity));
        final boolean[] sawProgress = {false};

        // Three picks leave 15 - 3 = 12 to go, so the continue button reads 12 more to go and
        // stays disabled.
        pickAndUpload(activity, 3, sawProgress);
        assertTrue(sawProgress[0]);
        assertEquals(View.GONE, activity.findViewById(R.id.avatar_pack_selfie_upload_progress).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.avatar_pack_add_selfies_button).getVisibility());
        final List<String> urls = TestApp.pack("selfies").trainingUrls;
        assertEquals(3, urls.size());
        // The stored URL is a file URI under files/storage/uploads/, then the user id, then the
        // pack id, here selfies.
        final String prefix = Uri.fromFile(new File(activity.getFilesDir(), "storage/uploads/"
                + FirebaseAuth.getInstance().getUid() + "/selfies/")).toString();
        assertTrue(urls.get(0), urls.get(0).startsWith(prefix));
        // Byte 2 of the third uploaded file is 2, the same as was written, so the image content
        // came through the upload.
        assertEquals(2, Files.readAllBytes(new File(Uri.parse(urls.get(2)).getPath()).toPath())[2]);
        assertEquals("3 selfies uploaded", text(activity, R.id.avatar_pack_selfies_uploaded_text));
        assertEquals("12 more to go", text(activity, R.id.avatar_pack_selfie_continue_button));
        assertFalse(activity.findViewById(R.id.avatar_pack_selfie_continue_button).isEnabled());
        assertEquals(3, ((RecyclerView) activity.findViewById(
                R.id.avatar_pack_selfie_uploaded_images_recycler)).getAdapter().getItemCount());

        // Twelve more make 3 + 12 = 15, the count at which the button text turns into a plain
        // Continue.
        pickAndUpload(activity, 12, sawProgress);
        assertEquals("15 selfies uploaded", text(activity, R.id.avatar_pack_selfies_uploaded_text));
        assertEquals("Continue", text(activity, R.id.avatar_pack_selfie_continue_button));
        // Continuing at 15 moves the status to IMAGES_UPLOADED and the screen to step 1.
        click(activity, R.id.avatar_pack_selfie_continue_button);
        assertEquals("IMAGES_UPLOADED", TestApp.pack("selfies").status);
        assertEquals(1, step(activity));
    }

    @Test
    public void deletingASelfieRemovesItsUrlAndUndoAddsItBack() {
        // The pack starts with two URLs, so position 0 in the grid is file:/a.
        final AvatarPackActivity activity = TestApp.openPack("remove", ImmutableMap.of(
                "status", "AWAITING_UPLOADS", "trainingUrls", ImmutableList.of("file:/a", "file:/b")));
        final RecyclerView selfies = activity.findViewById(R.id.avatar_pack_selfie_uploaded_images_recycler);
        selfies.findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.selfie_input_delete_button).performClick();
        TestApp.idle();
        // Deleting writes the list without that URL at once, before any undo.
        assertEquals(Collections.singletonList("file:/b"), TestApp.pack("remove").trainingUrls);
        assertEquals(1, selfies.getAdapter().getItemCount());

        // Pressing the Snackbar's action restores the URL at the end of the list, giving [b, a]
        // rather than the starting order.
        activity.getWindow().getDecorView().findViewById(
                com.google.android.material.R.id.snackbar_action).performClick();
        TestApp.idle();
        assertEquals(Arrays.asList("file:/b", "file:/a"), TestApp.pack("remove").trainingUrls);
    }

    @Test
    public void genderStepStoresTheChoiceAndMovesOnOrBack() {
        // IMAGES_UPLOADED opens on step 1, where continue stays disabled until a gender is chosen.
        final AvatarPackActivity activity = TestApp.openPack("gender",
                ImmutableMap.of("status", "IMAGES_UPLOADED"));
        assertEquals(1, step(activity));
        assertFalse(activity.findViewById(R.id.avatar_pack_gender_continue_button).isEnabled());

        ((RadioGroup) activity.findViewById(R.id.avatar_pack_gender_radio)).check(R.id.avatar_pack_gender_other);
        TestApp.idle();
        // Checking the other option stores gender 3 and female stores 2, each written as soon as
        // the radio changes.
        assertEquals(Integer.valueOf(3), TestApp.pack("gender").gender);
        ((RadioGroup) activity.findViewById(R.id.avatar_pack_gender_radio)).check(R.id.avatar_pack_gender_female);
        TestApp.idle();
        assertEquals(Integer.valueOf(2), TestApp.pack("gender").gender);
        // Continue writes CHOOSING_MODEL, which the status table maps to step 6.
        click(activity, R.id.avatar_pack_gender_continue_button);
        assertEquals("CHOOSING_MODEL", TestApp.pack("gender").status);
        assertEquals(6, step(activity));

        // Resetting the status to IMAGES_UPLOADED brings the screen back to step 1 before its back
        // button is pressed; back then writes AWAITING_UPLOADS and step 0 shows.
        TestApp.packs().document("gender").update("status", "IMAGES_UPLOADED");
        TestApp.idle();
        click(activity, R.id.avatar_pack_step2_back_button);
        assertEquals("AWAITING_UPLOADS", TestApp.pack("gender").status);
        assertEquals(0, step(activity));
    }

    @Test
    public void stylesAreNamedByGenderAndCountedWithCustomPrompts() {
        // With gender 2 the first chip reads Cosmic and the tenth Warrior, and all ten styles
        // count while none is excluded.
        final AvatarPackActivity activity = TestApp.openPack("styles",
                ImmutableMap.of("status", "CHOOSING_MODEL", "gender", 2));
        final Chip first = activity.findViewById(R.id.avatar_pack_style_one_chip);
        assertEquals("Cosmic", first.getText().toString());
        assertEquals("Warrior", text(activity, R.id.avatar_pack_style_ten_chip));
        assertEquals("5 variations of 10 styles", text(activity, R.id.avatar_pack_package_a_description));

        // Clicking a checked chip adds its style to stylesToExclude and unchecks it, so 9 styles
        // remain.
        first.performClick();
        TestApp.idle();
        assertEquals(Collections.singletonList("Cosmic"), TestApp.pack("styles").stylesToExclude);
        assertFalse(first.isChecked());
        assertEquals("12 variations of 9 styles", text(activity, R.id.avatar_pack_package_b_description));

        // The dialog's answer is stored trimmed, and a custom prompt counts as one more style: 9
        // styles plus the prompt give the 10 in package C's text.
        click(activity, R.id.avatar_pack_custom_prompt_2_edit);
        TestApp.answerDialog(R.id.custom_prompt_input, "  a portrait of me as a pilot ");
        assertEquals("a portrait of me as a pilot", TestApp.pack("styles").customPromptTwo);
        assertEquals("a portrait of me as a pilot", text(activity, R.id.avatar_pack_custom_prompt_2));
        assertEquals("20 variations of 10 styles", text(activity, R.id.avatar_pack_package_c_description));
        // Answering a second edit with me as a pilot leaves customPromptTwo null instead of
        // storing that text.
        click(activity, R.id.avatar_pack_custom_prompt_2_edit);
        TestApp.answerDialog(R.id.custom_prompt_input, "me as a pilot");
        assertNull(TestApp.pack("styles").customPromptTwo);

        // Clicking the same chip again removes Cosmic from the list and checks the chip.
        first.performClick();
        TestApp.idle();
        assertTrue(TestApp.pack("styles").stylesToExclude.isEmpty());
        assertTrue(first.isChecked());

        // Changing gender to 1 in the document renames the chips while the screen is open; the
        // first becomes Anime.
        TestApp.packs().document("styles").update("gender", 1);
        TestApp.idle();
        assertEquals("Anime", first.getText().toString());
        // Continue on the style step writes AWAITING_CHECKOUT; after the status is reset, back
        // writes IMAGES_UPLOADED.
        click(activity, R.id.avatar_pack_step3_continue_button);
        assertEquals("AWAITING_CHECKOUT", TestApp.pack("styles").status);
        TestApp.packs().document("styles").update("status", "CHOOSING_MODEL");
        TestApp.idle();
        click(activity, R.id.avatar_pack_step3_back_button);
        assertEquals("IMAGES_UPLOADED", TestApp.pack("styles").status);
    }

    @Test
    public void continueNeedsAtLeastOneStyleAndOneStyleIsSingular() {
        // Nine style names are excluded, leaving one style, so package A reads 50 variations of 1
        // style, with the singular word.
        final List<String> allButOne = Arrays.asList("Anime", "Clown", "Cyberpunk", "Knight", "Paper",
                "Pirate", "Secret Agent", "Studio", "Superhero");
        final AvatarPackActivity activity = TestApp.openPack("count", ImmutableMap.of(
                "status", "CHOOSING_MODEL", "gender", 3, "stylesToExclude", allButOne));
        assertTrue(activity.findViewById(R.id.avatar_pack_step3_continue_button).isEnabled());
        assertEquals("50 variations of 1 style", text(activity, R.id.avatar_pack_package_a_description));

        // Excluding the tenth chip's style as well leaves no style, and continue turns disabled.
        activity.findViewById(R.id.avatar_pack_style_ten_chip).performClick();
        TestApp.idle();
        assertFalse(activity.findViewById(R.id.avatar_pack_step3_continue_button).isEnabled());
    }

    @Test
    public void renameSavesANonEmptyNameAndDeleteRemovesThePack() {
        // The action bar title comes from the pack name.
        final AvatarPackActivity activity = TestApp.openPack("rename",
                ImmutableMap.of("name", "Pack #1", "status", "AWAITING_UPLOADS"));
        assertEquals("Pack #1", activity.getSupportActionBar().getTitle().toString());

        shadowOf(activity).clickMenuItem(R.id.menu_pencil);
        // An empty answer is ignored and the stored name stays.
        TestApp.answerDialog(R.id.rename_pack_input, "");
        assertEquals("Pack #1", TestApp.pack("rename").name);
        shadowOf(activity).clickMenuItem(R.id.menu_pencil);
        TestApp.answerDialog(R.id.rename_pack_input, "Holiday");
        assertEquals("Holiday", TestApp.pack("rename").name);
        assertEquals("Holiday", activity.getSupportActionBar().getTitle().toString());

        // Confirming the delete dialog removes the document and finishes the activity.
        shadowOf(activity).clickMenuItem(R.id.menu_delete);
        TestApp.answerDialog(0, null);
        assertNull(TestApp.pack("rename"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void eachStatusShowsItsStepOnceThePackIsLoaded() {
        // No document has been written for this id yet, so the screen shows its loading view and
        // hides the flipper.
        final AvatarPackActivity steps = Robolectric.buildActivity(AvatarPackActivity.class,
                TestApp.packIntent("steps")).setup().get();
        TestApp.idle();
        assertEquals(View.VISIBLE, steps.findViewById(R.id.avatar_pack_loading).getVisibility());
        assertEquals(View.GONE, steps.findViewById(R.id.avatar_pack_flipper).getVisibility());

        // Statuses paired with the step each should show: the three upload states share step 0,
        // and CHOOSING_MODEL maps to 6, past COMPLETE and FAILURE_BACKEND.
        final String[] statuses = {"AWAITING_UPLOADS", "UPLOADING", "UPLOAD_ERROR", "IMAGES_UPLOADED",
                "AWAITING_CHECKOUT", "PROCESSING_PURCHASE", "COMPLETE", "FAILURE_BACKEND", "CHOOSING_MODEL"};
        final int[] expected = {0, 0, 0, 1, 2, 3, 4, 5, 6};
        for (int i = 0; i < statuses.length; i++) {
            // Each status is written with set, replacing the whole document, and the open screen
            // follows the change.
            TestApp.packs().document("steps").set(ImmutableMap.of("status", statuses[i]));
            TestApp.idle();
            assertEquals(statuses[i], expected[i], step(steps));
            assertEquals(View.GONE, steps.findViewById(R.id.avatar_pack_loading).getVisibility());
            // On the selfie step the upload error text shows only for UPLOAD_ERROR.
            if (expected[i] == 0) {
                assertEquals(statuses[i].equals("UPLOAD_ERROR") ? View.VISIBLE : View.GONE,
                        steps.findViewById(R.id.avatar_pack_selfie_upload_error_text).getVisibility());
            }
        }
    }

    @Test
    public void asksForNotificationsAfterTheRationaleWhenAndroidWantsOne() {
        // Without a rationale wanted, opening the pack requests notification permission straight
        // away.
        final String permission = Manifest.permission.POST_NOTIFICATIONS;
        AvatarPackActivity activity = TestApp.openPack("plain", ImmutableMap.of("status", "COMPLETE"));
        assertEquals(permission, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);

        // With the rationale flag set, no request is made until the dialog shown first is
        // answered.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(permission, true);
        activity = TestApp.openPack("rationale", ImmutableMap.of("status", "COMPLETE"));
        assertNull(shadowOf(activity).getLastRequestedPermission());
        TestApp.answerDialog(0, null);
        assertEquals(permission, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
    }
}
