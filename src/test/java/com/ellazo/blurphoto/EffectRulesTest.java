/*
 * Unit checks of the image tools on small synthetic bitmaps: effect types, block averaging, the
 * pixelate grid, fit and preview scaling, and DrawView's undo stack and lasso. The bitmaps have
 * known colours per block, so each expected pixel can be worked out by hand from where a sample
 * falls.
 */
package com.ellazo.blurphoto;

import static org.junit.Assert.*;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ellazo.blurphoto.helper.MethodHelper;
import com.ellazo.blurphoto.pixelate.Pixelate;
import com.ellazo.blurphoto.pixelate.PixelateLayer;
import com.ellazo.blurphoto.util.SizeUtils;
import com.ellazo.blurphoto.util.Utils;
import com.ellazo.blurphoto.view.DrawView;
import com.flashsdk.view.LoadingView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EffectRulesTest {
    private final Activity act = Robolectric.buildActivity(Activity.class).setup().get();

    /** 40x40, 10x10 blocks coloured rgb(bx*60, by*60, 0). */
    private static Bitmap blocks() {
        Bitmap b = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        // Example: pixel (25, 5) falls in block (2, 0) and gets rgb(120, 0, 0).
        for (int x = 0; x < 40; x++) for (int y = 0; y < 40; y++) b.setPixel(x, y, Color.rgb(x / 10 * 60, y / 10 * 60, 0));
        return b;
    }

    private static long diff(Bitmap a, Bitmap b) {
        long d = 0;
        for (int x = 0; x < a.getWidth(); x++) for (int y = 0; y < a.getHeight(); y++)
            for (int s = 0; s < 32; s += 8) d += Math.abs((a.getPixel(x, y) >>> s & 255) - (b.getPixel(x, y) >>> s & 255));
        return d;
    }

    @Test
    public void effectFamilies() {
        Bitmap src = blocks();
        for (int t = 2; t <= 9; t++) {
            Bitmap out = Utils.getBitmapEffect(act, src, t);
            assertEquals(40, out.getWidth());
            assertEquals(40, out.getHeight());
            assertTrue("type " + t, diff(src, out) > 0);
        }
        assertNull(Utils.getBitmapEffect(act, src, 10));
        assertNull(Utils.getBitmapEffect(act, src, -1));
    }

    @Test
    public void blockAveraging() {
        Bitmap src = Bitmap.createBitmap(3, 3, Bitmap.Config.ARGB_8888);
        // Pixel i sits at (i % 3, i / 3) with colour rgb(30i, 20i, 255 - 30i).
        for (int i = 0; i < 9; i++) src.setPixel(i % 3, i / 3, Color.rgb(30 * i, 20 * i, 255 - 30 * i));
        Bitmap out = Utils.customImagePixelization(act, 0.67f, src).getBitmap(); // 2x2 blocks, edges cut
        // Each row is x, y, r, g, b. The top-left block averages i = 0, 1, 3, 4: red (0 + 30 + 90
        // + 120) / 4 = 60, green 40, blue 195. The cut block at x = 2 averages i = 2, 5 to give
        // 105, 70, 150. The bottom blocks hold i = 6, 7 and i = 8 alone.
        int[][] want = {{0, 0, 60, 40, 195}, {1, 1, 60, 40, 195}, {2, 1, 105, 70, 150}, {1, 2, 195, 130, 60}, {2, 2, 240, 160, 15}};
        for (int[] w : want) assertEquals(Color.rgb(w[2], w[3], w[4]), out.getPixel(w[0], w[1]));
        assertTrue(Utils.customImagePixelization(act, 0f, src).getBitmap().sameAs(src));
        Bitmap clear = Bitmap.createBitmap(2, 1, Bitmap.Config.ARGB_8888);
        clear.setPixel(0, 0, 0x80FF0000);
        clear.setPixel(1, 0, 0x400000FF);
        out = Utils.customImagePixelization(act, 0f, clear).getBitmap();
        // Even at level 0, translucent pixels come out opaque with their colour channels kept:
        // 0x80FF0000 becomes plain red.
        assertEquals(Color.RED, out.getPixel(0, 0));
        assertEquals(Color.BLUE, out.getPixel(1, 0));
    }

    private static PixelateLayer.Builder square() {
        return new PixelateLayer.Builder(PixelateLayer.Shape.Square).setResolution(20);
    }

    @Test
    public void pixelateGridAndAlpha() {
        Bitmap src = blocks();
        Bitmap out = Pixelate.fromBitmap(src, square().build()); // cells sampled at their centres
        // With step 20, pixel (25, 5) lies in the cell sampled at (30, 10), which is block (3, 1),
        // hence rgb(180, 60, 0).
        assertEquals(Color.rgb(60, 60, 0), out.getPixel(2, 2));
        assertEquals(Color.rgb(180, 60, 0), out.getPixel(25, 5));
        assertEquals(Color.rgb(180, 180, 0), out.getPixel(38, 38));
        out = Pixelate.fromBitmap(src, square().setOffset(10).build()); // centres at 0, 20, 40
        assertEquals(Color.rgb(0, 0, 0), out.getPixel(5, 5));
        assertEquals(Color.rgb(120, 120, 0), out.getPixel(15, 15));
        // The centre at x = 40 lies past the last column, yet the expected colour is that of block
        // 3, the last one.
        assertEquals(Color.rgb(180, 0, 0), out.getPixel(35, 5));
        // 0.5 times 255 is 127.5, expected as 127.
        assertEquals(127, Color.alpha(Pixelate.fromBitmap(src, square().setAlpha(0.5f).build()).getPixel(10, 10)));
        // A size of 10 in a step of 20 draws a 10 px square round each centre and leaves the rest
        // transparent: (10, 10) is covered, while (2, 2) and (20, 10) are not.
        out = Pixelate.fromBitmap(src, square().setSize(10).build());
        assertEquals(Color.rgb(60, 60, 0), out.getPixel(10, 10));
        assertEquals(0, Color.alpha(out.getPixel(2, 2)));
        assertEquals(0, Color.alpha(out.getPixel(20, 10)));
    }

    @Test
    public void fitRules() {
        // Read as an area of 100x400 holding a 200x100 picture, the factor min(100 / 200, 400 /
        // 100) = 0.5 gives 100x50. In 400x100 with 200x200, min(2, 0.5) gives 100x100.
        assertEquals(100, SizeUtils.getSizeWidth(100, 400, 200, 100)); // narrower: width kept
        assertEquals(50, SizeUtils.getSizeHeight(100, 400, 200, 100));
        assertEquals(100, SizeUtils.getSizeWidth(400, 100, 200, 200)); // wider: height kept
        assertEquals(100, SizeUtils.getSizeHeight(400, 100, 200, 200));
        View v = new View(act);
        // Both 300 / 60 and 400 / 80 are 5. The view keeps 60x80 and gets margins of (300 - 60) /
        // 2 = 120 and (400 - 80) / 2 = 160 on each side, which centres it.
        assertEquals(5f, MethodHelper.resizeAndScaleLayoutPreview(300, 400, 60, 80, v), 1e-4); // 500 / 100
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) v.getLayoutParams();
        assertArrayEquals(new int[]{60, 80, 120, 160, 120, 160},
                new int[]{lp.width, lp.height, lp.leftMargin, lp.topMargin, lp.rightMargin, lp.bottomMargin});
        assertEquals(5f, v.getScaleX(), 1e-4);
        assertEquals(5f, v.getScaleY(), 1e-4);
    }

    /**
     * These initialisers run after act's, which is declared earlier, so the views get a live
     * context.
     */
    private final ImageView undo = new ImageView(act), redo = new ImageView(act);

    /** A 100x100 red picture over a blue effect, laid out at its size. */
    private DrawView drawView() {
        DrawView dv = new DrawView(act, null);
        dv.init(act, new LoadingView(act, null), new View(act), () -> { });
        dv.setButtons(undo, redo, new ImageView(act));
        Bitmap red = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        Bitmap blue = red.copy(Bitmap.Config.ARGB_8888, true);
        blue.eraseColor(Color.BLUE);
        dv.setBitmap(red);
        dv.setBmEffect(blue);
        dv.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        dv.layout(0, 0, 100, 100);
        dv.setStrokeWidth(20);
        return dv;
    }

    /** A manual stroke along row y, with a frame drawn after each move as the screen would. */
    private static void stroke(DrawView dv, int y) {
        dv.touchStart(10, y);
        for (int x = 50; x <= 90; x += 40) {
            dv.touchMove(x, y, true);
            dv.getCurrentBitmap();
        }
        dv.touchUp(90, y);
    }

    private static int at(DrawView dv, int x, int y) {
        return dv.getCurrentBitmap().getPixel(x, y);
    }

    @Test
    public void undoRedoStack() {
        DrawView dv = drawView();
        dv.addToStack(); // the dialog's first-touch snapshot
        stroke(dv, 50);
        assertEquals(Color.BLUE, at(dv, 50, 50));
        assertEquals(Color.RED, at(dv, 50, 10));
        assertTrue(undo.isEnabled());
        dv.undo(); // one entry left: undo greyed
        assertEquals(Color.RED, at(dv, 50, 50));
        assertFalse(undo.isEnabled());
        assertTrue(redo.isEnabled());
        dv.redo();
        assertEquals(Color.BLUE, at(dv, 50, 50));
        assertFalse(redo.isEnabled());
        assertTrue(undo.isEnabled());
        dv.undo();
        // After the undo, a new stroke at row 15 drops the undone state. Redo then restores
        // nothing, so row 50 stays red and row 15 is blue.
        stroke(dv, 15); // a new stroke clears the redo history
        assertFalse(redo.isEnabled());
        dv.redo();
        assertEquals(Color.RED, at(dv, 50, 50));
        assertEquals(Color.BLUE, at(dv, 50, 15));
        for (int i = 0; i < 40; i++) dv.addToStack();
        int undos = 0;
        for (; undo.isEnabled(); undos++) dv.undo();
        // Undo greys out with one entry left, so 25 undos mean 26 entries were kept from the 40
        // pushes.
        assertEquals(25, undos); // the stack holds at most STACKSIZE + 1 entries
    }

    @Test
    public void lassoClosing() {
        DrawView dv = drawView();
        dv.setAction(DrawView.Mode.LASSO);
        // Square (20,20)-(80,80) traced every 10 px: the first 12 points are too few to commit.
        int[][] legs = {{20, 20, 10, 0, 7}, {80, 30, 0, 10, 5}, {80, 80, 0, 10, 1}, {70, 80, -10, 0, 6}, {20, 70, 0, -10, 5}};
        for (int l = 0; l < legs.length; l++) {
            int[] g = legs[l];
            for (int i = 0; i < g[4]; i++) dv.touchMove(g[0] + i * g[2], g[1] + i * g[3], false);
            if (l == 1 || l == 4) dv.touchUp(g[0], g[1]);
        }
        // 24 points ending at (20,30), away from the first: the loop closes and commits.
        TestSupport.waitUntil(undo::isEnabled);
        assertEquals(Color.RED, at(dv, 50, 50)); // inside kept
        // (30, 70) lies inside the square but outside the triangle (20,20), (80,20), (80,70) of
        // the first 12 points, so all 24 points shape the kept area.
        assertEquals(Color.RED, at(dv, 30, 70)); // outside the first 12 points' triangle
        assertEquals(Color.BLUE, at(dv, 90, 90)); // outside blurred
        assertEquals(Color.BLUE, at(dv, 5, 5));
        assertFalse(redo.isEnabled());
    }
}
