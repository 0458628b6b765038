/*
 * Holds the steps every test repeats: starting the app as a returning user, running the main
 * looper, waiting for fragments and worker threads, and writing media files into shared storage.
 * startApp fixes the language to English and grants the app's permissions before building
 * MainActivity, then advances the looper 5 s so start-up work has run. waitUntil alternates real
 * sleeps with looper time, so both background threads and delayed main-thread posts make progress;
 * shown builds on it to wait for a fragment by tag. The class is static-only.
 */
package com.ellazo.blurphoto;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.ellazo.blurphoto.util.PermissionUtils;
import com.flashsdk.controller.AppController;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Shared steps of the tests: the device's part and waiting for the app's worker threads. */
final class TestSupport {
    private TestSupport() {
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Starts the app as the launcher does, for a user who has used it before (language chosen,
     * media permissions granted), and lets the splash run out.
     */
    static MainActivity startApp() {
        AppController.setAppLanguage(app(), "en");
        // Granting every permission from PermissionUtils keeps the app from asking, so tests reach
        // the home screen directly.
        shadowOf(app()).grantPermissions(PermissionUtils.getListPermissionAll());
        Intent launch = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        idleFor(5000);
        return activity;
    }

    static void idleFor(long millis) {
        // Advances the paused main looper's clock by millis, running every task due within that
        // time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Runs the main looper and lets worker threads go on until the condition holds (20 s at most). */
    static void waitUntil(BooleanSupplier condition) {
        // The 20 s limit is on real time, not looper time, because worker threads run on the real
        // clock.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // Each round runs pending main-thread tasks, sleeps 20 ms of real time for worker
            // threads, then advances the looper 50 ms for delayed posts; the condition is checked
            // again before each round.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interruption fails the test instead of silently ending the wait.
                throw new AssertionError(e);
            }
            idleFor(50);
        }
    }

    @SuppressWarnings("unchecked")
    static <T extends Fragment> T shown(FragmentManager fm, String tag) {
        waitUntil(() -> fm.findFragmentByTag(tag) != null);
        // The cast is unchecked, so a fragment of another type under this tag fails at the
        // caller's assignment.
        return (T) fm.findFragmentByTag(tag);
    }

    /** Writes a photo as a camera would, into a shared folder such as DIRECTORY_PICTURES. */
    static File writePhoto(String folder, String name, Bitmap bitmap) throws IOException {
        File dir = Environment.getExternalStoragePublicDirectory(folder);
        // The shared folder may not exist yet in the test file system.
        dir.mkdirs();
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A name ending in .png is stored as PNG, any other name as JPEG, both at quality 100.
            bitmap.compress(name.endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 100, out);
        }
        return file;
    }
}
