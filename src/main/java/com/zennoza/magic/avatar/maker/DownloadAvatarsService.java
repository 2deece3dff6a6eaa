/*
 * Saves every output image of one avatar pack for the signed-in user into the device gallery.
 * start queues an intent carrying the pack id, and onHandleIntent reads that pack's outputs from
 * Firestore, fetches each image through Glide in parallel and inserts it with MediaStore while
 * counting failures. Local broadcasts mark the start and end of each run, and the end broadcast is
 * sent from finally, so it follows both success and error.
 */
package com.zennoza.magic.avatar.maker;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.FutureTarget;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.firestore.FirebaseFirestore;
import com.zennoza.magic.avatar.maker.model.OutputAvatar;

import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Runs each request on the IntentService worker thread, one at a time, so the blocking Tasks.await
 * and Glide get() calls below do not stall the UI. Toasts go to the main thread, since the worker's
 * looper quits when the service stops.
 */
public class DownloadAvatarsService extends IntentService {

    /**
     * Bound to the main looper, so the toasts posted through it run on the UI thread rather than
     * on the worker.
     */
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    /**
     * The extra key "avatarPackId" must match the key read back in onHandleIntent.
     */
    public static void start(final Context context, final String avatarPackId) {
        context.startService(new Intent(context, DownloadAvatarsService.class).putExtra("avatarPackId", avatarPackId));
    }

    /**
     * IntentService uses this name for its worker thread.
     */
    public DownloadAvatarsService() {
        super(DownloadAvatarsService.class.getName());
    }

    @Override
    protected void onHandleIntent(final Intent intent) {
        final String avatarPackId = intent.getStringExtra("avatarPackId");
        try {
            LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("MUTARO_DOWNLOAD_STARTED"));
            mMainHandler.post(() -> Toast.makeText(this, R.string.downloading_toast, Toast.LENGTH_LONG).show());
            final AtomicInteger failures = new AtomicInteger();
            // Tasks.await blocks until the outputs query finishes. toObjects maps each document to
            // OutputAvatar, and entries with a null or empty url are dropped before the parallel
            // stream. Parallel lambdas run on several threads, which is why the failure counter is
            // an AtomicInteger.
            Tasks.await(FirebaseFirestore.getInstance()
                    .collection("users").document(FirebaseAuth.getInstance().getUid())
                    .collection("avatarPacks").document(avatarPackId)
                    .collection("outputs").get()
            ).toObjects(OutputAvatar.class).stream()
            .filter(avatar -> !TextUtils.isEmpty(avatar.url)).parallel()
                    .forEach(avatar -> {
                        // A failure on one avatar is recorded and skipped so the remaining
                        // downloads continue; the error toast appears afterwards.
                        FutureTarget<Bitmap> target = null;
                        try {
                            // submit starts the load and returns at once; the get on the next line
                            // blocks this stream thread until the bitmap is ready or fails.
                            target = Glide.with(this).asBitmap().load(Uri.parse(avatar.url)).submit();
                            Bitmap bitmap = target.get();
                            // The name comes from the URL's hash, so the same URL always produces
                            // the same file name.
                            String fileName = String.format(Locale.ENGLISH, "%d.jpg", Math.abs(avatar.url.hashCode()));
                            // insertImage reports failure by returning null instead of throwing,
                            // so that case is counted here as well.
                            if (MediaStore.Images.Media.insertImage(getContentResolver(), bitmap, fileName, fileName) == null) {
                                failures.incrementAndGet();
                            }
                        } catch (Exception e) {
                            FirebaseCrashlytics.getInstance().recordException(e);
                            failures.incrementAndGet();
                        } finally {
                            // Hands the target's resources back to Glide after each image, whether
                            // it was saved or failed.
                            Glide.with(this).clear(target);
                        }
                    });
            // One failure is enough for the error message; for example, 9 of 10 images saved still
            // shows the error toast.
            final int message = failures.get() == 0 ? R.string.avatars_download_success : R.string.error_downloading_avatars;
            mMainHandler.post(() -> Toast.makeText(this, message, Toast.LENGTH_SHORT).show());
        } catch (Exception e) {
            // Reached when the query itself fails or is interrupted, so no image was attempted.
            FirebaseCrashlytics.getInstance().recordException(e);
            mMainHandler.post(() -> Toast.makeText(this, R.string.error_downloading_avatars, Toast.LENGTH_SHORT).show());
        } finally {
            LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("MUTARO_DOWNLOAD_COMPLETE"));
        }
    }
}
