/*
 * Robolectric tests for the finished avatars of a COMPLETE pack: the output grid, the single image
 * screen with download and share, and the download all service. Each test gets a local HTTP server
 * that answers every path with one small PNG, and two gallery slots that accept writes. It also
 * gets a pack with one pending and two complete outputs whose URLs point at that server. Image
 * loads and saves finish off the main thread, so waitFor polls until their effects show.
 */
package com.zennoza.magic.avatar.maker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.common.collect.ImmutableMap;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.CollectionReference;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class OutputsTest {

    /**
     * The two complete outputs' URLs, in order; the tests derive the expected file names from
     * them.
     */
    private final List<String> mUrls = new ArrayList<>();
    private HttpServer mServer;

    /** Serves a small PNG on the loopback address, as the backend's storage serves the avatars. */
    @Before
    public void addOutputs() throws Exception {
        final ByteArrayOutputStream png = new ByteArrayOutputStream();
        // An 8×8 PNG is enough for an image to decode and save.
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        // Port 0 lets the system choose a free port, which is read back when building the URLs; a
        // backlog of 0 takes the default.
        mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        mServer.createContext("/", exchange -> {
            // Every request gets the same PNG, sent with its exact length.
            exchange.sendResponseHeaders(200, png.size());
            exchange.getResponseBody().write(png.toByteArray());
            exchange.close();
        });
        mServer.start();
        // The gallery's first two images accept what is written to them.
        for (int id = 1; id <= 2; id++) {
            shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerOutputStreamSupplier(
                    ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id), ByteArrayOutputStream::new);
        }

        FirebaseAuth.getInstance().signInAnonymously();
        final CollectionReference outputs = TestApp.packs().document("done").collection("outputs");
        // Output a is PENDING and has no URL; b0 and b1 are COMPLETE and carry the URLs.
        outputs.document("a").set(ImmutableMap.of("status", "PENDING", "style", "Knight"));
        for (int i = 0; i < 2; i++) {
            mUrls.add("http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + mServer.getAddress().getPort() + "/avatar" + i + ".png");
            outputs.document("b" + i).set(ImmutableMap.of("status", "COMPLETE", "style", "Pirate " + i,
                    "url", mUrls.get(i)));
        }
    }

    @After
    public void stopServer() {
        // Stopping with no delay frees the port after each test.
        mServer.stop(0);
    }

    /**
     * Polls at most 500 times with a 10 ms sleep, about 5 seconds, letting queued work settle each
     * time, and fails if the condition is still false.
     */
    private static void waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            TestApp.idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    @Test
    public void outputsShowWhenCompleteAndOneOpensFullSizeToSaveOrShare() throws Exception {
        final AvatarPackActivity activity = TestApp.openPack("done", ImmutableMap.of("status", "COMPLETE"));
        final RecyclerView recycler = activity.findViewById(R.id.avatar_pack_output_recycler);
        // All three outputs are listed; position 0 is the pending one, a spinner over an invisible
        // image, and position 2 is Pirate 1.
        assertEquals(3, recycler.getAdapter().getItemCount());
        final View pending = recycler.findViewHolderForAdapterPosition(0).itemView;
        assertEquals(View.VISIBLE, pending.findViewById(R.id.output_avatar_spinner).getVisibility());
        assertEquals(View.INVISIBLE, pending.findViewById(R.id.output_avatar_image).getVisibility());
        final View done = recycler.findViewHolderForAdapterPosition(2).itemView;
        assertEquals(View.GONE, done.findViewById(R.id.output_avatar_spinner).getVisibility());
        assertEquals("Pirate 1", ((TextView) done.findViewById(R.id.output_avatar_style)).getText().toString());

        // Tapping a finished image starts SingleImageActivity, built here from that intent; its
        // title is the output's style.
        done.findViewById(R.id.output_avatar_image).performClick();
        final Intent intent = shadowOf(activity).getNextStartedActivity();
        final SingleImageActivity single = Robolectric.buildActivity(SingleImageActivity.class, intent)
                .setup().get();
        assertEquals("Pirate 1", single.getSupportActionBar().getTitle().toString());
        // Both the image view and its background view must get a drawable from the server.
        waitFor(() -> ((ImageView) single.findViewById(R.id.single_image_image)).getDrawable() != null
                && ((ImageView) single.findViewById(R.id.single_image_image_bg)).getDrawable() != null);

        shadowOf(single).clickMenuItem(R.id.menu_download);
        waitFor(() -> single.getString(R.string.avatar_downloaded).equals(ShadowToast.getTextOfLatestToast()));
        // The saved file is named from the absolute value of its URL's hashCode plus .jpg.
        final String name = Math.abs(mUrls.get(1).hashCode()) + ".jpg";
        assertEquals(name, shadowOf(single.getContentResolver()).getInsertStatements().get(0)
                .getContentValues().getAsString(MediaStore.Images.Media.DISPLAY_NAME));

        // Earlier started activities are cleared so that the next one read is the share chooser.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        shadowOf(single).clickMenuItem(R.id.menu_share);
        waitFor(() -> shadowOf(single).peekNextStartedActivity() != null);
        final Intent chooser = shadowOf(single).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The shared stream is a URI under the app's provider authority, and querying it reports a
        // size above zero.
        final Uri shared = chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.zennoza.magic.avatar.maker.provider", shared.getAuthority());
        try (Cursor file = single.getContentResolver().query(shared, null, null, null, null)) {
            assertTrue(file.moveToFirst());
            assertTrue(file.getLong(file.getColumnIndex(OpenableColumns.SIZE)) > 0);
        }

        // Up finishes the single image screen.
        shadowOf(single).clickMenuItem(android.R.id.home);
        assertTrue(single.isFinishing());
    }

    @Test
    public void downloadAllSavesEveryFinishedAvatarAndRequestsAReview() throws Exception {
        final AvatarPackActivity activity = TestApp.openPack("done", ImmutableMap.of("status", "COMPLETE"));
        final Button button = activity.findViewById(R.id.avatar_pack_output_download_all);
        // The click starts the download service, which is built and run here.
        button.performClick();
        final Intent download = shadowOf(activity).getNextStartedService();
        final DownloadAvatarsService service = Robolectric.buildIntentService(DownloadAvatarsService.class,
                download).create().get();
        final boolean[] sawDownloading = {false};
        // Samples, while the service runs, whether the button was disabled and showed the
        // downloading text.
        TestApp.runService(() -> service.onHandleIntent(download), () -> sawDownloading[0] |=
                !button.isEnabled() && button.getText().toString().equals(activity.getString(R.string.downloading)));

        assertTrue(sawDownloading[0]);
        // After the run the button is enabled again with its normal label, and the success toast
        // shows.
        assertTrue(button.isEnabled());
        assertEquals(activity.getString(R.string.download_all), button.getText().toString());
        assertEquals(activity.getString(R.string.avatars_download_success), ShadowToast.getTextOfLatestToast());
        // The worker's looper quits when the service stops, so the toast must belong to the main one.
        assertEquals(Looper.getMainLooper(),
                ReflectionHelpers.<Handler>getField(ShadowToast.getLatestToast(), "mHandler").getLooper());
        // One insert per complete output gives two names, each from its URL's hash, and none comes
        // from the pending output.
        final List<String> titles = new ArrayList<>();
        shadowOf(activity.getContentResolver()).getInsertStatements()
                .forEach(insert -> titles.add(insert.getContentValues().getAsString(MediaStore.Images.Media.DISPLAY_NAME)));
        assertEquals(2, titles.size());
        for (String url : mUrls) {
            assertTrue(titles.contains(Math.abs(url.hashCode()) + ".jpg"));
        }
        // The review request is detected through a PlayCore log line that mentions
        // requestInAppReview.
        assertTrue(ShadowLog.getLogsForTag("PlayCore").stream()
                .anyMatch(log -> log.msg.contains("requestInAppReview")));
    }
}
