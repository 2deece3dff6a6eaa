package com.zennoza.magic.avatar.maker;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.FirebaseFirestore;
import com.zennoza.magic.avatar.maker.model.AvatarPack;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.Map;

/** What the tests share: the main thread, the signed-in user's packs, dialogs and services. */
final class TestApp {

    private TestApp() {
    }

    /** Runs what the main thread has due, including a frame's layout. */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    static CollectionReference packs() {
        return FirebaseFirestore.getInstance().collection("users")
                .document(FirebaseAuth.getInstance().getUid()).collection("avatarPacks");
    }

    /** The pack as it is stored now, or null. */
    static AvatarPack pack(String id) {
        return packs().get().getResult().toObjects(AvatarPack.class).stream()
                .filter(pack -> pack.id.equals(id)).findFirst().orElse(null);
    }

    /** The intent with which MainActivity opens a pack. */
    static Intent packIntent(String id) {
        return new Intent(RuntimeEnvironment.getApplication(), AvatarPackActivity.class)
                .putExtra("avatarPackId", id);
    }

    /** Stores the pack as the app or the backend would, then opens it. */
    static AvatarPackActivity openPack(String id, Map<String, Object> fields) {
        packs().document(id).set(fields);
        final AvatarPackActivity activity = Robolectric.buildActivity(AvatarPackActivity.class,
                packIntent(id)).setup().get();
        idle();
        return activity;
    }

    /** Types the text into the latest dialog's field inputId, if given, and presses OK. */
    static void answerDialog(int inputId, String text) {
        final Dialog dialog = ShadowDialog.getLatestDialog();
        if (text != null) {
            ((EditText) dialog.findViewById(inputId)).setText(text);
        }
        dialog.findViewById(android.R.id.button1).performClick();
        idle();
    }

    /**
     * Runs a service's work on a thread with a looper, as IntentService does, while the main
     * thread runs its tasks one by one; afterEachTask looks at the screen between them.
     */
    static void runService(Runnable work, Runnable afterEachTask) throws InterruptedException {
        final Thread worker = new Thread(() -> {
            Looper.prepare();
            work.run();
        });
        worker.start();
        final ShadowLooper main = shadowOf(Looper.getMainLooper());
        while (worker.isAlive() || !main.isIdle()) {
            if (main.isIdle()) {
                worker.join(5);
            } else {
                main.runOneTask();
                afterEachTask.run();
            }
        }
        idle();
    }
}
