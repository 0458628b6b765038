/*
 * End-to-end check of the full-blur screen, driven through the real UI. It grants the image
 * permission, picks a half-black picture, compares edge sharpness across blur levels, switches
 * effect, and saves under error and success conditions. Helpers poll for asynchronous results
 * instead of sleeping a fixed time. A second test walks every API level from 24 up and matches the
 * requested storage permissions against the manifest's uses-permission entries.
 */
package com.ellazo.blurphoto;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.ellazo.blurphoto.util.PermissionUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.io.File;

import javax.xml.parsers.DocumentBuilderFactory;

@RunWith(RobolectricTestRunner.class)
public class FullBlurTest {
    /** Waits for the file list of a shown list dialog and taps the row holding item. */
    static void pick(Dialog dialog, int listId, Object item) {
        ListView list = dialog.findViewById(listId);
        // The adapter is set only once the files are loaded, so rows are searched after it
        // appears.
        TestSupport.waitUntil(() -> list.getAdapter() != null);
        int i = 0;
        while (i < list.getCount() && !list.getItemAtPosition(i).equals(item)) i++;
        assertTrue(item + " listed", i < list.getCount());
        // A null view is passed, and the same index serves as both position and id.
        list.performItemClick(null, i, i);
    }

    static Bitmap shown(ImageView iv) {
        return ((BitmapDrawable) iv.getDrawable()).getBitmap();
    }

    /** Largest red step between neighbours on the middle row: 255 for a hard edge, less once softened. */
    static int step(Bitmap b) {
        // Example: a 200-wide picture that is black for x < 100 and white after gives 255 at x =
        // 100 before blurring.
        int max = 0, y = b.getHeight() / 2;
        for (int x = 1; x < b.getWidth(); x++)
            max = Math.max(max, Math.abs(Color.red(b.getPixel(x, y)) - Color.red(b.getPixel(x - 1, y))));
        return max;
    }

    static Bitmap changed(ImageView iv, Bitmap before) {
        // Compared by reference, so any new bitmap object counts as a change, even with the same
        // pixels.
        TestSupport.waitUntil(() -> iv.getDrawable() != null && shown(iv) != before);
        return shown(iv);
    }

    @Test
    public void fullBlur() throws Exception {
        MainActivity activity = TestSupport.startApp();
        // Denied first so that the app has to go through its own request flow below.
        shadowOf(TestSupport.app()).denyPermissions(PermissionUtils.getListPermissionImages());
        Bitmap src = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        src.eraseColor(Color.WHITE);
        for (int x = 0; x < 100; x++) for (int y = 0; y < 200; y++) src.setPixel(x, y, Color.BLACK);
        File photo = TestSupport.writePhoto(Environment.DIRECTORY_PICTURES, "edge.png", src);

        // Permission: the info popup's OK, then the system request, answered "granted".
        activity.findViewById(R.id.layout_1).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.popup_ok).performClick();
        TestSupport.idleFor(100);
        ShadowActivity.PermissionsRequest req = shadowOf(activity).getLastRequestedPermission();
        assertNotNull("permission asked", req);
        shadowOf(TestSupport.app()).grantPermissions(req.requestedPermissions);
        // All zeros, and 0 is PackageManager.PERMISSION_GRANTED, so every permission is answered
        // granted.
        int[] ok = new int[req.requestedPermissions.length];
        activity.onRequestPermissionsResult(req.requestCode, req.requestedPermissions, ok);
        FragmentManager fm = activity.getSupportFragmentManager();
        pick(((DialogFragment) TestSupport.shown(fm, "DialogPhotoPicker")).requireDialog(), R.id.flash_list, photo);

        DialogFragment full = TestSupport.shown(fm, "DialogFullBlur");
        Dialog d = full.requireDialog();
        ImageView iv = d.findViewById(R.id.iv);
        Bitmap blur = changed(iv, null);
        assertEquals(200, blur.getWidth());
        int soft = step(blur);
        // The blur must bring the 255 edge step below 60.
        assertTrue("blurred: " + soft, soft < 60);
        ViewGroup strip = d.findViewById(R.id.layout_effects);
        TestSupport.waitUntil(() -> strip.getChildCount() > 0);
        assertEquals(11, strip.getChildCount());

        // A lower level leaves the edge sharper (but still softened).
        SeekBar bar = d.findViewById(R.id.seek_bar);
        bar.setProgress(3);
        // setProgress alone does not end a drag, so the listener's onStopTrackingTouch is called
        // directly to apply the new level.
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        Bitmap low = changed(iv, blur);
        assertTrue(step(low) > soft && step(low) < 255);

        // Child 3 of the eleven effect tiles; the result only has to differ from the plain blur.
        strip.getChildAt(3).performClick();
        Bitmap pattern = changed(iv, low);
        assertFalse(pattern.sameAs(low));

        // Save: a file in the folder's place gives the storage error; an empty name is refused.
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "BlurPhoto");
        dir.getParentFile().mkdirs();
        // A plain file where the output folder should be leaves no usable directory, so saving
        // must end in the storage error.
        assertTrue(dir.createNewFile());
        FragmentManager cfm = full.getChildFragmentManager();
        save(d, cfm, "x");
        TextView msg = ShadowDialog.getLatestDialog().findViewById(R.id.popup_message);
        TestSupport.waitUntil(() -> msg.getText().toString().equals(activity.getString(R.string.error_storage)));
        // Removing the file lets the later save create the folder.
        assertTrue(dir.delete());
        Dialog ask = save(d, cfm, " ");
        // A blank name keeps the name dialog open with its error text shown.
        assertEquals(View.VISIBLE, ask.findViewById(R.id.flash_tv_error).getVisibility());
        assertTrue(ask.isShowing());
        save(d, cfm, "out");
        TestSupport.shown(cfm, "DialogMediaBrowser");
        // The saved PNG must match the bitmap on screen pixel for pixel.
        assertTrue(BitmapFactory.decodeFile(new File(dir, "out.png").getPath()).sameAs(shown(iv)));
    }

    /** On every Android version the app runs on, each storage permission it asks for is declared for that version. */
    @Test
    public void askedPermissionsAreDeclared() throws Exception {
        NodeList uses = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new File("src/main/AndroidManifest.xml")).getElementsByTagName("uses-permission");
        int sdk = Build.VERSION.SDK_INT;
        try {
            // Build.VERSION.SDK_INT is a static field, and overwriting it makes PermissionUtils
            // answer as it would on each API level in turn.
            for (int api = 24; api <= sdk; api++) {
                ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", api);
                for (String[] asked : new String[][]{PermissionUtils.getListPermissionImages(), PermissionUtils.getListPermissionVideo(), PermissionUtils.getListPermissionAll()})
                    for (String permission : asked) {
                        boolean declared = false;
                        for (int i = 0; i < uses.getLength(); i++) {
                            Element e = (Element) uses.item(i);
                            String max = e.getAttribute("android:maxSdkVersion");
                            // A declaration counts when the names match and maxSdkVersion is
                            // absent or at least the level checked.
                            declared |= e.getAttribute("android:name").equals(permission) && (max.isEmpty() || api <= Integer.parseInt(max));
                        }
                        assertTrue(permission + " on API " + api, declared);
                    }
            }
        } finally {
            // Restored in finally so that later tests see the real SDK level even after a failed
            // assertion.
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
    }

    /** Taps save (unless the name dialog is up), enters the name and confirms. */
    private static Dialog save(Dialog d, FragmentManager cfm, String name) {
        // After a refused name the dialog is still up, so save is not tapped again and only the
        // name is replaced.
        if (cfm.findFragmentByTag("DialogConfirmSaveFile") == null) d.findViewById(R.id.iv_right).performClick();
        Dialog ask = ((DialogFragment) TestSupport.shown(cfm, "DialogConfirmSaveFile")).requireDialog();
        ((EditText) ask.findViewById(R.id.flash_et_name)).setText(name);
        ask.findViewById(R.id.flash_btn_save).performClick();
        // A short idle so the posted save work can run before the caller checks the result.
        TestSupport.idleFor(100);
        return ask;
    }
}
