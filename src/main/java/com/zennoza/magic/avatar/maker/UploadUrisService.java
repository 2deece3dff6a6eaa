/*
 * Uploads a list of image URIs to Cloud Storage under the signed-in user and the pack, then
 * appends each file's download URL to the pack's trainingUrls array in Firestore. Local broadcasts
 * mark the start and the end of each batch. IntentService runs onHandleIntent on a worker thread,
 * one intent at a time, which is what lets each upload block on Tasks.await.
 */
package com.zennoza.magic.avatar.maker;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.gms.tasks.Tasks;
import com.google.common.collect.ImmutableMap;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.FieldValue;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.storage.FirebaseStorage;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class UploadUrisService extends IntentService {

    private final static String TAG = UploadUrisService.class.getName();

    public UploadUrisService() {
        super(UploadUrisService.class.getName());
    }

    /**
     * The list is copied into an ArrayList because an Intent holds a list of Parcelables only as
     * an ArrayList.
     */
    public static void start(Context context, String id, List<Uri> uris) {
        context.startService(new Intent(context, UploadUrisService.class)
                .putExtra("avatarPackId", id)
                .putExtra("uris", new ArrayList<>(uris)));
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        final String packId = intent.getStringExtra("avatarPackId");
        final DocumentReference avatarPackRef = FirebaseFirestore.getInstance()
                .collection("users")
                .document(FirebaseAuth.getInstance().getUid())
                .collection("avatarPacks")
                .document(packId);

        final List<Uri> uris = intent.getParcelableArrayListExtra("uris");

        LocalBroadcastManager.getInstance(this)
                .sendBroadcast(new Intent("MUTARO_UPLOAD_STARTED"));

        // Each URI is handled on its own: a failure is logged and reported, the loop goes on, and
        // the completion broadcast is still sent afterwards.
        for (Uri uri : uris) {
            try {
                // The current time in milliseconds plus a random UUID, as "<millis>-<uuid>", gives
                // each upload its own object name, even when the same file is uploaded twice.
                String guid = UUID.randomUUID().toString().toLowerCase();

                // Upload synchronously, then add the resulting download URL to the pack
                Uri downloadUrl = Tasks.await(FirebaseStorage.getInstance().getReference()
                        .child("uploads")
                        .child(FirebaseAuth.getInstance().getUid())
                        .child(packId)
                        .child(System.currentTimeMillis() + "-" + guid)
                        .putFile(uri)
                        .continueWithTask(task -> task
                                .getResult()
                                .getMetadata()
                                .getReference()
                                .getDownloadUrl()));
                // arrayUnion adds the URL only when the array does not already hold it.
                avatarPackRef.update(ImmutableMap.of("trainingUrls",
                        FieldValue.arrayUnion(downloadUrl.toString())));
            } catch (Exception e) {
                Log.e(TAG, "Error uploading image", e);
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        }

        LocalBroadcastManager.getInstance(this)
                .sendBroadcast(new Intent("MUTARO_UPLOAD_COMPLETE"));
    }
}
