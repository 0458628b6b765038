/*
 * Starts the app through its launcher intent under Robolectric and sends it to the background
 * during the splash. It then checks that the splash survives a state save and completes after the
 * return. Finally it checks the home screen: language prompt, menu entries, save folder and ad in
 * place, with the final frame rendered to a PNG.
 */
package com.ellazo.blurphoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.flashsdk.controller.AppController;
import com.flashsdk.controller.FileController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/** The app's start, as the launcher starts it; also writes target/home.png of the home screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
public class AppStartTest {
    @Test
    public void startShowsSplashThenHome() throws Exception {
        // The launcher activity is resolved from the package's launch intent, so the test follows
        // whatever activity the manifest marks as launcher.
        Intent launch = TestSupport.app().getPackageManager().getLaunchIntentForPackage(TestSupport.app().getPackageName());
        ActivityController<? extends FragmentActivity> start = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(FragmentActivity.class), launch).setup();
        FragmentActivity activity = start.get();
        FragmentManager fm = activity.getSupportFragmentManager();
        View root = activity.getWindow().getDecorView();
        assertNotNull(fm.findFragmentByTag("DialogSplash"));
        // view_match is visible while the splash runs and gone after it closes.
        assertEquals(View.VISIBLE, root.findViewById(R.id.view_match).getVisibility());

        // Home pressed during the splash (the state is saved), back a while later: the splash goes on.
        start.pause().saveInstanceState(new Bundle()).stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        start.restart().resume();
        assertNotNull(fm.findFragmentByTag("DialogSplash"));
        // The resumed timer needs about 3 s more, so 5 s is enough for it to finish and remove the
        // splash.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertNull(fm.findFragmentByTag("DialogSplash"));
        assertEquals(View.GONE, root.findViewById(R.id.view_match).getVisibility());
        // A first start asks for the language once the splash has closed.
        assertNotNull(fm.findFragmentByTag("DialogChangeLanguage"));
        for (int id : new int[]{R.id.layout_1, R.id.layout_2, R.id.layout_3, R.id.layout_4, R.id.layout_5}) {
            // isShown requires the view and all its ancestors to be visible, not just the view
            // itself.
            assertTrue(root.findViewById(id).isShown());
        }
        assertEquals(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "BlurPhoto").getPath(),
                FileController.getSavedLocation(activity));
        // The billing check at start leaves an unpaid user unpaid: ads on, the native ad placed.
        assertTrue(AppController.enableShowAds(activity));
        assertTrue(((ViewGroup) root.findViewById(R.id.layout_ad)).getChildCount() > 0);
        assertFalse(activity.isFinishing());

        // The bitmap takes the decor view's laid-out size, which comes from the screen qualifiers
        // in @Config.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // A relative path, resolved against the working directory of the run; the target directory
        // must exist or opening the stream fails.
        try (FileOutputStream out = new FileOutputStream("target/home.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
