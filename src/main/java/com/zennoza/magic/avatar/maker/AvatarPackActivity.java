/*
 * Runs the step-by-step flow for one avatar pack owned by the signed-in user: selfie upload,
 * gender and style choice, package checkout, then viewing outputs. The Firestore pack document
 * holds all shared state. Buttons write fields such as status, gender or selectedPackage to it,
 * and the snapshot listener attached in onStart passes each change to handleSnapshot, which
 * redraws the controls and picks the ViewFlipper page from status. Google Play Billing connects in
 * onCreate and loads product prices into mAvailableProducts once setup succeeds. Finished
 * purchases are consumed and then recorded in Firestore, while the upload and download services
 * report progress through local broadcasts that toggle progress views.
 */
package com.zennoza.magic.avatar.maker;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.PickVisualMediaRequest;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.firebase.ui.firestore.FirestoreRecyclerAdapter;
import com.firebase.ui.firestore.FirestoreRecyclerOptions;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.chip.Chip;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.FieldValue;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.ListenerRegistration;
import com.google.firebase.firestore.WriteBatch;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.zennoza.magic.avatar.maker.holder.OutputAvatarHolder;
import com.zennoza.magic.avatar.maker.holder.SelfiePreviewViewHolder;
import com.zennoza.magic.avatar.maker.model.AvatarPack;
import com.zennoza.magic.avatar.maker.model.OutputAvatar;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.stream.Collectors;

/**
 * Acts as its own billing listener: purchase results arrive in onPurchasesUpdated, and connection
 * changes arrive in onBillingSetupFinished and onBillingServiceDisconnected.
 */
public class AvatarPackActivity extends AppCompatActivity implements
        PurchasesUpdatedListener, BillingClientStateListener {

    /**
     * First delay before a billing reconnect after a disconnect or failed setup;
     * reconnectMilliseconds returns to this value after a successful setup.
     */
    private static final long RECONNECT_TIMER_START_MILLISECONDS = 1000L;
    /**
     * Upper bound for the doubling reconnect delay: 15 minutes, or 900000 milliseconds.
     */
    private static final long RECONNECT_TIMER_MAX_TIME_MILLISECONDS = 15 * 60 * 1000L;
    /**
     * Uploaded selfie count needed before the selfie step's continue button is enabled; below it
     * the button shows how many remain, e.g. 12 uploaded shows 3 remaining.
     */
    private static final int NECESSARY_SELECTIONS = 15;
    /**
     * Most images the system photo picker lets the user choose in one launch.
     */
    private static final int MAX_SELECTIONS = 20;
    /**
     * Style names for the ten chips for any gender value except 2; updateStyles indexes this list
     * by chip position, so it must hold exactly ten entries. The same strings are written to the
     * stylesToExclude array, so renaming one stops it matching stored exclusions.
     */
    private static final List<String> MALE_STYLES = Arrays.asList(
            "Anime",
            "Clown",
            "Cyberpunk",
            "Knight",
            "Paper",
            "Pirate",
            "Secret Agent",
            "Studio",
            "Superhero",
            "Warrior"
    );
    /**
     * Style names for the ten chips when gender is 2; the same ten-entry and stored-name rules as
     * MALE_STYLES apply.
     */
    private static final List<String> FEMALE_STYLES = Arrays.asList(
            "Cosmic",
            "Fairy",
            "Fantasy",
            "Glowing",
            "Majestic",
            "Officer",
            "Paper",
            "Princess",
            "Studio",
            "Warrior"
    );

    private static final List<String> OTHER_STYLES = MALE_STYLES;

    /**
     * Play product details keyed by product id, filled on the UI thread once the product query
     * succeeds; a lookup made before then returns null.
     */
    private Map<String, ProductDetails> mAvailableProducts = new HashMap<>();
    /**
     * Current delay for the next billing reconnect attempt; it doubles after each scheduled
     * attempt and resets on a successful setup.
     */
    private long reconnectMilliseconds = RECONNECT_TIMER_START_MILLISECONDS;
    /**
     * Snapshot listener on the pack document, added in onStart and removed in onStop, so updates
     * arrive only while the activity is visible.
     */
    private ListenerRegistration mListener;
    /**
     * Points at users/{uid}/avatarPacks/{packId}; the step buttons write to this document and the
     * snapshot listener reads it back.
     */
    private DocumentReference mFirestoreDoc;
    /**
     * Loading view shown until the first snapshot has been handled.
     */
    private View mLoading;

    private FloatingActionButton mAddSelfiesButton;

    private ProgressBar mSelfieUploadProgress;

    private RadioGroup mGenderRadio;
    /**
     * Ten style chips, bound by position to the ten entries of the current style list in
     * updateStyles.
     */
    private Chip mChipOne;
    private Chip mChipTwo;
    private Chip mChipThree;
    private Chip mChipFour;
    private Chip mChipFive;
    private Chip mChipSix;
    private Chip mChipSeven;
    private Chip mChipEight;
    private Chip mChipNine;
    private Chip mChipTen;
    /**
     * Display fields for the four custom prompts; each edit button below opens the prompt dialog
     * for one field.
     */
    private TextView mCustomPromptOne;
    private TextView mCustomPromptTwo;
    private TextView mCustomPromptThree;
    private TextView mCustomPromptFour;
    private Button mCustomPromptOneButton;
    private Button mCustomPromptTwoButton;
    private Button mCustomPromptThreeButton;
    private Button mCustomPromptFourButton;
    /**
     * Package cards A, B and C correspond to selectedPackage values 1, 2 and 3 and to products
     * package_a, package_b and package_c.
     */
    private MaterialCardView mPackageACardView;
    private RadioButton mPackageAButton;
    private TextView mPackageAPrice;
    private TextView mPackageADescription;
    private MaterialCardView mPackageBCardView;
    private RadioButton mPackageBButton;
    private TextView mPackageBPrice;
    private TextView mPackageBDescription;
    private MaterialCardView mPackageCCardView;
    private RadioButton mPackageCButton;
    private MaterialButton mDownloadAllButton;
    private MaterialButton mBonusAddonButton;
    private TextView mPackageCPrice;
    private TextView mPackageCDescription;
    private MaterialButton mPurchaseButton;
    private ReviewManager mReviewManager;
    private Button mContinueGenderButton;
    private Button mContinueSelfiesButton;
    private Button mRetryButton;

    private TextView mUpsellText;

    private TextView mSelfiesUploaded;
    private Button mBackButton2;
    private Button mBackButton3;
    private Button mBackButton4;
    private TextView mUploadErrorText;
    /**
     * Pages are indexed 0 to 6 and are chosen from the pack status in handleSnapshot.
     */
    private ViewFlipper mRootFlipper;
    private RecyclerView mOutputRecycler;
    private RecyclerView mInputRecycler;
    private RecyclerView.Adapter<SelfiePreviewViewHolder> mUploadedSelfiesAdapter;
    private ActivityResultLauncher<PickVisualMediaRequest> mPickMultipleMedia;
    /**
     * Training image urls from the latest snapshot; this list backs the selfie preview adapter.
     */
    private List<String> mSampleSelfies;
    private BillingClient mBillingClient;
    /**
     * Live list of the pack's outputs subcollection, listening from onCreate until onDestroy.
     */
    private FirestoreRecyclerAdapter<OutputAvatar, OutputAvatarHolder> mAdapter;

    /**
     * Whether cancelling the billing flow shows the ask-again dialog; handleSnapshot sets it to
     * false on every snapshot.
     */
    private boolean mUpsellOnCanceledPurchase = true;

    /**
     * Starts this activity for a pack id; the id travels as the avatarPackId extra, and every
     * Firestore path here is built from it.
     */
    public static void newInstance(@NonNull final Context context, @NonNull final String avatarPackId) {
        context.startActivity(new Intent(context, AvatarPackActivity.class)
                .putExtra("avatarPackId", avatarPackId)
        );
    }

    /**
     * Returns the extra passed by newInstance, or null if the activity was started without it.
     */
    private String getAvatarPackId() {
        return getIntent().getStringExtra("avatarPackId");
    }

    /**
     * Registered as a field initializer so it exists before the activity starts, as the result API
     * requires; the grant result is ignored by this activity.
     */
    private final ActivityResultLauncher<String> requestPermissionLauncher =
            registerForActivityResult(new ActivityResultContracts.RequestPermission(), isGranted -> {
            });

    /**
     * Static handler on the main looper, so delayed reconnect attempts run on the UI thread.
     */
    private final static Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Schedules one reconnect using the current delay, then doubles the delay for the next
     * failure, capped at the maximum. Starting from 1 s, the waits are 1, 2, 4 and so on up to 512
     * s, then 900 s from then on, because 1024 s exceeds the cap.
     */
    private void retryBillingServiceConnectionWithExponentialBackoff() {
        handler.postDelayed(() -> mBillingClient.startConnection(this), reconnectMilliseconds);
        reconnectMilliseconds = Math.min(reconnectMilliseconds * 2, RECONNECT_TIMER_MAX_TIME_MILLISECONDS);
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        // Adds the rename and delete actions that onOptionsItemSelected handles.
        getMenuInflater().inflate(R.menu.menu_avatar_pack, menu);
        return true;
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_avatar_pack);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        mReviewManager = ReviewManagerFactory.create(this);
        mCustomPromptOne = findViewById(R.id.avatar_pack_custom_prompt_1);
        mCustomPromptTwo = findViewById(R.id.avatar_pack_custom_prompt_2);
        mCustomPromptThree = findViewById(R.id.avatar_pack_custom_prompt_3);
        mCustomPromptFour = findViewById(R.id.avatar_pack_custom_prompt_4);
        mCustomPromptOneButton = findViewById(R.id.avatar_pack_custom_prompt_1_edit);
        mCustomPromptTwoButton = findViewById(R.id.avatar_pack_custom_prompt_2_edit);
        mCustomPromptThreeButton = findViewById(R.id.avatar_pack_custom_prompt_3_edit);
        mCustomPromptFourButton = findViewById(R.id.avatar_pack_custom_prompt_4_edit);
        mLoading = findViewById(R.id.avatar_pack_loading);
        mSampleSelfies = new ArrayList<>();
        mBonusAddonButton = findViewById(R.id.avatar_pack_output_bonus_addon);
        mDownloadAllButton = findViewById(R.id.avatar_pack_output_download_all);
        mSelfieUploadProgress = findViewById(R.id.avatar_pack_selfie_upload_progress);
        mRootFlipper = findViewById(R.id.avatar_pack_flipper);
        mGenderRadio = findViewById(R.id.avatar_pack_gender_radio);
        mContinueGenderButton = findViewById(R.id.avatar_pack_gender_continue_button);
        mAddSelfiesButton = findViewById(R.id.avatar_pack_add_selfies_button);
        mUploadErrorText = findViewById(R.id.avatar_pack_selfie_upload_error_text);
        mPurchaseButton = findViewById(R.id.avatar_pack_gender_purchase_button);
        mUpsellText = findViewById(R.id.avatar_pack_upsell_text);
        mBackButton3 = findViewById(R.id.avatar_pack_step3_back_button);
        mBackButton2 = findViewById(R.id.avatar_pack_step2_back_button);
        mBackButton4 = findViewById(R.id.avatar_pack_step4_back_button);
        mInputRecycler = findViewById(R.id.avatar_pack_selfie_uploaded_images_recycler);
        mPackageAButton = findViewById(R.id.avatar_pack_package_a);
        mPackageBButton = findViewById(R.id.avatar_pack_package_b);
        mPackageCButton = findViewById(R.id.avatar_pack_package_c);
        mPackageACardView = findViewById(R.id.avatar_pack_card_1);
        mPackageBCardView = findViewById(R.id.avatar_pack_card_2);
        mPackageCCardView = findViewById(R.id.avatar_pack_card_3);
        mPackageAPrice = findViewById(R.id.fifty_avatars_price);
        mPackageBPrice = findViewById(R.id.one_hundred_avatars_price);
        mPackageCPrice = findViewById(R.id.two_hundred_avatars_price);
        mOutputRecycler = findViewById(R.id.avatar_pack_output_recycler);
        mRetryButton = findViewById(R.id.avatar_pack_retry_gen_button);
        mContinueSelfiesButton = findViewById(R.id.avatar_pack_selfie_continue_button);
        mSelfiesUploaded = findViewById(R.id.avatar_pack_selfies_uploaded_text);
        mPackageADescription = findViewById(R.id.avatar_pack_package_a_description);
        mPackageBDescription = findViewById(R.id.avatar_pack_package_b_description);
        mPackageCDescription = findViewById(R.id.avatar_pack_package_c_description);
        mChipOne = findViewById(R.id.avatar_pack_style_one_chip);
        mChipTwo = findViewById(R.id.avatar_pack_style_two_chip);
        mChipThree = findViewById(R.id.avatar_pack_style_three_chip);
        mChipFour = findViewById(R.id.avatar_pack_style_four_chip);
        mChipFive = findViewById(R.id.avatar_pack_style_five_chip);
        mChipSix = findViewById(R.id.avatar_pack_style_six_chip);
        mChipSeven = findViewById(R.id.avatar_pack_style_seven_chip);
        mChipEight = findViewById(R.id.avatar_pack_style_eight_chip);
        mChipNine = findViewById(R.id.avatar_pack_style_nine_chip);
        mChipTen = findViewById(R.id.avatar_pack_style_ten_chip);

        // Pending purchases are enabled as the billing library requires; purchase results arrive
        // in onPurchasesUpdated because this activity is the listener.
        mBillingClient = BillingClient.newBuilder(this)
                .setListener(this)
                .enablePendingPurchases()
                .build();

        // The receivers are built here and registered at the end of onCreate. The upload receivers
        // swap the add button for a progress bar while an upload runs and swap them back when it
        // completes.
        mUploading = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                mSelfieUploadProgress.setVisibility(View.VISIBLE);
                mAddSelfiesButton.setVisibility(View.GONE);
            }
        };

        // The download receivers disable the download-all button and relabel it while a download
        // runs, then restore its label and enable it when the download completes.
        mDownloading = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                mDownloadAllButton.setText(R.string.downloading);
                mDownloadAllButton.setEnabled(false);
            }
        };

        mDoneDownloading = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                mDownloadAllButton.setEnabled(true);
                mDownloadAllButton.setText(R.string.download_all);
            }
        };

        mDoneUploading = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                mAddSelfiesButton.setVisibility(View.VISIBLE);
                mSelfieUploadProgress.setVisibility(View.GONE);
            }
        };

        // The connection result arrives in onBillingSetupFinished, which loads the product prices.
        mBillingClient.startConnection(this);
        // Picked image uris go straight to the upload service for this pack; an empty result means
        // the user backed out, so nothing starts.
        mPickMultipleMedia = registerForActivityResult(new ActivityResultContracts.PickMultipleVisualMedia(MAX_SELECTIONS), uris -> {
            if (!uris.isEmpty()) {
                UploadUrisService.start(this, getAvatarPackId(), uris);
            }
        });

        // Opens the gift dialog with the bonus add-on's formatted price, read from the product map
        // that loads after billing setup.
        mBonusAddonButton.setOnClickListener(view -> {
            GiftFabDialogFragment.instantiate(mAvailableProducts.get("bonus_addon")
                            .getOneTimePurchaseOfferDetails().getFormattedPrice())
                    .show(getSupportFragmentManager(), GiftFabDialogFragment.class.getName());
        });

        // Built from the signed-in user's uid, so a user must be signed in before this screen
        // opens.
        mFirestoreDoc = FirebaseFirestore
                .getInstance().collection("users")
                .document(FirebaseAuth.getInstance().getUid())
                .collection("avatarPacks")
                .document(getAvatarPackId());

        // Back buttons only rewrite status, and the snapshot listener then moves the flipper to
        // the matching page; this one returns to IMAGES_UPLOADED, which is page 1.
        mBackButton3.setOnClickListener(view -> {
            mFirestoreDoc.update("status", "IMAGES_UPLOADED");
        });

        // Returns to CHOOSING_MODEL, which is page 6.
        mBackButton4.setOnClickListener(view -> {
            mFirestoreDoc.update("status", "CHOOSING_MODEL");
        });

        // Returns to AWAITING_UPLOADS, which is page 0.
        mBackButton2.setOnClickListener(view -> {
            mFirestoreDoc.update("status", "AWAITING_UPLOADS");
        });

        // Limits the picker to images; the chosen uris go to the launcher registered above.
        mAddSelfiesButton.setOnClickListener(view -> {
            FirebaseAnalytics.getInstance(this).logEvent("clicked_add_selfies", null);
            mPickMultipleMedia.launch(new PickVisualMediaRequest.Builder()
                    .setMediaType(ActivityResultContracts.PickVisualMedia.ImageOnly.INSTANCE)
                    .build());
        });

        // Stores gender as 1 for male, 2 for female and 3 for other; handleSnapshot maps the same
        // codes back to radio ids, and updateStyles uses the female list only for 2. When
        // handleSnapshot checks a different button, this listener fires and writes the value that
        // is already stored.
        mGenderRadio.setOnCheckedChangeListener((group, checkedId) -> {
            if (checkedId == R.id.avatar_pack_gender_male) {
                mFirestoreDoc.update("gender", 1);
            } else if (checkedId == R.id.avatar_pack_gender_female) {
                mFirestoreDoc.update("gender", 2);
            } else if (checkedId == R.id.avatar_pack_gender_other) {
                mFirestoreDoc.update("gender", 3);
            }
        });

        // One handler serves all three cards and maps the clicked card id to selectedPackage 1, 2
        // or 3; getProductDetails maps the same numbers to products.
        final View.OnClickListener cardViewButtonOnClicker = (view) -> {
            final int viewId = view.getId();
            if (viewId == R.id.avatar_pack_card_1) {
                mFirestoreDoc.update("selectedPackage", 1);
            } else if (viewId == R.id.avatar_pack_card_2) {
                mFirestoreDoc.update("selectedPackage", 2);
            } else if (viewId == R.id.avatar_pack_card_3) {
                mFirestoreDoc.update("selectedPackage", 3);
            }
        };

        mPackageACardView.setOnClickListener(cardViewButtonOnClicker);
        mPackageBCardView.setOnClickListener(cardViewButtonOnClicker);
        mPackageCCardView.setOnClickListener(cardViewButtonOnClicker);
        // Resubmits the pack for processing; see retry.
        mRetryButton.setOnClickListener(this::retry);
        // Continue buttons advance by writing status: gender moves on to CHOOSING_MODEL (page 6),
        // and selfies move on to IMAGES_UPLOADED (page 1).
        mContinueGenderButton.setOnClickListener(view -> {
            FirebaseAnalytics.getInstance(this).logEvent("clicked_continue_gender", null);
            mFirestoreDoc.update("status", "CHOOSING_MODEL");
        });
        mContinueSelfiesButton.setOnClickListener(view -> {
            FirebaseAnalytics.getInstance(this).logEvent("clicked_continue_selfies", null);
            mFirestoreDoc.update("status", "IMAGES_UPLOADED");
        });
        // Leaving the style step sets AWAITING_CHECKOUT, which is page 2; updateStyles enables
        // this button only while at least one style is counted.
        findViewById(R.id.avatar_pack_step3_continue_button).setOnClickListener(view -> {
            FirebaseAnalytics.getInstance(this).logEvent("clicked_continue_styles", null);
            mFirestoreDoc.update("status", "AWAITING_CHECKOUT");
        });

        // Queries every document in the pack's outputs subcollection, mapped to OutputAvatar.
        FirestoreRecyclerOptions<OutputAvatar> options = new FirestoreRecyclerOptions.Builder<OutputAvatar>()
                .setQuery(mFirestoreDoc.collection("outputs"), OutputAvatar.class)
                .build();

        // Firestore-backed adapter whose rows update as output documents change, for as long as it
        // is listening.
        mAdapter = new FirestoreRecyclerAdapter<OutputAvatar, OutputAvatarHolder>(options) {
            @NonNull
            @Override
            public OutputAvatarHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                return new OutputAvatarHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.list_item_output_avatar, parent, false));
            }

            @Override
            protected void onBindViewHolder(@NonNull OutputAvatarHolder holder, int position, @NonNull OutputAvatar model) {
                holder.setAvatar(model);
            }
        };

        // Starts the download service for the whole pack and also asks Play for an in-app review;
        // the review sheet is launched only if that request succeeds.
        mDownloadAllButton.setOnClickListener(view -> {
            DownloadAvatarsService.start(this, getAvatarPackId());
            mReviewManager.requestReviewFlow().addOnSuccessListener(this, info -> {
                mReviewManager.launchReviewFlow(this, info);
            });
        });

        // Plain adapter over mSampleSelfies, which handleSnapshot refills from trainingUrls before
        // notifying.
        mUploadedSelfiesAdapter = new RecyclerView.Adapter<SelfiePreviewViewHolder>() {
            @NonNull
            @Override
            public SelfiePreviewViewHolder onCreateViewHolder(@NonNull ViewGroup parent,
                                                              int viewType) {
                return new SelfiePreviewViewHolder(LayoutInflater
                        .from(parent.getContext())
                        .inflate(R.layout.list_item_selfie_preview, parent, false));
            }

            @Override
            public void onBindViewHolder(@NonNull SelfiePreviewViewHolder holder,
                                         int position) {
                // Each holder receives the pack document along with its image url.
                holder.setItem(mFirestoreDoc, mSampleSelfies.get(position));
            }

            @Override
            public int getItemCount() {
                return mSampleSelfies.size();
            }
        };

        mInputRecycler.setAdapter(mUploadedSelfiesAdapter);
        // Adds a vertical and a horizontal divider, so lines are drawn between output cells in
        // both directions.
        mOutputRecycler.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
        mOutputRecycler.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.HORIZONTAL));
        mOutputRecycler.setAdapter(mAdapter);

        // Each edit button opens the same dialog, with its own hint and the Firestore field it
        // writes.
        mCustomPromptOneButton.setOnClickListener(view -> {
            showCustomPromptDialogForPromptKey(R.string.custom_style_prompt_1_hint, "customPromptOne");
        });

        mCustomPromptTwoButton.setOnClickListener(view -> {
            showCustomPromptDialogForPromptKey(R.string.custom_style_prompt_2_hint, "customPromptTwo");
        });

        mCustomPromptThreeButton.setOnClickListener(view -> {
            showCustomPromptDialogForPromptKey(R.string.custom_style_prompt_3_hint, "customPromptThree");
        });

        mCustomPromptFourButton.setOnClickListener(view -> {
            showCustomPromptDialogForPromptKey(R.string.custom_style_prompt_4_hint, "customPromptFour");
        });

        // Starts the outputs query, which stops in onDestroy, unlike the pack listener, which
        // follows onStart and onStop.
        mAdapter.startListening();
        registerForReceivers();
        askNotificationPermission();
        // Reads the upsell text from remote config once per creation of the activity.
        initABTests();
    }

    /**
     * Assigned in onCreate before registerForReceivers runs, which needs them to be non-null.
     */
    private BroadcastReceiver mUploading;
    private BroadcastReceiver mDoneUploading;
    private BroadcastReceiver mDownloading;
    private BroadcastReceiver mDoneDownloading;

    /**
     * Registers through LocalBroadcastManager, so only broadcasts with these actions sent inside
     * this app process reach the receivers.
     */
    private void registerForReceivers() {
        LocalBroadcastManager.getInstance(this).registerReceiver(mUploading, new IntentFilter("MUTARO_UPLOAD_STARTED"));
        LocalBroadcastManager.getInstance(this).registerReceiver(mDoneUploading, new IntentFilter("MUTARO_UPLOAD_COMPLETE"));
        LocalBroadcastManager.getInstance(this).registerReceiver(mDownloading, new IntentFilter("MUTARO_DOWNLOAD_STARTED"));
        LocalBroadcastManager.getInstance(this).registerReceiver(mDoneDownloading, new IntentFilter("MUTARO_DOWNLOAD_COMPLETE"));
    }

    /**
     * Called from onDestroy, pairing with the registration done in onCreate.
     */
    private void unregisterReceivers() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mUploading);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mDoneUploading);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mDownloading);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mDoneDownloading);
    }

    /**
     * The remote value none selects the built-in checkout text; any other value is rendered as
     * HTML, so the config string may carry markup.
     */
    private void initABTests() {
        final String upsellText = FirebaseRemoteConfig.getInstance().getString("purchase_upsell_text");
        if ("none".equals(upsellText)) {
            mUpsellText.setText(R.string.avatar_pack_checkout_additional_text);
        } else {
            mUpsellText.setText(Html.fromHtml(upsellText));
        }
    }

    /**
     * Puts the checked package's price into the purchase button label and changes nothing when no
     * package is checked. It runs after each snapshot and after each product price loads, because
     * either may come first.
     */
    private void updatePurchaseButtonText() {
        if (mPackageAButton.isChecked()) {
            mPurchaseButton.setText(getString(R.string.purchase_avatars, mPackageAPrice.getText()));
        } else if (mPackageBButton.isChecked()) {
            mPurchaseButton.setText(getString(R.string.purchase_avatars, mPackageBPrice.getText()));
        } else if (mPackageCButton.isChecked()) {
            mPurchaseButton.setText(getString(R.string.purchase_avatars, mPackageCPrice.getText()));
        }
    }

    /**
     * Resubmits a generation without a new payment. One batch creates an auto-id purchases
     * document flagged isRetry and sets the pack status to PROCESSING_PURCHASE (page 3), so both
     * writes land together or neither does.
     */
    private void retry(View view) {
        FirebaseAnalytics.getInstance(this).logEvent("clicked_retry_batch", null);
        final WriteBatch batch = FirebaseFirestore.getInstance().batch();
        // ImmutableMap.of rejects null values, so a missing uid or pack id throws here before any
        // write is queued.
        final Map<String, Object> stringObjectMap = ImmutableMap.of("userId", FirebaseAuth.getInstance().getUid(), "avatarPackId", getAvatarPackId(), "isRetry", true);
        batch.set(FirebaseFirestore.getInstance().collection("purchases").document(), stringObjectMap);
        batch.update(FirebaseFirestore.getInstance()
                .collection("users")
                .document(FirebaseAuth.getInstance().getUid())
                .collection("avatarPacks")
                .document(getAvatarPackId()), "status", "PROCESSING_PURCHASE");
        batch.commit();
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        final int itemId = item.getItemId();
        if (itemId == android.R.id.home) {
            finish();
            return true;
        } else if (itemId == R.id.menu_delete) {
            final AlertDialog.Builder builder = new AlertDialog.Builder(this)
                    .setTitle(R.string.delete_avatar_pack)
                    .setMessage(R.string.are_you_sure_delete_pack)
                    .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                        // Deletes the pack document and closes the screen without waiting for the
                        // delete to finish.
                        mFirestoreDoc.delete();
                        finish();
                    })
                    .setNegativeButton(android.R.string.cancel, null);
            builder.show();
            return true;
        } else if (itemId == R.id.menu_pencil) {
            FirebaseAnalytics.getInstance(this).logEvent("clicked_edit_pack_name", null);
            final View contentView = getLayoutInflater().inflate(R.layout.dialog_rename_pack, null);
            new AlertDialog.Builder(this)
                    .setTitle(R.string.rename_avatar_pack)
                    .setMessage(R.string.rename_pack_text)
                    .setView(contentView)
                    .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                        // An empty name is ignored and the current name is kept; otherwise the
                        // snapshot listener shows the new title once the update lands.
                        final String newName = ((EditText) contentView.findViewById(R.id.rename_pack_input)).getText().toString();
                        if (!TextUtils.isEmpty(newName)) {
                            mFirestoreDoc.update("name", newName);
                        }
                    })
                    .setNegativeButton(android.R.string.cancel, null).show();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Edits one custom prompt field. A prompt is saved only when the trimmed text contains the
     * phrase portrait of me; anything else, including empty input, clears the field to null, which
     * also drops it from the style count in getCustomStyles.
     */
    private void showCustomPromptDialogForPromptKey(@StringRes final int hint, final String customPromptField) {
        final View contentView = getLayoutInflater().inflate(R.layout.dialog_custom_prompt, null);
        new AlertDialog.Builder(this)
                .setTitle(hint)
                .setMessage(R.string.custom_prompt_dialog_text)
                .setView(contentView)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    final String newPrompt = ((EditText) contentView.findViewById(R.id.custom_prompt_input)).getText().toString().trim();
                    if (!TextUtils.isEmpty(newPrompt) && newPrompt.contains("portrait of me")) {
                        mFirestoreDoc.update(customPromptField, newPrompt);
                    } else {
                        mFirestoreDoc.update(customPromptField, null);
                    }
                })
                .setNegativeButton(android.R.string.cancel, null).show();
    }

    /**
     * Redraws the whole screen from one pack snapshot: title, prompts, selfie list and count,
     * button states, package choice, gender, flipper page and styles. It runs on every change, so
     * each step sets views from the snapshot alone, and the purchase listener is replaced each
     * time so it uses the latest selectedPackage.
     */
    private void handleSnapshot(@NonNull final AvatarPack avatarPack) {
        getSupportActionBar().setTitle(avatarPack.name);
        mCustomPromptOne.setText(avatarPack.customPromptOne);
        mCustomPromptTwo.setText(avatarPack.customPromptTwo);
        mCustomPromptThree.setText(avatarPack.customPromptThree);
        mCustomPromptFour.setText(avatarPack.customPromptFour);

        if (TextUtils.isEmpty(avatarPack.customPromptOne)
                && TextUtils.isEmpty(avatarPack.customPromptTwo)
                && TextUtils.isEmpty(avatarPack.customPromptThree)
                && TextUtils.isEmpty(avatarPack.customPromptFour)) {
            // Do nothing
        }
        // Treats missing trainingUrls as an empty list, so a new pack shows zero uploads rather
        // than failing.
        final List<String> trainingUrls = Optional.ofNullable(avatarPack.trainingUrls).orElse(Collections.emptyList());
        final int uploadedCount = trainingUrls.size();
        // For example, 12 urls leaves continue disabled with 3 remaining, and 15 or more enables
        // it.
        final boolean isContinueEnabled = uploadedCount >= NECESSARY_SELECTIONS;
        mSampleSelfies.clear();
        mSampleSelfies.addAll(trainingUrls);
        mUploadedSelfiesAdapter.notifyDataSetChanged();
        mContinueSelfiesButton.setEnabled(isContinueEnabled);
        mContinueSelfiesButton.setText(isContinueEnabled
                ? getString(R.string.continue_button_text)
                : getString(R.string.images_remaining_text, NECESSARY_SELECTIONS - uploadedCount));
        // The plural resource receives the count both as the quantity and as the format argument.
        mSelfiesUploaded.setText(getResources().getQuantityString(R.plurals.selfies_uploaded_count, uploadedCount, uploadedCount));
        mContinueGenderButton.setEnabled(avatarPack.gender != null);
        // Purchase stays disabled until a package has been chosen and saved.
        mPurchaseButton.setEnabled(avatarPack.selectedPackage != null);

        if (avatarPack.selectedPackage != null) {
            // Launches Play billing for the chosen package. If the products have not loaded yet,
            // the lookup returns null and the user sees a toast instead; the result of a launched
            // flow arrives in onPurchasesUpdated.
            mPurchaseButton.setOnClickListener(view -> {
                FirebaseAnalytics.getInstance(this).logEvent("clicked_buy_avatar_pack", null);
                final ProductDetails productDetails = getProductDetails(avatarPack.selectedPackage);
                if (productDetails == null) {
                    FirebaseAnalytics.getInstance(this).logEvent("null_product_details_on_purchase", null);
                    Toast.makeText(this, R.string.no_billing_loaded, Toast.LENGTH_LONG).show();
                    return;
                }
                mBillingClient.launchBillingFlow(this, BillingFlowParams.newBuilder()
                        .setProductDetailsParamsList(
                                Collections.singletonList(
                                        BillingFlowParams.ProductDetailsParams.newBuilder()
                                                .setProductDetails(productDetails)
                                                .build()
                                )
                        )
                        .build());
            });

            // Mirrors the stored choice on the radio buttons and outlines the chosen card in
            // orange, leaving the other two transparent.
            mPackageAButton.setChecked(avatarPack.selectedPackage == 1);
            mPackageBButton.setChecked(avatarPack.selectedPackage == 2);
            mPackageCButton.setChecked(avatarPack.selectedPackage == 3);
            mPackageACardView.setStrokeColor(avatarPack.selectedPackage == 1
                    ? getColor(R.color.secondary_orange)
                    : getColor(android.R.color.transparent));
            mPackageBCardView.setStrokeColor(avatarPack.selectedPackage == 2
                    ? getColor(R.color.secondary_orange)
                    : getColor(android.R.color.transparent));
            mPackageCCardView.setStrokeColor(avatarPack.selectedPackage == 3
                    ? getColor(R.color.secondary_orange)
                    : getColor(android.R.color.transparent));
        }

        // Gender codes outside 1 to 3 leave the radio group unchanged.
        if (avatarPack.gender != null) {
            if (avatarPack.gender == 1) {
                mGenderRadio.check(R.id.avatar_pack_gender_male);
            } else if (avatarPack.gender == 2) {
                mGenderRadio.check(R.id.avatar_pack_gender_female);
            } else if (avatarPack.gender == 3) {
                mGenderRadio.check(R.id.avatar_pack_gender_other);
            }
        }

        mUpsellOnCanceledPurchase = false;

        // Maps status to a flipper page: the upload states go to 0, with the error text only for
        // UPLOAD_ERROR; IMAGES_UPLOADED is 1, AWAITING_CHECKOUT 2, PROCESSING_PURCHASE 3, COMPLETE
        // 4, FAILURE_BACKEND 5 and CHOOSING_MODEL 6. Any other status keeps the current page.
        // Status must be non-null here, because equals is called on it.
        if (avatarPack.status.equals("AWAITING_UPLOADS") || avatarPack.status.equals("UPLOADING") || avatarPack.status.equals("UPLOAD_ERROR")) {
            mRootFlipper.setDisplayedChild(0);
            mUploadErrorText.setVisibility("UPLOAD_ERROR".equals(avatarPack.status) ? View.VISIBLE : View.GONE);
        } else if (avatarPack.status.equals("IMAGES_UPLOADED")) {
            mRootFlipper.setDisplayedChild(1);
        } else if (avatarPack.status.equals("AWAITING_CHECKOUT")) {
            mRootFlipper.setDisplayedChild(2);
        } else if (avatarPack.status.equals("PROCESSING_PURCHASE")) {
            mRootFlipper.setDisplayedChild(3);
        } else if (avatarPack.status.equals("COMPLETE")) {
            mRootFlipper.setDisplayedChild(4);
        } else if (avatarPack.status.equals("FAILURE_BACKEND")) {
            mRootFlipper.setDisplayedChild(5);
        } else if (avatarPack.status.equals("CHOOSING_MODEL")) {
            mRootFlipper.setDisplayedChild(6);
        }
        // The first snapshot replaces the loading view with the flipper.
        mLoading.setVisibility(View.GONE);
        mRootFlipper.setVisibility(View.VISIBLE);
        updatePurchaseButtonText();
        updateStyles(avatarPack);
    }

    /**
     * POST_NOTIFICATIONS is a runtime permission from API 33, so earlier versions skip this. If
     * the system says a rationale should be shown, a dialog fragment appears first; otherwise the
     * request goes out directly.
     */
    private void askNotificationPermission() {
        // This is only necessary for API level >= 33 (TIRAMISU)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) ==
                    PackageManager.PERMISSION_GRANTED) {
                // Do nothing
            } else {
                if (shouldShowRequestPermissionRationale(Manifest.permission.POST_NOTIFICATIONS)) {
                    PushRationaleDialogFragment.instantiate().show(getSupportFragmentManager(), PushRationaleDialogFragment.class.getName());
                } else {
                    requestPushPermissions();
                }
            }
        }
    }

    /**
     * Binds the ten chips to the style list for the pack's gender and recomputes the package
     * descriptions, returning early while gender is unset. A chip is checked unless its style is
     * in stylesToExclude. Clicking it writes the opposite state to Firestore, and the next
     * snapshot binds the chip again.
     */
    private void updateStyles(final AvatarPack pack) {
        if (pack.gender == null) {
            return;
        }
        final List<Chip> chips = Arrays.asList(mChipOne, mChipTwo, mChipThree, mChipFour, mChipFive, mChipSix, mChipSeven, mChipEight, mChipNine, mChipTen);
        for (int i = 0; i < chips.size(); i++) {
            final String style = (pack.gender == 2 ? FEMALE_STYLES : MALE_STYLES).get(i);
            chips.get(i).setText(style);
            boolean isChecked = pack.stylesToExclude == null || !pack.stylesToExclude.contains(style);
            // Calls setChecked only when the state differs, so repeated redraws do not re-toggle
            // chips that already match.
            if (chips.get(i).isChecked() != isChecked) {
                chips.get(i).setChecked(isChecked);
            }
            // isChecked is captured from this snapshot, so clicking a checked chip adds its style
            // to the exclusion array and clicking an unchecked one removes it. arrayUnion and
            // arrayRemove leave the array unchanged when the style is already present or already
            // absent.
            chips.get(i).setOnClickListener(view -> {
                if (isChecked) {
                    // Remove - kill it
                    mFirestoreDoc.update("stylesToExclude", FieldValue.arrayUnion(style));
                } else {
                    // Add - will be included
                    mFirestoreDoc.update("stylesToExclude", FieldValue.arrayRemove(style));
                }
            });
        }
        // Counts the included styles plus the non-null custom prompts. For example, 10 styles with
        // 2 excluded and 1 custom prompt gives 9, so the packages read 6, 12 and 23 variations of
        // 9 styles (50/9, 100/9 and 200/9 rounded up).
        final long packageCount = (pack.gender == 2 ? FEMALE_STYLES : MALE_STYLES)
                .stream()
                .filter(style -> pack.stylesToExclude == null || pack.stylesToExclude.size() == 0 || !pack.stylesToExclude.contains(style)).count() + getCustomStyles(pack).size();
        // A count of zero styles disables moving on to checkout.
        findViewById(R.id.avatar_pack_step3_continue_button).setEnabled(packageCount > 0);
        mPackageADescription.setText(String.format(Locale.ENGLISH, "%d variations of %d style%s", (int) Math.ceil(50 / (double) packageCount), packageCount, packageCount == 1 ? "" : "s"));
        mPackageBDescription.setText(String.format(Locale.ENGLISH, "%d variations of %d style%s", (int) Math.ceil(100 / (double) packageCount), packageCount, packageCount == 1 ? "" : "s"));
        mPackageCDescription.setText(String.format(Locale.ENGLISH, "%d variations of %d style%s", (int) Math.ceil(200 / (double) packageCount), packageCount, packageCount == 1 ? "" : "s"));
    }

    /**
     * Collects the four custom prompts and drops the nulls; each remaining prompt counts as one
     * extra style.
     */
    private List<String> getCustomStyles(final AvatarPack pack) {
        final List<String> customStyles = new ArrayList<>();
        customStyles.add(pack.customPromptOne);
        customStyles.add(pack.customPromptTwo);
        customStyles.add(pack.customPromptThree);
        customStyles.add(pack.customPromptFour);
        return customStyles.stream().filter(Objects::nonNull).collect(Collectors.toList());
    }

    /**
     * Maps the stored package number to its Play product id and looks it up. It returns null until
     * the products load and throws for any number outside 1 to 3.
     */
    private ProductDetails getProductDetails(final int packageId) {
        switch (packageId) {
            case 1:
                return mAvailableProducts.get("package_a");
            case 2:
                return mAvailableProducts.get("package_b");
            case 3:
                return mAvailableProducts.get("package_c");
            default:
                throw new IllegalStateException("Unknown package " + packageId);
        }
    }

    @Override
    public void onPurchasesUpdated(@NonNull final BillingResult billingResult, @Nullable final List<Purchase> list) {
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
            FirebaseAnalytics.getInstance(this).logEvent("purchase_flow_canceled", null);

            if (mUpsellOnCanceledPurchase) {
                new AlertDialog.Builder(this)
                        .setTitle(R.string.are_you_sure)
                        .setMessage(R.string.ropeback_text)
                        .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                            FirebaseAnalytics.getInstance(this).logEvent("purchase_ropeback_accepted", null);
                            // Re-runs the current purchase button listener, so the billing flow
                            // for the same package opens again.
                            mPurchaseButton.callOnClick();
                        })
                        .setNegativeButton(R.string.no, (dialog, which) -> {
                            FirebaseAnalytics.getInstance(this).logEvent("purchase_ropeback_denied", null);
                        })
                        .show();
            }
        }
        // The purchase list may be null even when the code is OK, so both are checked.
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && list != null) {
            for (Purchase purchase : list) {
                handlePurchase(purchase);
            }
        }
    }

    /**
     * Consumes the purchase so the product can be bought again, and writes to Firestore only after
     * a successful consume. Package purchases create a purchases document and, in the same batch,
     * set the pack to PROCESSING_PURCHASE with the new purchaseId. The bonus add-on instead
     * creates a purchaseAddons document and leaves the status alone. A failed consume is only
     * logged.
     */
    private void handlePurchase(Purchase purchase) {
        FirebaseAnalytics.getInstance(this).logEvent("purchase_consume_started", null);
        mBillingClient.consumeAsync(ConsumeParams.newBuilder()
                        .setPurchaseToken(purchase.getPurchaseToken())
                        .build(),
                (billingResult, purchaseToken) -> {
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        // Reads only the first product id, matching the single-product billing
                        // flows launched in this activity.
                        final String sku = purchase.getProducts().get(0);
                        final Bundle bundle = new Bundle();
                        bundle.putString("sku", sku);
                        FirebaseAnalytics.getInstance(this).logEvent("purchase_consume_success", bundle);

                        if (!sku.equals("bonus_addon")) {
                            final WriteBatch batch = FirebaseFirestore.getInstance().batch();
                            final Map<String, Object> stringObjectMap = ImmutableMap.of("userId", FirebaseAuth.getInstance().getUid(), "avatarPackId", getAvatarPackId(), "purchaseData", purchase);
                            // The auto-id reference is created locally, so its id can go into the
                            // pack update within the same batch.
                            final DocumentReference purchaseDocument = FirebaseFirestore.getInstance().collection("purchases").document();
                            batch.set(purchaseDocument, stringObjectMap);
                            final DocumentReference avatarPack = FirebaseFirestore
                                    .getInstance()
                                    .collection("users")
                                    .document(FirebaseAuth.getInstance().getUid())
                                    .collection("avatarPacks")
                                    .document(getAvatarPackId());
                            batch.update(avatarPack, ImmutableMap.of(
                                    "status",
                                    "PROCESSING_PURCHASE",
                                    "purchaseId",
                                    purchaseDocument.getId()
                            ));
                            // A failed batch is reported to Crashlytics.
                            batch.commit().addOnFailureListener(ex -> FirebaseCrashlytics.getInstance().recordException(ex));
                        } else {
                            FirebaseFirestore.getInstance().collection("purchaseAddons").document().set(
                                    ImmutableMap.of("userId",
                                            FirebaseAuth.getInstance().getUid(),
                                            "avatarPackId",
                                            getAvatarPackId(),
                                            "purchaseData", purchase)
                            );
                        }

                    } else {
                        FirebaseAnalytics.getInstance(this).logEvent("purchase_consume_failure", null);
                    }
                });
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Maps each snapshot to AvatarPack and redraws the screen; errors are reported and
        // skipped, and a missing or deleted document causes no redraw.
        mListener = mFirestoreDoc.addSnapshotListener((snap, ex) -> {
            if (ex != null) {
                FirebaseCrashlytics.getInstance().recordException(ex);
                return;
            }

            if (snap.exists()) {
                handleSnapshot(snap.toObject(AvatarPack.class));
            }
        });
    }

    @Override
    protected void onStop() {
        // Removes the listener added in onStart; without this, each restart would stack another
        // listener.
        mListener.remove();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Releases the picker, the outputs adapter, the billing connection and the receivers set
        // up in onCreate.
        mPickMultipleMedia.unregister();
        mAdapter.stopListening();
        mBillingClient.endConnection();
        unregisterReceivers();
        super.onDestroy();
    }

    /**
     * Starts a billing flow for the bonus add-on, using details from the product map, so the
     * products must have loaded. The purchase is later consumed and written to purchaseAddons in
     * handlePurchase.
     */
    public void buyMore() {
        FirebaseAnalytics.getInstance(this).logEvent("clicked_buy_gift", null);
        mBillingClient.launchBillingFlow(this, BillingFlowParams.newBuilder()
                .setProductDetailsParamsList(
                        Collections.singletonList(
                                BillingFlowParams.ProductDetailsParams.newBuilder()
                                        .setProductDetails(mAvailableProducts.get("bonus_addon"))
                                        .build()
                        )
                )
                .build());
    }

    @Override
    public void onBillingServiceDisconnected() {
        // Schedules another startConnection with a growing delay.
        retryBillingServiceConnectionWithExponentialBackoff();
    }

    @Override
    public void onBillingSetupFinished(@NonNull BillingResult billingResult) {
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            reconnectMilliseconds = RECONNECT_TIMER_START_MILLISECONDS;
            final QueryProductDetailsParams.Product package1 = QueryProductDetailsParams.Product.newBuilder()
                    .setProductId("package_a")
                    .setProductType(BillingClient.ProductType.INAPP)
                    .build();
            final QueryProductDetailsParams.Product package2 = QueryProductDetailsParams.Product.newBuilder()
                    .setProductId("package_b")
                    .setProductType(BillingClient.ProductType.INAPP)
                    .build();
            final QueryProductDetailsParams.Product package3 = QueryProductDetailsParams.Product.newBuilder()
                    .setProductId("package_c")
                    .setProductType(BillingClient.ProductType.INAPP)
                    .build();
            final QueryProductDetailsParams.Product gift = QueryProductDetailsParams.Product.newBuilder()
                    .setProductId("bonus_addon")
                    .setProductType(BillingClient.ProductType.INAPP)
                    .build();
            QueryProductDetailsParams queryProductDetailsParams =
                    QueryProductDetailsParams.newBuilder()
                            .setProductList(ImmutableList.of(
                                    package1,
                                    package2,
                                    package3,
                                    gift
                            ))
                            .build();
            mBillingClient.queryProductDetailsAsync(queryProductDetailsParams, (productDetailsResult, productDetailsList) -> {
                if (productDetailsResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    // Map writes and price labels run on the UI thread, the same thread that reads
                    // them.
                    runOnUiThread(() -> {
                        // Stores each product by id, fills the price label for the three packages,
                        // and refreshes the purchase label so a price arriving after the snapshot
                        // still shows.
                        productDetailsList.forEach(productDetails -> {
                            mAvailableProducts.put(productDetails.getProductId(), productDetails);
                            if (productDetails.getProductId().equals("package_a")) {
                                mPackageAPrice.setText(productDetails.getOneTimePurchaseOfferDetails().getFormattedPrice());
                            } else if (productDetails.getProductId().equals("package_b")) {
                                mPackageBPrice.setText(productDetails.getOneTimePurchaseOfferDetails().getFormattedPrice());
                            } else if (productDetails.getProductId().equals("package_c")) {
                                mPackageCPrice.setText(productDetails.getOneTimePurchaseOfferDetails().getFormattedPrice());
                            } else if (productDetails.getProductId().equals("bonus_addon")) {

                            }
                            updatePurchaseButtonText();
                        });
                    });
                } else {
                    // A failed product query leaves the map as it was, so purchase clicks on
                    // missing products show the no-billing toast.
                    FirebaseCrashlytics.getInstance().recordException(new IllegalStateException("Could not load products - " + productDetailsResult.getDebugMessage()));
                }
            });
        } else {
            FirebaseCrashlytics.getInstance().recordException(new IllegalStateException("Could not load billing - " + billingResult.getDebugMessage()));
            Log.w(TAG, "Error setting up billing - response " + billingResult.getResponseCode());
            retryBillingServiceConnectionWithExponentialBackoff();
        }
    }

    /**
     * Shows the system notification permission prompt; the launcher ignores the result.
     */
    public void requestPushPermissions() {
        requestPermissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS);
    }

    /**
     * Log tag used for billing setup warnings.
     */
    private static final String TAG = AvatarPackActivity.class.getName();
}
