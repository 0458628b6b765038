/*
 * Produces the effect bitmap for a brush type. The result is one of three kinds: a blur through
 * the SDK, a block-average pixelation whose block size comes from a shared level, or one of eight
 * fixed Pixelate layer stacks. The block pixelation writes into one cached bitmap that every call
 * reuses while sizes match, so a returned drawable's pixels change on the next call of the same
 * size. A strict-bounds hit test for rectangles is also included.
 */
package com.ellazo.blurphoto.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;

import com.ellazo.blurphoto.pixelate.Pixelate;
import com.ellazo.blurphoto.pixelate.PixelateLayer;
import com.ellazo.blurphoto.variable.BlurVariables;
import com.flashsdk.util.BitmapEffectUtils;

import java.util.Arrays;

public class Utils {

    /**
     * This divisor maps the shared pixelate level to a block fraction. For example, level 100
     * gives 10 * 100 / 4000 = 0.25, so each block is a quarter of each side.
     */
    public static final float PROGRESS_TO_PIXELIZATION_FACTOR = 4000f;

    /**
     * Returns a new bitmap for types 2 to 9, the result of the blur call for type 0, the shared
     * cached bitmap for type 1, and null for any other type.
     */
    public static Bitmap getBitmapEffect(Activity activity, Bitmap bitmapView, int typeBrush) {
        Bitmap bitmap = Bitmap.createBitmap(bitmapView.getWidth(), bitmapView.getHeight(), bitmapView.getConfig());
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.TRANSPARENT);
        canvas.drawBitmap(bitmapView, 0, 0, null);
        switch (typeBrush) {
            case 0:
                // Blur strength is read from the shared BlurVariables.levelBlur rather than passed
                // in.
                return BitmapEffectUtils.toBlur(activity, bitmapView, BlurVariables.levelBlur);
            case 1:
                // getBitmap hands back the cached pixelation bitmap. A caller that keeps it will
                // see it overwritten by the next pixelation of the same size.
                return Utils.pixelizeImage(activity, 10 * BlurVariables.levelPixelate / PROGRESS_TO_PIXELIZATION_FACTOR, bitmapView)
                        .getBitmap();
            case 2:
                Bitmap output = Bitmap.createBitmap(bitmapView.getWidth(), bitmapView.getHeight(), bitmapView.getConfig());
                // Two diamond grids use resolution 48. The second is given offset 24, half its
                // cell, so its diamonds fill the gaps of the first. The first layer's size 50
                // slightly exceeds its cell, so neighboring diamonds overlap at the tips. Fine
                // circles of size 6 on an 8-pixel grid are drawn on top.
                Pixelate.render(bitmapView, output,
                        new PixelateLayer.Builder(PixelateLayer.Shape.Diamond)
                                .setResolution(48)
                                .setSize(50)
                                .build(),
                        new PixelateLayer.Builder(PixelateLayer.Shape.Diamond)
                                .setResolution(48)
                                .setOffset(24)
                                .build(),
                        new PixelateLayer.Builder(PixelateLayer.Shape.Circle)
                                .setResolution(8)
                                .setSize(6)
                                .build()
                );
                return output;
            case 3:
                Bitmap output2 = Bitmap.createBitmap(bitmapView.getWidth(), bitmapView.getHeight(), bitmapView.getConfig());
                // A square base uses 32-pixel cells. It is followed by four circle layers on the
                // same 32 grid, with sizes 32, 26, 18 and 12 and offset values 15, 13, 10 and 8,
                // so each ring of circles sits at a different shift.
                Pixelate.render(bitmapView, output2,
                        new PixelateLayer.Builder(PixelateLayer.Shape.Square)
                                .setResolution(32)
                                .build(),
                        new PixelateLayer.Builder(PixelateLayer.Shape.Circle)
                                .setResolution(32)
                                .setOffset(15)
                                .build(),
                        new PixelateLayer.Builder(PixelateLayer.Shape.Circle)
                                .setResolution(32)
                                .setSize(26)
                                .setOffset(13)
                                .build(),
                        new PixelateLayer.Builder(PixelateLayer.Shape.Circle)
                                .setResolution(32)
                                .setSize(18)
                                .setOffset(10)
                                .build(),
                        new PixelateLayer.Builder(PixelateLayer.Shape.Circle)
                                .setResolution(32)
                                .setSize(12)
                                .setOffset(8)
                                .build()
                );
                return output2;
            case 4:
                Bitmap output3 = Bitmap.createBitmap(bitmapView.getWidth(), bitmapView.getHeight(), bitmapView.getConfig());
                // A square base uses resolution 48. On top come two half-transparent diamond
                // layers with offsets 12 and 36, which are half a cell apart, and then size-8
                // circles on a 16 grid. At alpha 0.5, the diamonds blend over the squares instead
                // of hiding them.
                Pixelate.render(bitmapView, output3,
                        new PixelateLayer.Builder(PixelateLayer.Shape.Square)
                                .setResolution(48)
                                .build(),
                        new PixelateLayer.Builder(PixelateLayer.Shape.Diamond)
                                .setResolution(48)
                                .setOffset(12)
                                .setAlpha(0.5f)
                                .build(),
                        new PixelateLayer.Builder(PixelateLayer.Shape.Diamond)
                                .setResolution(48)
                                .setOffset(36)
                                .setAlpha(0.5f)
                                .build(),
                        new PixelateLayer.Builder(PixelateLayer.Shape.Circle)
                                .setResolution(16)
                                .setSize(8)
                                .setOffset(4)
                                .build()
                );
                return output3;

            case 5:
                Bitmap output4 = Bitmap.createBitmap(bitmapView.getWidth(), bitmapView.getHeight(), bitmapView.getConfig());
                // Diamonds sit on a 24 grid, one layer at size 25 and the other at the default
                // cell size with offset 12. A square layer at alpha 0.6 is drawn over them, so it
                // tints the diamonds rather than replacing them.
                Pixelate.render(bitmapView, output4,
                        new PixelateLayer.Builder(PixelateLayer.Shape.Diamond)
                                .setResolution(24)
                                .setSize(25)
                                .build(),
                        new PixelateLayer.Builder(PixelateLayer.Shape.Diamond)
                                .setResolution(24)
                                .setOffset(12)
                                .build(),
                        new PixelateLayer.Builder(PixelateLayer.Shape.Square)
                                .setResolution(24)
                                .setAlpha(0.6f)
                                .build()
                );
                return output4;


            case 6:
                Bitmap output5 = Bitmap.createBitmap(bitmapView.getWidth(), bitmapView.getHeight(), bitmapView.getConfig());
                // Squares at 32 are followed by circles given offset 16, half a cell. Then come
                // half-transparent circles with offset 0, and small size-9 circles on a 16 grid,
                // also at alpha 0.5.
                Pixelate.render(bitmapView, output5,
                        new PixelateLayer.Builder(PixelateLayer.Shape.Square)
                                .setResolution(32)
                                .build(),
                        new PixelateLayer.Builder(PixelateLayer.Shape.Circle)
                                .setResolution(32)
                                .setOffset(16)
                                .build(),
                        new PixelateLayer.Builder(PixelateLayer.Shape.Circle)
                                .setResolution(32)
                                .setOffset(0)
                                .setAlpha(0.5f)
                                .build(),
                        new PixelateLayer.Builder(PixelateLayer.Shape.Circle)
                                .setResolution(16)
                                .setSize(9)
                                .setOffset(0)
                                .setAlpha(0.5f)
                                .build()
                );
                return output5;

            case 7:
                Bitmap output6 = Bitmap.createBitmap(bitmapView.getWidth(), bitmapView.getHeight(), bitmapView.getConfig());
                // Full-cell circles on a 24 grid are followed by size-9 circles given offset 12,
                // half a cell.
                Pixelate.render(bitmapView, output6,
                        new PixelateLayer.Builder(PixelateLayer.Shape.Circle)
                                .setResolution(24)
                                .build(),
                        new PixelateLayer.Builder(PixelateLayer.Shape.Circle)
                                .setResolution(24)
                                .setSize(9)
                                .setOffset(12)
                                .build()
                );

                return output6;

            case 8:
                Bitmap output7 = Bitmap.createBitmap(bitmapView.getWidth(), bitmapView.getHeight(), bitmapView.getConfig());
                // Squares given offset 24, half their 48 cell, are covered by circles with offset
                // 0. On top are two layers of 0.6-alpha diamonds of size 15 on a 16 grid, with
                // offsets 0 and 8.
                Pixelate.render(bitmapView, output7,
                        new PixelateLayer.Builder(PixelateLayer.Shape.Square)
                                .setResolution(48)
                                .setOffset(24)
                                .build(),
                        new PixelateLayer.Builder(PixelateLayer.Shape.Circle)
                                .setResolution(48)
                                .setOffset(0)
                                .build(),
                        new PixelateLayer.Builder(PixelateLayer.Shape.Diamond)
                                .setResolution(16)
                                .setSize(15)
                                .setOffset(0)
                                .setAlpha(0.6f)
                                .build(),
                        new PixelateLayer.Builder(PixelateLayer.Shape.Diamond)
                                .setResolution(16)
                                .setSize(15)
                                .setOffset(8)
                                .setAlpha(0.6f)
                                .build()
                );

                return output7;

            case 9:
                Bitmap output8 = Bitmap.createBitmap(bitmapView.getWidth(), bitmapView.getHeight(), bitmapView.getConfig());
                // Squares at 48 are covered by two layers of size-8 diamonds on a 12 grid, the
                // second given offset 6.
                Pixelate.render(bitmapView, output8,
                        new PixelateLayer.Builder(PixelateLayer.Shape.Square)
                                .setResolution(48)
                                .build(),
                        new PixelateLayer.Builder(PixelateLayer.Shape.Diamond)
                                .setResolution(12)
                                .setSize(8)
                                .build(),
                        new PixelateLayer.Builder(PixelateLayer.Shape.Diamond)
                                .setResolution(12)
                                .setSize(8)
                                .setOffset(6)
                                .build()
                );

                return output8;


            default:
                return null;
        }
    }

    /**
     * This output buffer is shared by every call to customImagePixelization. It is replaced only
     * when the source width or height differs, so a drawable returned earlier shows the pixels of
     * the latest call of the same size.
     */
    private static Bitmap mPixelatedBitmap;

    public static BitmapDrawable pixelizeImage(Activity activity, float pixelRatio, Bitmap bitmap) {
        return Utils.customImagePixelization(activity, pixelRatio, bitmap);
    }

    /**
     * Averages the red, green and blue of each block, sized pixelRatio times the image on each
     * axis, and fills the block with that average in mPixelatedBitmap. The result is fully opaque,
     * because Color.rgb sets alpha to 255.
     */
    public static BitmapDrawable customImagePixelization(Activity activity, float pixelRatio, Bitmap bitmap) {
        final int width = bitmap.getWidth();
        final int height = bitmap.getHeight();
        if (null == mPixelatedBitmap || width != mPixelatedBitmap.getWidth() || height != mPixelatedBitmap.getHeight()) {
            mPixelatedBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        }
        // Block sides follow the ratio on each axis and are clamped to at least one pixel. For
        // example, width 800, height 600 and ratio 0.25 give 200x150 blocks, while ratio 0 gives
        // 1x1 blocks, which copies the image except for alpha.
        int realPixelWidth = (int) (width * pixelRatio);
        if (realPixelWidth <= 0) {
            realPixelWidth = 1;
        }
        int realPixelHeight = (int) (height * pixelRatio);
        if (realPixelHeight <= 0) {
            realPixelHeight = 1;
        }
        // The whole source is read once into an int array indexed as y * width + x, so no
        // per-pixel getPixel calls are needed.
        final int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        // One block-sized buffer is refilled for every block. Partial blocks at the right and
        // bottom edges use only its first linedWidth * linedHeight entries.
        final int[] pixelatedLine = new int[realPixelWidth * realPixelHeight];
        for (int startY = 0; startY < height; startY += realPixelHeight) {
            for (int startX = 0; startX < width; startX += realPixelWidth) {
                // Edge blocks are cut off at the image border. Since startX is below width and
                // startY is below height, count is at least 1 and the division below never divides
                // by zero.
                final int endX = Math.min(startX + realPixelWidth, width);
                final int endY = Math.min(startY + realPixelHeight, height);
                // The sums are plain ints. A 200x150 block at 255 reaches 7,650,000 per channel,
                // far below the int limit.
                int sr = 0, sg = 0, sb = 0, count = 0;
                for (int x = startX; x < endX; ++x) {
                    for (int y = startY; y < endY; ++y) {
                        final int color = pixels[y * width + x];
                        sr += Color.red(color);
                        sg += Color.green(color);
                        sb += Color.blue(color);
                        ++count;
                }
            }
            Arrays.fill(pixelatedLine, Color.rgb(sr / count, sg / count, sb / count));
                final int linedWidth = Math.min(realPixelWidth, width - startX);
                final int linedHeight = Math.min(realPixelHeight, height - startY);

                // The stride equals linedWidth, so the buffer is read as a linedWidth-wide
                // rectangle starting at index 0.
                mPixelatedBitmap.setPixels(pixelatedLine, 0, linedWidth, startX, startY, linedWidth, linedHeight);
            }
        }

        // A new drawable is made on each call, but every one wraps the same cached bitmap.
        return new BitmapDrawable(activity.getResources(), mPixelatedBitmap);
    }

    /**
     * The bounds are exclusive, so a point exactly on an edge counts as outside. The parameter
     * order is top, bottom, left, right.
     */
    public static boolean checkOnRect(float x, float y, int top, int bottom, int left, int right) {
        return x > left && x < right && y > top && y < bottom;
    }

}
