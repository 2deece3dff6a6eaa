/*
 * Robolectric tests for the checkout, bonus add-on and retry flows of the avatar pack screen. A
 * test purchase is set on BillingClient before a button is clicked. The outcome is read from the
 * pack document and from the purchases and purchaseAddons collections, which are mapped to
 * Recorded and narrowed to the signed-in user. Prices and texts are checked on the views, and step
 * numbers through the flipper's displayed child.
 */
package com.zennoza.magic.avatar.maker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.google.android.material.card.MaterialCardView;
import com.google.common.collect.ImmutableMap;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.DocumentId;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.zennoza.magic.avatar.maker.model.AvatarPack;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CheckoutTest {

    public static class Recorded {
        @DocumentId
        public String id;
        public String userId;
        public String avatarPackId;
        public Purchase purchaseData;
        public Boolean isRetry;
    }

    @Before
    public void signIn() {
        FirebaseAuth.getInstance().signInAnonymously();
    }

    /**
     * Reads the whole collection and drops records whose userId is not the current user's, so only
     * this user's purchases are counted.
     */
    private static List<Recorded> recorded(String collection) {
        final List<Recorded> records = FirebaseFirestore.getInstance().collection(collection).get()
                .getResult().toObjects(Recorded.class);
        records.removeIf(record -> !FirebaseAuth.getInstance().getUid().equals(record.userId));
        return records;
    }

    private static String text(AvatarPackActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void buy(AvatarPackActivity activity, String product, String token) throws Exception {
        // A null product sets no purchase at all; otherwise the purchase JSON names one product
        // and its token, and the signature is empty.
        BillingClient.setTestPurchase(product == null ? null : new Purchase(
                "{\"productIds\":[\"" + product + "\"],\"purchaseToken\":\"" + token + "\"}", ""));
        activity.findViewById(R.id.avatar_pack_gender_purchase_button).performClick();
        TestApp.idle();
    }

    @Test
    public void packagesShowPricesAndOnlyAPaidPurchaseOfTheChosenOneIsRecorded() throws Exception {
        final AvatarPackActivity activity = TestApp.openPack("buy",
                ImmutableMap.of("status", "AWAITING_CHECKOUT", "gender", 1, "selectedPackage", 2));
        assertEquals(2, ((ViewFlipper) activity.findViewById(R.id.avatar_pack_flipper)).getDisplayedChild());
        assertEquals("$3.99", text(activity, R.id.fifty_avatars_price));
        assertEquals("$8.99", text(activity, R.id.two_hundred_avatars_price));
        assertEquals("Get avatars for $5.99", text(activity, R.id.avatar_pack_gender_purchase_button));
        assertEquals(activity.getString(R.string.avatar_pack_checkout_additional_text),
                text(activity, R.id.avatar_pack_upsell_text));

        // Neither a missing purchase nor a package_a purchase made while package 2 is selected
        // changes the status or records anything.
        buy(activity, null, null);
        buy(activity, "package_a", "token-a");
        assertEquals("AWAITING_CHECKOUT", TestApp.pack("buy").status);
        assertTrue(recorded("purchases").isEmpty());

        // Tapping the first card selects package 1: its radio checks, its stroke turns orange, the
        // second card's stroke goes transparent and the button quotes $3.99.
        activity.findViewById(R.id.avatar_pack_card_1).performClick();
        TestApp.idle();
        assertEquals(Integer.valueOf(1), TestApp.pack("buy").selectedPackage);
        assertTrue(((RadioButton) activity.findViewById(R.id.avatar_pack_package_a)).isChecked());
        assertEquals(activity.getColor(R.color.secondary_orange),
                ((MaterialCardView) activity.findViewById(R.id.avatar_pack_card_1)).getStrokeColor());
        assertEquals(activity.getColor(android.R.color.transparent),
                ((MaterialCardView) activity.findViewById(R.id.avatar_pack_card_2)).getStrokeColor());
        assertEquals("Get avatars for $3.99", text(activity, R.id.avatar_pack_gender_purchase_button));

        // Now the bought product matches the selection, so the status becomes PROCESSING_PURCHASE
        // and one purchase is recorded with the pack id and token. Its id is stored as the pack's
        // purchaseId, and step 3 shows.
        buy(activity, "package_a", "token-a");
        final AvatarPack pack = TestApp.pack("buy");
        assertEquals("PROCESSING_PURCHASE", pack.status);
        final List<Recorded> purchases = recorded("purchases");
        assertEquals(1, purchases.size());
        assertEquals(pack.purchaseId, purchases.get(0).id);
        assertEquals("buy", purchases.get(0).avatarPackId);
        assertEquals("token-a", purchases.get(0).purchaseData.getPurchaseToken());
        assertEquals(3, ((ViewFlipper) activity.findViewById(R.id.avatar_pack_flipper)).getDisplayedChild());
    }

    @Test
    public void buyingBeforeTheProductsLoadOnlyTellsSoAndBackGoesToStyles() {
        TestApp.packs().document("early").set(ImmutableMap.of("status", "AWAITING_CHECKOUT", "selectedPackage", 3));
        // Created and started but neither resumed nor idled, so the billing products have not
        // loaded yet.
        final AvatarPackActivity activity = Robolectric.buildActivity(AvatarPackActivity.class,
                TestApp.packIntent("early")).create().start().get();
        // Main looper tasks run one at a time only until the buy button gets its listener,
        // stopping before prices arrive, which is why the 200 avatar price is still empty.
        while (!activity.findViewById(R.id.avatar_pack_gender_purchase_button).hasOnClickListeners()) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        assertEquals("", text(activity, R.id.two_hundred_avatars_price));
        // Buying at this point only shows the no_billing_loaded toast.
        activity.findViewById(R.id.avatar_pack_gender_purchase_button).performClick();
        assertEquals(activity.getString(R.string.no_billing_loaded), ShadowToast.getTextOfLatestToast());

        TestApp.idle();
        // Back from checkout writes CHOOSING_MODEL.
        activity.findViewById(R.id.avatar_pack_step4_back_button).performClick();
        TestApp.idle();
        assertEquals("CHOOSING_MODEL", TestApp.pack("early").status);
    }

    @Test
    public void upsellTextComesFromRemoteConfig() {
        // The remote config default is HTML; the shown text keeps the words but not the tags.
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(ImmutableMap.of("purchase_upsell_text", "<b>Half</b> price"));
        final AvatarPackActivity activity = TestApp.openPack("upsell", ImmutableMap.of("status", "AWAITING_CHECKOUT"));
        assertEquals("Half price", text(activity, R.id.avatar_pack_upsell_text));
    }

    @Test
    public void bonusDialogShowsThePriceAndABonusPurchaseIsRecordedAsAnAddon() throws Exception {
        final AvatarPackActivity activity = TestApp.openPack("bonus", ImmutableMap.of("status", "COMPLETE"));
        // The add-on purchase is set before the bonus button is tapped, and the dialog that opens
        // quotes $1.99.
        BillingClient.setTestPurchase(new Purchase("{\"productId\":\"bonus_addon\",\"purchaseToken\":\"b\"}", ""));
        activity.findViewById(R.id.avatar_pack_output_bonus_addon).performClick();
        TestApp.idle();
        assertTrue(((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message))
                .getText().toString().contains("$1.99"));
        // Confirming records the purchase in purchaseAddons only, and the pack stays COMPLETE.
        TestApp.answerDialog(0, null);

        final List<Recorded> addons = recorded("purchaseAddons");
        assertEquals(1, addons.size());
        assertEquals("bonus", addons.get(0).avatarPackId);
        assertEquals("b", addons.get(0).purchaseData.getPurchaseToken());
        assertEquals("COMPLETE", TestApp.pack("bonus").status);
        assertTrue(recorded("purchases").isEmpty());
    }

    @Test
    public void retryAfterABackendFailureRecordsARetryAndProcessesAgain() {
        final AvatarPackActivity activity = TestApp.openPack("retry", ImmutableMap.of("status", "FAILURE_BACKEND"));
        // Retrying after FAILURE_BACKEND records a purchase with isRetry true and no purchase
        // data, then sets PROCESSING_PURCHASE.
        activity.findViewById(R.id.avatar_pack_retry_gen_button).performClick();
        TestApp.idle();

        final List<Recorded> purchases = recorded("purchases");
        assertEquals(1, purchases.size());
        assertEquals(Boolean.TRUE, purchases.get(0).isRetry);
        assertEquals("retry", purchases.get(0).avatarPackId);
        assertNull(purchases.get(0).purchaseData);
        assertEquals("PROCESSING_PURCHASE", TestApp.pack("retry").status);
    }
}
