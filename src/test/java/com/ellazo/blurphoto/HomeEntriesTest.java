/*
 * Drives three home-screen entries through Robolectric: My files (layout_4), settings (layout_5)
 * and the back-button exit prompt. Each test starts the app with TestSupport.startApp, clicks a
 * home view and waits for the dialog fragment by its tag with TestSupport.shown. It then acts
 * inside that dialog and checks the visible result. The static MainActivity flags showOpenAds and
 * showInterAds are shared by all tests, so myFiles sets both before clicking, and row choices go
 * through FullBlurTest.pick.
 */
package com.ellazo.blurphoto;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.android.billingclient.api.BillingClient;
import com.flashsdk.controller.AppController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class HomeEntriesTest {
    @Test
    public void myFiles() throws Exception {
        // Empty purchase lists for both product types make the user a free one, so the My files
        // click goes through the interstitial path.
        BillingClient.setTestPurchases(BillingClient.ProductType.SUBS, new ArrayList<>());
        BillingClient.setTestPurchases(BillingClient.ProductType.INAPP, new ArrayList<>());
        MainActivity activity = TestSupport.startApp();
        // An 8x8 PNG in Downloads/BlurPhoto, the folder the save tests write to, gives My files
        // one entry, which is picked below.
        File saved = TestSupport.writePhoto(Environment.DIRECTORY_DOWNLOADS + "/BlurPhoto", "a.png",
                Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
        // Both flags start true; the assertion after the click reads showOpenAds turning false as
        // the sign that an interstitial was shown and dismissed.
        MainActivity.showOpenAds = true;
        MainActivity.showInterAds = true;
        activity.findViewById(R.id.layout_4).performClick();
        assertFalse("interstitial shown and dismissed", MainActivity.showOpenAds);
        DialogFragment files = TestSupport.shown(activity.getSupportFragmentManager(), "DialogMyFiles");
        // The row is matched against the saved File itself, so opening it must show the media
        // browser as a child of the My files dialog.
        FullBlurTest.pick(files.requireDialog(), R.id.flash_list, saved);
        TestSupport.shown(files.getChildFragmentManager(), "DialogMediaBrowser");
    }

    @Test
    public void settings() {
        MainActivity activity = TestSupport.startApp();
        activity.findViewById(R.id.layout_5).performClick();
        DialogFragment settings = TestSupport.shown(activity.getSupportFragmentManager(), "DialogGeneralSettings");
        Dialog d = settings.requireDialog();
        // The background colour is read before the theme row is clicked, so the repaint of the
        // home screen can be checked without reopening it.
        int bg = ((ColorDrawable) activity.findViewById(R.id.layout_parent).getBackground()).getColor();
        d.findViewById(R.id.flash_tv_theme).performClick();
        assertFalse(AppController.isLightMode(activity));
        assertNotEquals(bg, ((ColorDrawable) activity.findViewById(R.id.layout_parent).getBackground()).getColor());
        // The colour names take the theme's text colour, as the other settings rows do.
        ListView colours = d.findViewById(R.id.flash_list_color);
        // getView with a null convertView builds row 0 afresh; its child at index 1 is the
        // colour's name, compared with the language row's text colour.
        TextView name = (TextView) ((ViewGroup) colours.getAdapter().getView(0, null, colours)).getChildAt(1);
        assertEquals(((TextView) d.findViewById(R.id.flash_tv_language)).getCurrentTextColor(), name.getCurrentTextColor());

        TextView appName = activity.findViewById(R.id.tv_app_name);
        // The app name's colour before the pick, so the change to colour name index 2 can be seen
        // both in AppController and on the live TextView.
        int colour = appName.getCurrentTextColor();
        FullBlurTest.pick(d, R.id.flash_list_color, activity.getResources().getStringArray(R.array.flash_color_names)[2]);
        assertNotEquals(colour, AppController.getAppMainColor(activity));
        assertEquals(AppController.getAppMainColor(activity), appName.getCurrentTextColor());

        d.findViewById(R.id.flash_tv_language).performClick();
        DialogFragment lang = TestSupport.shown(settings.getChildFragmentManager(), "DialogChangeLanguage");
        // Language name index 3 is expected to store the code "fr".
        FullBlurTest.pick(lang.requireDialog(), R.id.flash_list_language,
                activity.getResources().getStringArray(R.array.flash_language_names)[3]);
        assertEquals("fr", AppController.getAppLanguage(activity));
        // A language change starts MainActivity again; the extra is read with a default of true,
        // so false proves the restart asks for no app-open ad.
        Intent restart = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
        assertFalse(restart.getBooleanExtra("SHOW_APP_OPEN_AD", true));
        // The restart intent is built into a fresh activity; after 5 s of looper time no splash
        // fragment is left and the locale is French.
        MainActivity again = Robolectric.buildActivity(MainActivity.class, restart).setup().get();
        TestSupport.idleFor(5000);
        assertNull(again.getSupportFragmentManager().findFragmentByTag("DialogSplash"));
        assertEquals("fr", again.getResources().getConfiguration().getLocales().get(0).getLanguage());
    }

    @Test
    public void exit() {
        MainActivity activity = TestSupport.startApp();
        // Back does not finish at once: it shows a confirmation popup, and only its OK button
        // finishes the activity.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        ShadowDialog.getLatestDialog().findViewById(R.id.popup_ok).performClick();
        assertTrue(activity.isFinishing());
    }
}
