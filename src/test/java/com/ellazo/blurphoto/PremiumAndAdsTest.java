/*
 * Checks purchase state and ad pacing against the test hooks of the billing library: purchases
 * restored at start, the subscription dialog offline and online, the interstitial rhythm and the
 * app-open ad on return. reset() clears both purchase lists and the flow purchase and sets the
 * static ad flags before each test, because MainActivity keeps them in static fields that would
 * otherwise carry over between tests. request() performs one interstitial attempt through My
 * files, and flag() reads the stored purchase flags. Tests rely on startApp to rerun the start-up
 * purchase restore each time.
 */
package com.ellazo.blurphoto;

import static com.ellazo.blurphoto.TestSupport.app;
import static com.ellazo.blurphoto.TestSupport.startApp;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Instrumentation;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.test.platform.app.InstrumentationRegistry;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClient.ProductType;
import com.android.billingclient.api.Purchase;
import com.flashsdk.controller.AppController;
import com.flashsdk.subscription.controller.SubscriptionController;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PremiumAndAdsTest {
    @Before
    public void reset() {
        BillingClient.setTestPurchases(ProductType.SUBS, List.of());
        BillingClient.setTestPurchases(ProductType.INAPP, List.of());
        BillingClient.setTestFlowPurchase(null);
        MainActivity.showInterAds = true;
        // showOpenAds starts false here; request() sets it true itself, and its turning false
        // marks a shown interstitial.
        MainActivity.showOpenAds = false;
    }

    private static Purchase purchase(String product) throws Exception {
        // A purchase JSON with one product id, a token and purchase state 1, given a signature
        // string the tests expect not to verify.
        return new Purchase("{\"productIds\":[\"" + product + "\"],\"purchaseToken\":\"t\",\"purchaseState\":1}", "c2lnbmF0dXJl");
    }

    private static boolean flag(String plan) {
        // Reads the purchased_<plan> flag that the start-up restore writes, with false when it was
        // never set.
        return AppController.prefs(app()).getBoolean("purchased_" + plan, false);
    }

    /** One interstitial request through My files; true when an interstitial was shown. */
    private static boolean request(MainActivity a) {
        MainActivity.showOpenAds = true;
        a.findViewById(R.id.layout_4).performClick();
        ((DialogFragment) TestSupport.shown(a.getSupportFragmentManager(), "DialogMyFiles")).dismiss();
        a.getSupportFragmentManager().executePendingTransactions();
        return !MainActivity.showOpenAds;
    }

    @Test
    public void premiumOfflineThenOnline() throws Exception {
        MainActivity a = startApp();
        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        // Without an active network the premium button shows a popup whose OK button opens the
        // wireless settings.
        shadowOf(cm).setActiveNetworkInfo(null);
        a.findViewById(R.id.iv_right).performClick();
        Dialog popup = ShadowDialog.getLatestDialog();
        popup.findViewById(R.id.popup_ok).performClick();
        assertFalse(popup.isShowing());
        assertEquals(Settings.ACTION_WIRELESS_SETTINGS, shadowOf(a).getNextStartedActivity().getAction());

        shadowOf(cm).setActiveNetworkInfo(online);
        a.findViewById(R.id.iv_right).performClick();
        Dialog d = ((DialogFragment) TestSupport.shown(a.getSupportFragmentManager(), "DialogSubscription")).requireDialog();
        for (int id : new int[]{R.id.tv_monthly, R.id.tv_yearly, R.id.tv_lifetime}) assertTrue(d.findViewById(id).isShown());
        TextView status = d.findViewById(R.id.tv_status);
        d.findViewById(R.id.layout_yearly).performClick();
        // With no test flow purchase set, buying yearly reports sub_failed.
        assertEquals(a.getString(R.string.sub_failed), status.getText().toString());
        // A store answer with a purchase whose signature cannot verify grants nothing.
        BillingClient.setTestFlowPurchase(purchase("diamond_yearly"));
        // The status is cleared first so the second sub_failed must be written by this attempt.
        status.setText("");
        d.findViewById(R.id.layout_yearly).performClick();
        assertEquals(a.getString(R.string.sub_failed), status.getText().toString());
        assertFalse(SubscriptionController.isPurchased(a));
    }

    @Test
    public void purchaseRestoreAtStart() throws Exception {
        BillingClient.setTestPurchases(ProductType.SUBS, List.of(purchase("diamond_yearly")));
        MainActivity a = startApp();
        assertTrue(flag("yearly"));
        // A paid user gets no banner: the ad container stays empty, and the following request
        // shows no interstitial.
        assertEquals(0, ((ViewGroup) a.findViewById(R.id.layout_ad)).getChildCount());
        assertFalse("paid user got an interstitial", request(a));

        // An unknown product leaves the yearly flag set from the previous start; only the empty
        // lists below clear it.
        BillingClient.setTestPurchases(ProductType.SUBS, List.of(purchase("other_plan")));
        startApp();
        assertTrue(flag("yearly"));

        BillingClient.setTestPurchases(ProductType.SUBS, List.of(purchase("diamond_monthly")));
        BillingClient.setTestPurchases(ProductType.INAPP, List.of(purchase("premium_lifetime")));
        startApp();
        // Monthly comes from the SUBS list and lifetime from the INAPP list, both in one restore.
        assertTrue(flag("monthly") && flag("lifetime"));

        // Empty lists clear all three flags: ads come back.
        BillingClient.setTestPurchases(ProductType.SUBS, List.of());
        BillingClient.setTestPurchases(ProductType.INAPP, List.of());
        a = startApp();
        assertFalse(SubscriptionController.isPurchased(a));
        ViewGroup ad = a.findViewById(R.id.layout_ad);
        // For a free user the banner returns as the single child of layout_ad.
        assertEquals(1, ad.getChildCount());
    }

    @Test
    public void interstitialPacing() {
        MainActivity a = startApp();
        assertTrue("first request after launch: no show within a minute", request(a));
        assertFalse(request(a));
        assertFalse(request(a));
        // A request made while showInterAds is false shows nothing yet still counts, so the next
        // request is the third since the last show and shows one.
        MainActivity.showInterAds = false;
        assertFalse("suppressed", request(a));
        assertTrue("third request after a show, once one was suppressed", request(a));
        assertFalse(request(a));
    }

    @Test
    public void appOpenAdOnReturn() {
        MainActivity a = startApp();
        Instrumentation i = InstrumentationRegistry.getInstrumentation();
        // A full pause, stop, restart, start and resume is a return from the background; the
        // app-open ad turns showInterAds false on the way.
        i.callActivityOnPause(a);
        i.callActivityOnStop(a);
        i.callActivityOnRestart(a);
        i.callActivityOnStart(a);
        i.callActivityOnResume(a);
        assertFalse("app-open ad shown and dismissed", MainActivity.showInterAds);
        MainActivity.showInterAds = true;
        // Pause and resume without a stop must not show a second app-open ad, so the flag set back
        // to true stays true.
        i.callActivityOnPause(a);
        i.callActivityOnResume(a);
        assertTrue("no second app-open ad without a stop", MainActivity.showInterAds);
    }
}
