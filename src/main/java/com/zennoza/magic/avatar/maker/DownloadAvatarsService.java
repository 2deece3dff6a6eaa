package com.zennoza.magic.avatar.maker;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bumptech.glide.Glide;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.firestore.FirebaseFirestore;
import com.zennoza.magic.avatar.maker.model.OutputAvatar;

import java.util.Locale;

/**
 * Runs each request on the IntentService worker thread, one at a time, so the blocking Tasks.await
 * and Glide get() calls below do not stall the UI.
 */
public class DownloadAvatarsService extends IntentService {

    public static void start(final Context context, final String avatarPackId) {
        context.startService(new Intent(context, DownloadAvatarsService.class).putExtra("avatarPackId", avatarPackId));
    }

    public DownloadAvatarsService() {
        super(DownloadAvatarsService.class.getName());
    }

    @Override
    protected void onHandleIntent(final Intent intent) {
        // Key must match the extra written by start(); a missing extra gives null here.
        final String avatarPackId = intent.getStringExtra("avatarPackId");
        try {
            // Paired with the COMPLETE broadcast in finally, which is sent on success and on
            // failure alike.
            LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("MUTARO_DOWNLOAD_STARTED"));
            Toast.makeText(this, R.string.downloading_toast, Toast.LENGTH_LONG).show();
            (Tasks.await(FirebaseFirestore.getInstance()
                    .collection("users").document(FirebaseAuth.getInstance().getUid())
                    .collection("avatarPacks").document(avatarPackId)
                    .collection("outputs").get()
            )).toObjects(OutputAvatar.class).stream()
            .filter(avatar -> !TextUtils.isEmpty(avatar.url)).parallel()
                    .forEach(avatar -> {
                        // A failure on one avatar is recorded and skipped so the remaining
                        // downloads continue; the success toast still appears afterwards.
                        try {
                            Bitmap bitmap = Glide.with(this).asBitmap().load(Uri.parse(avatar.url)).submit().get();
                            // The name comes from the URL's hash, so the same URL always yields
                            // the same name, e.g. a hash of -123 gives "123.jpg".
                            String fileName = String.format(Locale.ENGLISH, "%d.jpg", Math.abs(avatar.url.hashCode()));
                            MediaStore.Images.Media.insertImage(getContentResolver(), bitmap, fileName, fileName);
                        } catch (Exception e) {
                            FirebaseCrashlytics.getInstance().recordException(e);
                        }
                    });
            Toast.makeText(this, R.string.avatars_download_success, Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            Toast.makeText(this, R.string.error_downloading_avatars, Toast.LENGTH_SHORT).show();
        } finally {
            LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("MUTARO_DOWNLOAD_COMPLETE"));
        }
    }
}
