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
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.chip.Chip;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;
import com.google.firebase.auth.FirebaseAuth;
import com.zennoza.magic.avatar.maker.model.AvatarPack;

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

    @Before
    public void signIn() {
        FirebaseAuth.getInstance().signInAnonymously();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static int step(Activity activity) {
        return ((ViewFlipper) activity.findViewById(R.id.avatar_pack_flipper)).getDisplayedChild();
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        TestApp.idle();
    }

    /** Picks the images in the photo picker and runs the upload service the pick starts. */
    private static void pickAndUpload(AvatarPackActivity activity, int count, boolean[] sawProgress)
            throws Exception {
        click(activity, R.id.avatar_pack_add_selfies_button);
        final ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        final List<Uri> uris = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            final File image = File.createTempFile("selfie", ".jpg", activity.getCacheDir());
            Files.write(image.toPath(), new byte[]{(byte) i, 1, 2, 3});
            uris.add(Uri.fromFile(image));
        }
        final Intent result = new Intent();
        result.setClipData(ClipData.newRawUri(null, uris.get(0)));
        for (Uri uri : uris.subList(1, count)) {
            result.getClipData().addItem(new ClipData.Item(uri));
        }
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, result);
        final Intent upload = shadowOf(activity).getNextStartedService();
        final UploadUrisService service = Robolectric.buildIntentService(UploadUrisService.class, upload)
                .create().get();
        TestApp.runService(() -> service.onHandleIntent(upload), () -> sawProgress[0] |=
                activity.findViewById(R.id.avatar_pack_selfie_upload_progress).getVisibility() == View.VISIBLE);
    }

    @Test
    public void uploadsPickedSelfiesUntilFifteenThenContinues() throws Exception {
        final AvatarPackActivity activity = TestApp.openPack("selfies",
                ImmutableMap.of("name", "Selfies", "status", "AWAITING_UPLOADS"));
        assertEquals(0, step(activity));
        final boolean[] sawProgress = {false};

        pickAndUpload(activity, 3, sawProgress);
        assertTrue(sawProgress[0]);
        assertEquals(View.GONE, activity.findViewById(R.id.avatar_pack_selfie_upload_progress).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.avatar_pack_add_selfies_button).getVisibility());
        final List<String> urls = TestApp.pack("selfies").trainingUrls;
        assertEquals(3, urls.size());
        final String prefix = Uri.fromFile(new File(activity.getFilesDir(), "storage/uploads/"
                + FirebaseAuth.getInstance().getUid() + "/selfies/")).toString();
        assertTrue(urls.get(0), urls.get(0).startsWith(prefix));
        assertEquals(2, Files.readAllBytes(new File(Uri.parse(urls.get(2)).getPath()).toPath())[2]);
        assertEquals("3 selfies uploaded", text(activity, R.id.avatar_pack_selfies_uploaded_text));
        assertEquals("12 more to go", text(activity, R.id.avatar_pack_selfie_continue_button));
        assertFalse(activity.findViewById(R.id.avatar_pack_selfie_continue_button).isEnabled());
        assertEquals(3, ((RecyclerView) activity.findViewById(
                R.id.avatar_pack_selfie_uploaded_images_recycler)).getAdapter().getItemCount());

        pickAndUpload(activity, 12, sawProgress);
        assertEquals("15 selfies uploaded", text(activity, R.id.avatar_pack_selfies_uploaded_text));
        assertEquals("Continue", text(activity, R.id.avatar_pack_selfie_continue_button));
        click(activity, R.id.avatar_pack_selfie_continue_button);
        assertEquals("IMAGES_UPLOADED", TestApp.pack("selfies").status);
        assertEquals(1, step(activity));
    }
}
