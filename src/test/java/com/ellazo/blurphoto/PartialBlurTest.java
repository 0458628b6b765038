/*
 * Exercises the partial-blur editor end to end on a generated 200x300 photo: brush, restore, undo
 * and redo, distance offset, pinch zoom, auto, lasso, AI, effect picking and saving. open() draws
 * the photo, picks it through the photo picker and waits until the editor's DrawView shows a
 * non-empty frame. The touch and stroke helpers build raw MotionEvents in DrawView coordinates and
 * draw a frame after each one. px and same then compare the shown bitmap with the photo pixel by
 * pixel, so "same" means no effect reached that point. Every test depends on open() having set
 * editor, dv and photo first.
 */
package com.ellazo.blurphoto;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.android.billingclient.api.BillingClient;
import com.ellazo.blurphoto.view.DrawView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileInputStream;
import java.util.List;

/** Partial blur (home entry 2) on a photo of grey stripes around a red striped subject. */
@RunWith(RobolectricTestRunner.class)
public class PartialBlurTest {
    /**
     * The editor dialog fragment; v() looks up views in its dialog, so it must be set by open()
     * before any helper runs.
     */
    private DialogFragment editor;
    private DrawView dv;
    /**
     * The pixels written to disk; same() compares the editor's output against this bitmap.
     */
    private Bitmap photo;

    /** Picks the photo from entry 2 and waits for it and its effect layer; the marker sits on the finger. */
    private void open() throws Exception {
        MainActivity a = TestSupport.startApp();
        photo = Bitmap.createBitmap(200, 300, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 200; x++)
            for (int y = 0; y < 300; y++) {
                // Odd columns are 20 brighter than even ones, so a blur that averages neighbours
                // changes every pixel it covers.
                int d = x % 2 * 20;
                // The subject is the rectangle x 60..139, y 100..199; the tests' probe points sit
                // inside it (70,110) or in the grey around it (50,150), (100,40).
                boolean subject = x >= 60 && x < 140 && y >= 100 && y < 200;
                // Subject pixels get red 200+d with green and blue 40+d; grey pixels get 100+d in
                // all three channels. For example, x=61 gives d=20, so red 220 and green and blue
                // 60 inside the subject, or 120 grey outside it.
                photo.setPixel(x, y, subject ? 0xFF000000 | (200 + d) << 16 | (40 + d) * 0x101 : 0xFF000000 | (100 + d) * 0x10101);
            }
        TestSupport.writePhoto(Environment.DIRECTORY_PICTURES, "p.png", photo);
        a.findViewById(R.id.layout_2).performClick();
        DialogFragment picker = TestSupport.shown(a.getSupportFragmentManager(), "DialogPhotoPicker");
        ListView list = picker.requireDialog().findViewById(R.id.flash_list);
        // The picker scans storage asynchronously, so the list is awaited before row 0 is clicked.
        TestSupport.waitUntil(() -> list.getCount() == 1);
        list.performItemClick(null, 0, 0);
        editor = TestSupport.shown(a.getSupportFragmentManager(), "DialogPartialBlur");
        dv = v(R.id.draw_view);
        TestSupport.waitUntil(() -> v(R.id.loading).getVisibility() == View.GONE);
        // Until the effect layer arrives DrawView draws nothing.
        TestSupport.waitUntil(() -> px(0, 0) != 0);
        // Distance 0 puts strokes directly under the finger; the tests raise it only where they
        // test the offset.
        this.<SeekBar>v(R.id.seek_distance).setProgress(0);
    }

    @SuppressWarnings("unchecked")
    private <T extends View> T v(int id) {
        return (T) editor.requireDialog().findViewById(id);
    }

    private void touch(int action, float... xy) {
        touch(dv, action, xy);
    }

    /** One event on target with a finger per x, y pair, then a frame drawn (Robolectric draws none itself). */
    private void touch(View target, int action, float... xy) {
        // Each finger takes an x, y pair in order, so an odd trailing value is ignored.
        int n = xy.length / 2;
        MotionEvent.PointerProperties[] pp = new MotionEvent.PointerProperties[n];
        MotionEvent.PointerCoords[] pc = new MotionEvent.PointerCoords[n];
        for (int i = 0; i < n; i++) {
            pp[i] = new MotionEvent.PointerProperties();
            // Pointer ids 0..n-1 match the pointer indices that POINTER_DOWN and POINTER_UP name
            // in the action.
            pp[i].id = i;
            pc[i] = new MotionEvent.PointerCoords();
            pc[i].x = xy[2 * i];
            pc[i].y = xy[2 * i + 1];
        }
        MotionEvent e = MotionEvent.obtain(0, 0, action, n, pp, pc, 0, 0, 1, 1, 0, 0, 0, 0);
        target.dispatchTouchEvent(e);
        e.recycle();
        // The bitmap returned is discarded; the call is made to compose the frame that the
        // assertions then read.
        dv.getCurrentBitmap();
        // Lets work posted by the touch run before the next event.
        TestSupport.idleFor(20);
    }

    private void stroke(float... xy) {
        stroke(dv, xy);
    }

    /** One finger down at the first point, through the others, up at the last. */
    private void stroke(View target, float... xy) {
        touch(target, MotionEvent.ACTION_DOWN, xy[0], xy[1]);
        // The last point is sent as a MOVE and again as the UP, so a two-point call draws a single
        // segment.
        for (int i = 2; i < xy.length; i += 2) touch(target, MotionEvent.ACTION_MOVE, xy[i], xy[i + 1]);
        touch(target, MotionEvent.ACTION_UP, xy[xy.length - 2], xy[xy.length - 1]);
    }

    /** The picture's points x, y as the container around it (layout_main) sees them on the screen. */
    private float[] inMain(float... xy) {
        int[] d = new int[2], m = new int[2];
        dv.getLocationInWindow(d);
        v(R.id.layout_main).getLocationInWindow(m);
        float[] out = new float[xy.length];
        // i % 2 picks the x or the y offset. For example, with dv at (10,50) in the window,
        // layout_main at (0,40) and scale 2, the point (5,5) maps to (20,20).
        for (int i = 0; i < xy.length; i++) out[i] = d[i % 2] - m[i % 2] + xy[i] * dv.getScaleX();
        return out;
    }

    private int px(int x, int y) {
        return dv.getCurrentBitmap().getPixel(x, y);
    }

    private boolean same(int x, int y) {
        // True when the composed pixel equals the photo's at that point, that is, no effect is
        // applied there.
        return px(x, y) == photo.getPixel(x, y);
    }

    @Test
    public void brushRestoreUndoZoom() throws Exception {
        open();
        this.<SeekBar>v(R.id.seek_size).setProgress(20);
        float scale = dv.getScaleX();
        int w = dv.getStrokeWidth();
        // The brush size is set in screen pixels and divided by the view's zoom to get bitmap
        // pixels, truncated; at scale 0.5 a size of 20 gives a width of 40.
        assertEquals((int) (20 / scale), w);
        assertEquals(20, v(R.id.iv_draw).getLayoutParams().width);
        stroke(20, 40, 100, 40, 180, 40);
        assertFalse(same(100, 40));
        // Probes 4 px inside and outside half the brush width from the stroke's centre line at
        // y=40, so the test pins the stroke's thickness.
        assertFalse(same(100, 40 + w / 2 - 4));
        assertTrue(same(100, 40 + w / 2 + 4));
        assertTrue(same(100, 250));
        // The marker is centred on the finger, and a stroke begun beside the picture lands under it.
        View marker = v(R.id.layout_point_touch);
        float half = v(R.id.iv_draw).getWidth() / 2f;
        // The marker's centre matches the last stroke point in layout_main coordinates within 1.5
        // px, which allows for rounding in the layout.
        assertArrayEquals(inMain(180, 40), new float[]{marker.getX() + half, marker.getY() + half}, 1.5f);
        // The stroke starts at x=-10, left of the picture, and is sent to layout_main instead of
        // dv, so the container must forward it.
        stroke(v(R.id.layout_main), inMain(-10, 150, 50, 150, 110, 150, 110, 150));
        assertFalse(same(90, 150));

        // Distance 60: the stroke lands 60 screen pixels above the finger.
        this.<SeekBar>v(R.id.seek_distance).setProgress(60);
        // The touch area's top margin is the fixed 10 plus the distance in screen pixels.
        assertEquals(10 + 60, ((RelativeLayout.LayoutParams) v(R.id.iv_area_touch).getLayoutParams()).topMargin);
        // 60 screen pixels equal 60/scale bitmap pixels; fingers at y=250+up therefore draw at
        // y=250.
        float up = 60 / scale;
        stroke(20, 250 + up, 180, 250 + up);
        assertFalse(same(100, 250));

        // Restore mode returns the original under the stroke, so y=40 becomes the photo again
        // while the y=250 blur stays.
        v(R.id.layout_restore).performClick();
        stroke(20, 40 + up, 180, 40 + up);
        assertTrue(same(100, 40));
        assertFalse(same(100, 250));

        // iv_2 takes the restore back (y=40 blurred again) and iv_4 redoes it; iv_3, once its
        // popup is confirmed, returns the whole picture to the photo and leaves iv_2 disabled.
        v(R.id.iv_2).performClick();
        assertFalse(same(100, 40));
        v(R.id.iv_4).performClick();
        assertTrue(same(100, 40));
        v(R.id.iv_3).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.popup_ok).performClick();
        assertTrue(same(100, 250));
        assertFalse(v(R.id.iv_2).isEnabled());

        // Distance 0: a stroke lands under the finger. The first finger draws a little before the
        // second lands; two moves then spread them from 50 to 100 screen pixels apart (the same
        // points in the view, whose own zoom grows by 1.41 each): twice the zoom, the brush narrower.
        this.<SeekBar>v(R.id.seek_distance).setProgress(0);
        touch(MotionEvent.ACTION_DOWN, 50, 100);
        touch(MotionEvent.ACTION_MOVE, 56, 100);
        // Pointer index 1 shifted into the action marks the second finger as the one going down;
        // the fingers are then 50 px apart (56 and 106).
        touch(MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, 56, 100, 106, 100);
        // A gap of 70.71 against 50 is a ratio of about 1.414; two such steps multiply to about 2,
        // which the assertion on getScaleX checks.
        touch(MotionEvent.ACTION_MOVE, 56, 100, 126.71f, 100);
        touch(MotionEvent.ACTION_MOVE, 56, 100, 126.71f, 100);
        touch(MotionEvent.ACTION_POINTER_UP | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, 56, 100, 126.71f, 100);
        touch(MotionEvent.ACTION_UP, 56, 100);
        assertEquals(2 * scale, dv.getScaleX(), 0.01);
        // The stroke width follows the new zoom: with the scale doubled, 20/(2*scale) is half the
        // former width.
        assertEquals((int) (20 / dv.getScaleX()), dv.getStrokeWidth());
        // x=110 lies between the two fingers; only the first finger's single-finger move from 50
        // to 56 left a mark.
        assertTrue(same(110, 100)); // the two fingers drew nothing
        assertFalse(same(52, 100));
        // The pinch ended the first finger's stroke once: one undo takes it back.
        v(R.id.iv_2).performClick();
        assertTrue(same(52, 100));
    }

    @Test
    public void autoLassoAiEffect() throws Exception {
        open();
        // Auto on the subject: its colour takes the blur, the grey beside it does not. Of the two
        // frames shown, AI's is hollow and Touch's filled, each in its own drawable.
        v(R.id.layout_auto).performClick();
        // The AI frame's fill colour is transparent (hollow), while Touch's is filled, each read
        // from its own GradientDrawable.
        assertEquals(Color.TRANSPARENT, ((GradientDrawable) v(R.id.layout_AI).getBackground()).getColor().getDefaultColor());
        stroke(100, 150);
        // Auto selection runs off the main thread, so the test waits until the tapped pixel
        // changes.
        TestSupport.waitUntil(() -> !same(100, 150));
        // (70,110) is inside the subject rectangle and takes the blur; (50,150) is grey beside it
        // and (100,40) is far above, and both keep the photo.
        assertFalse(same(70, 110));
        assertTrue(same(50, 150));
        assertTrue(same(100, 40));
        // The blurred colour at (101,150) is kept to detect a different effect pattern later.
        int blur = px(101, 150);

        // Lasso (16 points, open by a quarter turn): like AI, the inside is kept and the rest takes the
        // effect, also between (0, 0), where the Path without moveTo starts, and the first point.
        v(R.id.layout_lasso).performClick();
        float[] loop = new float[32];
        for (int i = 0; i < 16; i++) {
            // t runs from 1.25π to 2.75π in 15 steps, three quarters of a circle of radius 35
            // around (100,250), leaving a quarter open.
            double t = Math.PI * (1.25 + 1.5 * i / 15);
            loop[2 * i] = (float) (100 + 35 * Math.cos(t));
            loop[2 * i + 1] = (float) (250 + 35 * Math.sin(t));
        }
        stroke(loop);
        TestSupport.waitUntil(() -> !same(100, 40));
        assertTrue(same(100, 250));
        // The first point is about (75,225); halving gives (37,112), midway on the line from
        // (0,0), which the assertion expects to carry the effect.
        assertFalse(same((int) loop[0] / 2, (int) loop[1] / 2));
        // (100,295) is 45 below the centre, outside the radius 35, so it takes the effect.
        assertFalse(same(100, 295));

        // AI: the subject stays as it was, the plain background takes the effect.
        v(R.id.layout_auto).performClick();
        v(R.id.layout_AI).performClick();
        TestSupport.waitUntil(() -> same(100, 150));
        assertFalse(same(100, 250));
        assertTrue(same(70, 110));

        // Effect picker: pattern 2 replaces the blur under a new stroke.
        v(R.id.layout_blur).performClick();
        DialogFragment picker = TestSupport.shown(editor.getChildFragmentManager(), "DialogEffectPicker");
        ViewGroup strip = picker.requireDialog().findViewById(R.id.layout_effects);
        // The ten effect thumbnails are added asynchronously, so the strip is awaited before child
        // 2 is clicked.
        TestSupport.waitUntil(() -> strip.getChildCount() == 10);
        strip.getChildAt(2).performClick();
        picker.requireDialog().findViewById(R.id.iv_done).performClick();
        // The stroke is repeated inside the wait because the new pattern may still be loading; a
        // green-channel gap over 8 from the old blur marks the switch.
        TestSupport.waitUntil(() -> {
            stroke(80, 150, 120, 150);
            return Math.abs(Color.green(px(101, 150)) - Color.green(blur)) > 8;
        });
        // The new pattern also differs from the original photo there, so the stroke did apply an
        // effect and did not restore.
        assertTrue(Math.abs(Color.green(px(101, 150)) - Color.green(photo.getPixel(101, 150))) > 8);
    }

    @Test
    public void save() throws Exception {
        // No purchases make a free user, so the name dialog offers the watch-ad and remove-ads
        // buttons that askName expects.
        BillingClient.setTestPurchases(BillingClient.ProductType.SUBS, List.of());
        BillingClient.setTestPurchases(BillingClient.ProductType.INAPP, List.of());
        open();
        stroke(20, 40, 180, 40);
        FragmentManager fm = editor.getChildFragmentManager();
        // Both save paths, plain and through the ad, must write Downloads/BlurPhoto/<name>.png
        // identical to the bitmap shown.
        for (String name : new String[]{"plain", "ad"}) {
            DialogFragment ask = askName(name);
            ask.requireDialog().findViewById(name.equals("ad") ? R.id.flash_btn_watch_ad : R.id.flash_btn_save).performClick();
            DialogFragment browser = TestSupport.shown(fm, "DialogMediaBrowser");
            File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "BlurPhoto/" + name + ".png");
            try (FileInputStream in = new FileInputStream(file)) {
                assertTrue(BitmapFactory.decodeStream(in).sameAs(dv.getCurrentBitmap()));
            }
            // The browser is dismissed so the next round's shown() waits for a new
            // DialogMediaBrowser and does not find this one.
            browser.dismiss();
            TestSupport.idleFor(100);
        }
        // Remove ads leads to the subscription dialog.
        askName("x").requireDialog().findViewById(R.id.flash_btn_remove_ads).performClick();
        TestSupport.shown(fm, "DialogSubscription");
    }

    /** Done in the header: the name dialog, for a free user with the ad choices, given the name. */
    private DialogFragment askName(String name) {
        // iv_5 opens the save-name dialog as a child of the editor; it is looked up by tag there.
        v(R.id.iv_5).performClick();
        DialogFragment ask = TestSupport.shown(editor.getChildFragmentManager(), "DialogConfirmSaveFile");
        assertEquals(View.VISIBLE, ask.requireDialog().findViewById(R.id.flash_btn_watch_ad).getVisibility());
        ask.requireDialog().<EditText>findViewById(R.id.flash_et_name).setText(name);
        return ask;
    }
}
