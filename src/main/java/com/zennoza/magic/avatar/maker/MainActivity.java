/*
 * Home screen that lists the signed-in user's avatar packs from Firestore, newest first, and
 * updates as they change. onCreate binds a FirestoreRecyclerAdapter to users/{uid}/avatarPacks,
 * starts it listening and registers the device's FCM token. onDestroy stops the listener. The
 * create button writes a new pack document and opens it at once, and the options menu leads to
 * settings.
 */
package com.zennoza.magic.avatar.maker;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.firebase.ui.firestore.FirestoreRecyclerAdapter;
import com.firebase.ui.firestore.FirestoreRecyclerOptions;
import com.google.common.collect.ImmutableMap;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.FieldValue;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.Query;
import com.google.firebase.messaging.FirebaseMessaging;
import com.zennoza.magic.avatar.maker.holder.AvatarPackHolder;
import com.zennoza.magic.avatar.maker.model.AvatarPack;

import java.util.Arrays;
import java.util.Date;

public class MainActivity extends AppCompatActivity {

    private RecyclerView mRecyclerView;
    private View mEmptyView;
    private FirestoreRecyclerAdapter<AvatarPack, AvatarPackHolder> mAdapter;

    /**
     * NEW_TASK together with CLEAR_TASK discards the existing back stack, so this screen becomes
     * the root of a fresh task. The flags also let a non-activity context start it.
     */
    public static void newInstance(final Context context) {
        final Intent intent = new Intent(context, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        mRecyclerView = findViewById(R.id.main_recycler);
        mEmptyView = findViewById(R.id.main_empty_view);
        // The uid forms the Firestore path for both the list and the create button, so a user must
        // be signed in before this activity starts.
        final String uid = FirebaseAuth.getInstance().getUid();
        FirebaseAnalytics.getInstance(this).setUserId(uid);

        final Query query = FirebaseFirestore.getInstance()
                .collection("users").document(uid)
                .collection("avatarPacks");

        // Firestore leaves out documents that lack a created field when ordering on it, so such
        // packs never appear in the list.
        final FirestoreRecyclerOptions<AvatarPack> optionsAvatarPack = new FirestoreRecyclerOptions.Builder<AvatarPack>()
                .setQuery(query.orderBy("created", Query.Direction.DESCENDING), AvatarPack.class)
                .build();

        mRecyclerView.setAdapter(mAdapter = new FirestoreRecyclerAdapter<AvatarPack, AvatarPackHolder>(optionsAvatarPack) {
            @Override
            public AvatarPackHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
                return new AvatarPackHolder(LayoutInflater
                        .from(parent.getContext()).inflate(R.layout.list_item_avatar_pack, parent, false));
            }

            @Override
            protected void onBindViewHolder(final AvatarPackHolder holder, final int position,
                                            final AvatarPack pack) {
                holder.mCard.setOnClickListener(v -> AvatarPackActivity.newInstance(MainActivity.this, pack.id));
                holder.mPackName.setText(pack.name);

                // Each status switches on at most one indicator. For example, COMPLETE shows the
                // checkmark, FAILURE_BACKEND shows the error alert, and a status in none of these
                // lists shows none.
                holder.mSuccessCheckmark.setVisibility("COMPLETE".equals(pack.status) ? View.VISIBLE : View.GONE);
                holder.mAlertError.setVisibility(Arrays.asList("UPLOAD_ERROR", "FAILURE_BACKEND").contains(pack.status) ? View.VISIBLE : View.GONE);
                holder.mAlertWarning.setVisibility(Arrays.asList("AWAITING_UPLOADS", "AWAITING_CHECKOUT",
                        "IMAGES_UPLOADED", "CHOOSING_MODEL").contains(pack.status) ? View.VISIBLE : View.GONE);
                holder.mProgressBar.setVisibility("UPLOADING".equals(pack.status) || "PROCESSING_PURCHASE".equals(pack.status) ?
                        View.VISIBLE : View.GONE);

                // The minimum resolution is one day, so the age is reported in days, not hours or
                // minutes.
                holder.mCount.setText(DateUtils.getRelativeTimeSpanString(pack.created.toDate().getTime(),
                        System.currentTimeMillis(),
                        DateUtils.DAY_IN_MILLIS));
            }

            @Override
            public void onDataChanged() {
                super.onDataChanged();
                // Runs after each snapshot, so the empty view appears whenever the list holds zero
                // packs.
                mEmptyView.setVisibility(getItemCount() > 0 ? View.GONE : View.VISIBLE);
            }
        });

        findViewById(R.id.main_create_avatar_button).setOnClickListener(v -> {
            FirebaseAnalytics.getInstance(MainActivity.this).logEvent("clicked_create_avatar",
                    null);
            // The number comes from the packs currently in the adapter; with 3 loaded, the new
            // pack is named "Pack #4". Two packs can end up with the same name if the list had not
            // loaded or a pack was deleted.
            final int count = mAdapter.getItemCount();
            final DocumentReference ref = FirebaseFirestore.getInstance()
                    .collection("users").document(uid)
                    .collection("avatarPacks").document();
            // document() creates the id on the client, so the next screen can open with
            // ref.getId() without waiting for this write. A selectedPackage of 2 corresponds to
            // 100 in getAvatarCount.
            ref.set(ImmutableMap.of(
                    "name", "Pack #" + (count + 1),
                    "model", "STABLE_DIFFUSION",
                    "created", new Date(),
                    "selectedPackage", 2,
                    "status", "AWAITING_UPLOADS"));
            AvatarPackActivity.newInstance(MainActivity.this, ref.getId());
        });

        // The listener starts in onCreate and stops in onDestroy, so updates keep arriving while
        // the activity is in the background.
        mAdapter.startListening();
        getFcmToken();
    }

    private void getFcmToken() {
        // The token document's id is the absolute hash of the token, so saving the same token
        // again overwrites one document. savedAt then takes the server's time.
        FirebaseMessaging.getInstance().getToken()
                .addOnCompleteListener(task -> {
                    if (!task.isSuccessful()) {
                        // On failure the error is only recorded, and no token is stored.
                        FirebaseCrashlytics.getInstance().recordException(
                                new IllegalStateException("Couldn't fetch FCM token", task.getException()));
                        return;
                    }
                    final String token = task.getResult();
                    FirebaseFirestore.getInstance().collection("users")
                            .document(FirebaseAuth.getInstance().getUid())
                            .collection("tokens")
                            .document(String.valueOf(Math.abs(token.hashCode())))
                            .set(ImmutableMap.of("token", token, "savedAt", FieldValue.serverTimestamp()));
                });
    }

    /**
     * Package 1 gives 50, 2 gives 100 and 3 gives 200; any other value throws, and a null Integer
     * fails on unboxing.
     */
    private int getAvatarCount(final Integer selectedPackage) {
        switch (selectedPackage) {
            case 1:
                return 50;
            case 2:
                return 100;
            case 3:
                return 200;
            default:
                throw new IllegalStateException("Unimplemented package");
        }
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_settings:
                SettingsActivity.newInstance(this);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onDestroy() {
        // The Firestore listener is removed before the activity is torn down.
        mAdapter.stopListening();
        super.onDestroy();
    }
}
