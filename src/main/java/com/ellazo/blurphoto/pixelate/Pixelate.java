/*
 * Redraws a bitmap as one or more layers of flat-colored squares, circles or diamonds placed on a
 * grid, each shape filled with a color sampled at its center. All public entry points lead to the
 * canvas-based render. The asset and stream loaders decode the source and recycle it afterwards,
 * and fromBitmap allocates an ARGB_8888 output. The Rect overloads default the source to the whole
 * bitmap and the destination to the whole output. Layers are drawn in array order, so later layers
 * cover earlier ones.
 */
package com.ellazo.blurphoto.pixelate;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

public class Pixelate {

    /**
     * Dividing a half-size by this gives the half-side of a square whose diagonal, once rotated 45
     * degrees, spans the full size.
     */
    private final static float SQRT2 = (float) Math.sqrt(2);

    public static Bitmap fromAsset(AssetManager assetManager, 
        String filename, 
        PixelateLayer... layers
    ) throws IOException {
        return fromInputStream(assetManager.open(filename), layers);
    }

    public static Bitmap fromInputStream(InputStream is, PixelateLayer... layers) throws IOException {
        Bitmap bitmap = BitmapFactory.decodeStream(is);
        // The stream is closed here even when the caller opened it. The decoded source is recycled
        // once it has been rendered, so only the output survives.
        is.close();
        Bitmap output = fromBitmap(bitmap, layers);
        bitmap.recycle();
        return output;
    }

    public static Bitmap fromBitmap(Bitmap bitmap, PixelateLayer... layers) {
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        render(bitmap, output, layers);
        return output;
    }

    public static void render(Bitmap bitmap, Bitmap output, PixelateLayer... layers) {
        render(bitmap, null, output, layers);
    }

    public static void render(Bitmap bitmap, Rect srcRect, Bitmap output, PixelateLayer... layers) {
        render(bitmap, srcRect, output, null, layers);
    }

    public static void render(
        Bitmap bitmap, 
        Rect srcRect, 
        Bitmap output, 
        Rect dstRect, 
        PixelateLayer... layers
    ) {
        // The filter and anti-alias flags smooth shape edges after the canvas has been scaled to
        // the destination.
        Paint paint = new Paint(Paint.DITHER_FLAG | Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG);
        Rect dst = dstRect == null ? new Rect(0, 0, output.getWidth(), output.getHeight()) : dstRect;
        render(bitmap, srcRect, new Canvas(output), dst, paint, layers);
    }

    public static void render(
        Bitmap bitmap, 
        Rect srcRect, 
        Canvas canvas, 
        Rect dstRect, 
        Paint paint, 
        PixelateLayer... layers
    ) {
        // A null source rect means the whole bitmap, with no offset.
        int srcWidth = srcRect == null ? bitmap.getWidth() : srcRect.width();
        int srcHeight = srcRect == null ? bitmap.getHeight() : srcRect.height();
        int srcOffsetX = srcRect == null ? 0 : srcRect.left;
        int srcOffsetY = srcRect == null ? 0 : srcRect.top;

        float dstWidth = dstRect.width();
        float dstHeight = dstRect.height();

        // Shapes are laid out in source coordinates and scaled on the canvas. For example, a
        // 100-pixel-wide source drawn into a 200-pixel destination gives scaleX 2, so every shape
        // doubles in width.
        float scaleX = dstWidth / srcWidth;
        float scaleY = dstHeight / srcHeight;

        // The clip, translate and scale are saved together, so the closing restore returns the
        // caller's canvas to its prior state.
        canvas.save();
        canvas.clipRect(dstRect);
        canvas.translate(dstRect.left, dstRect.top);
        canvas.scale(scaleX, scaleY);

        for (PixelateLayer layer : layers) {
            // Without an explicit size, a shape fills exactly one grid cell. A size larger than
            // the resolution makes neighboring shapes overlap.
            float paddedSizeWithShift = layer.size == null ? layer.resolution : layer.size;
            // The extra column and row, together with the inclusive loops below, cover the right
            // and bottom edges. For example, width 100 and resolution 48 give cols 3, so x runs
            // from 0 to 3, with centers at -24, 24, 72 and 120 before the offset is added.
            int cols = (int) (srcWidth / layer.resolution + 1);
            int rows = (int) (srcHeight / layer.resolution + 1);
            float offset = paddedSizeWithShift / 2;

            // Vectors for rotating elements (diamonds)
            float dx = paddedSizeWithShift / SQRT2 / 2;
            float dy = paddedSizeWithShift / SQRT2 / 2;

            for (int y = 0; y <= rows; y++) {
                // Each center sits half a cell before its grid line, shifted by the layer offset.
                // The clamp below keeps the sampled pixel inside the source even where the center
                // falls outside it.
                float cy = (y - 0.5f) * layer.resolution + layer.offsetY;
                int srcY = (int) (Math.max(Math.min(cy, srcHeight - 1), 0) + srcOffsetY);

                for (int x = 0; x <= cols; x++) {
                    float cx = (x - 0.5f) * layer.resolution + layer.offsetX;
                    int srcX = (int) (Math.max(Math.min(cx, srcWidth - 1), 0) + srcOffsetX);
                    paint.setColor(getPixelColor(bitmap, srcX, srcY, layer));

                    switch (layer.shape) {
                        case Square:
                            canvas.drawRect(cx - offset, cy - offset,
                                cx + offset, cy + offset,
                                paint);
                            break;
                        case Circle:
                            canvas.drawCircle(cx, cy, offset, paint);
                            break;
                        // The square is drawn around the origin after the translate and rotate, so
                        // it lands centered on the cell. The inner save and restore keep the
                        // rotation from carrying over to the next shape.
                        case Diamond:
                            canvas.save();
                            canvas.translate(cx, cy);
                            canvas.rotate(45);
                            canvas.drawRect(-dx, -dy, dx, dy, paint);
                            canvas.restore();
                            break;
                    }
                }
            }
        }

        canvas.restore();
    }

    /**
     * Returns one cell's color. This is either the pixel itself or, with dominant color enabled,
     * the most frequent exact color within resolution pixels on each side. The color's alpha is
     * then scaled by layer.alpha.
     */
    private static int getPixelColor(Bitmap bitmap, int x, int y, PixelateLayer layer) {
        int color = bitmap.getPixel(x, y);

        if (layer.enableDominantColor) {
            Map<Integer, Integer> colorFreq = new HashMap<Integer, Integer>(100);
            for (int x2 = (int) Math.max(0, x - layer.resolution);
                    x2 < Math.min(bitmap.getWidth(), x + layer.resolution);
                    x2++) {
                // The window bounds are clamped to the bitmap and the upper bound is exclusive.
                // For example, x 10 with resolution 24 scans columns 0 to 33.
                for (int y2 = (int) Math.max(0, y - layer.resolution);
                        y2 < Math.min(bitmap.getHeight(), y + layer.resolution);
                        y2++) {
                    int c = bitmap.getPixel(x2, y2);
                    int freq = colorFreq.containsKey(c) ? colorFreq.get(c) : 0;
                    colorFreq.put(c, freq + 1);
                }
            }

            Integer color2 = null;
            Integer maxFreq = null;
            for (Map.Entry<Integer, Integer> entry : colorFreq.entrySet()) {
                // Strict greater-than keeps the first color reached on a tie, and HashMap
                // iteration order decides which color comes first.
                if (maxFreq == null || entry.getValue() > maxFreq) {
                    color2 = entry.getKey();
                    maxFreq = entry.getValue();
                }
            }

            color = color2;
        }

        int b = Color.blue(color);
        int r = Color.red(color);
        int g = Color.green(color);
        int a = Color.alpha(color);
        // layer.alpha scales the source alpha. For example, 0.5 turns an opaque 255 into 127.
        int alpha = (int) (layer.alpha * a);

        return Color.argb(alpha, r, g, b);
    }
}
