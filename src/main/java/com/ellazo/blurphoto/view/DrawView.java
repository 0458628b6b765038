/*
 * An editing view that paints a mutable overlay (clippedBitmap) over a backing bitmap (bmSwitch),
 * so that erasing the overlay reveals either the effect image or the original. The host calls
 * init, setButtons, setBmEffect and setBitmap, chooses a Mode with setAction, and forwards touches
 * to touchStart, touchMove and touchUp. Manual and restore strokes erase along a live path. Lasso
 * strokes keep the enclosed area and show the effect outside it, auto taps swap color-similar
 * pixels for effect pixels, and AI mode keeps a segmented foreground over the effect. Finished
 * edits snapshot the whole view into the undo stack and paint that snapshot back into the overlay.
 */
package com.ellazo.blurphoto.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.ellazo.blurphoto.R;
import com.flashsdk.controller.AppController;
import com.flashsdk.helper.ThemeHelper;
import com.flashsdk.util.ColorUtils;
import com.flashsdk.view.LoadingView;
import com.flashsdk.view.popup.PopupView;
import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hms.mlsdk.MLAnalyzerFactory;
import com.huawei.hms.mlsdk.common.MLFrame;
import com.huawei.hms.mlsdk.imgseg.MLImageSegmentation;
import com.huawei.hms.mlsdk.imgseg.MLImageSegmentationAnalyzer;
import com.huawei.hms.mlsdk.imgseg.MLImageSegmentationSetting;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class DrawView extends View {

    /**
     * Per-channel window for auto mode: a tapped red of 100 matches pixel reds strictly between 70
     * and 130, that is 71 to 129, and alpha, green and blue are tested the same way.
     */
    private final static float COLOR_TOLERANCE = 30;
    /**
     * addToStack drops the oldest snapshot only when the stack already holds more than 25, so it
     * settles at 26 entries: 26 drops to 25, then the new snapshot makes 26 again.
     */
    final int STACKSIZE = 25;
    /**
     * Eraser paint; drawBitmap switches it to CLEAR and applies strokeWidth on every draw, so the
     * SRC_ATOP set in init lasts only until the first draw.
     */
    private Paint paintManual;
    private Activity activity;
    private LoadingView loadingView;
    private View view;
    private OnAIResult onAIResult;
    private MLImageSegmentationAnalyzer mlImageSegmentationAnalyzer;
    /**
     * Selected tool; the touch handlers act only on MANUAL, RESTORE, LASSO and AUTO, so touches in
     * AI mode do nothing, and RESET switches straight on to MANUAL.
     */
    private Mode currentAction;
    /**
     * Eraser width in pixels, read by drawBitmap at each draw.
     */
    private int strokeWidth = 80;
    /**
     * Last touch point of a manual stroke, used as the control point of the next quadratic
     * segment.
     */
    private float mX, mY;
    /**
     * Lasso vertices; the field is static, so one list is shared by every DrawView and each init
     * call replaces it.
     */
    private static List<Point> points;
    /**
     * True while onDraw should paint the dotted lasso outline.
     */
    private boolean drawingLasso;
    /**
     * Snapshots of the whole view; the bottom entry is the state undo stops at.
     */
    private ArrayList<Bitmap> undoStack;
    /**
     * Snapshots popped by undo; new edits clear it.
     */
    private ArrayList<Bitmap> redoStack;
    /**
     * Draws into clippedBitmap; every edit result reaches the overlay through this canvas.
     */
    private Canvas newCanvas;
    /**
     * Painted under clippedBitmap: the effect copy in manual mode and an original copy in restore
     * mode, so erased pixels reveal whichever is set.
     */
    private Bitmap bmSwitch;
    /**
     * Private copy of the source image; its size also fixes the size of every snapshot.
     */
    private Bitmap originalBitmap;
    /**
     * Top layer the user edits; ARGB_8888, so cleared pixels become transparent.
     */
    private Bitmap clippedBitmap;
    /**
     * Current manual stroke, emptied in touchUp once its pixels have been erased.
     */
    private Path livePath;
    /**
     * Set only when a move reports inside as true, so a tap or a drag outside adds no undo entry.
     */
    private boolean moving = false;
    /**
     * View snapshot taken at touchStart in auto mode and handed to the pixel-clearing task.
     */
    private Bitmap oldBitmap;
    /**
     * Replacement image for lasso, auto and AI edits; callers pass copies of it to overlay, which
     * recycles its inputs.
     */
    private Bitmap bmEffect;
    private ImageView undoButton;
    private ImageView redoButton;
    private ImageView resetButton;
    public enum Mode {
        AI, MANUAL, AUTO, LASSO, RESTORE, RESET
    }

    private int DIST = 2;
    /**
     * False once a lasso has been closed and is being processed, so touchMove stops appending to
     * points until resetViewLasso.
     */
    private boolean flgPathDraw = true;
    /**
     * First lasso vertex; touchUp appends it again to close the loop.
     */
    private Point mfirstpoint = null;
    /**
     * Whether mfirstpoint has been set for the current lasso.
     */
    private boolean bfirstpoint = false;
    /**
     * Latest lasso vertex, compared with mfirstpoint in touchUp.
     */
    private Point mlastpoint = null;

    /**
     * Lasso vertex; touchMove stores whole-pixel values in these float fields.
     */
    class Point{
        float x, y;

        @Override
        public String toString() {
            return x + ", " + y;
        }
    }

    public DrawView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Must run before any drawing or touch: it creates the path, vertex list, stacks and eraser
     * paint, and builds the segmentation analyzer that AI mode uses.
     */
    public void init(Activity activity, LoadingView loadingView, View view, OnAIResult onAIResult) {
        this.activity = activity;
        this.loadingView = loadingView;
        this.view = view;
        this.onAIResult = onAIResult;
        setLayerType(View.LAYER_TYPE_HARDWARE, null);
        livePath = new Path();
        points = new ArrayList<>();
        bfirstpoint = false;
        undoStack = new ArrayList<>();
        redoStack = new ArrayList<>();
        paintManual = new Paint();
        paintManual.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP));
        paintManual.setAntiAlias(true);
        paintManual.setStyle(Paint.Style.STROKE);
        paintManual.setStrokeJoin(Paint.Join.ROUND);
        paintManual.setStrokeCap(Paint.Cap.ROUND);
        paintManual.setStrokeWidth(strokeWidth);
        createAnalyzer();
    }

    /**
     * The touch, undo, redo and AI handlers enable and restyle these buttons, so this must run
     * before them; all three start disabled.
     */
    public void setButtons(ImageView undoButton, ImageView redoButton, ImageView resetButton) {
        this.undoButton = undoButton;
        this.redoButton = redoButton;
        this.resetButton = resetButton;
        undoButton.setEnabled(false);
        redoButton.setEnabled(false);
        resetButton.setEnabled(false);
    }

    /**
     * Paints the theme background, then bmSwitch, then the overlay from drawBitmap, which erases
     * the live stroke as a side effect; in lasso mode the dotted outline is drawn on top.
     */
    protected void onDraw(Canvas canvas) {
        if (bmSwitch != null) {
            canvas.drawColor(AppController.isLightMode(activity) ? Color.WHITE : ColorUtils.getColor(activity, R.color.dark));
            canvas.drawBitmap(bmSwitch, 0, 0, null);
            canvas.drawBitmap(drawBitmap(), 0, 0, null);
        }
        super.onDraw(canvas);
        if (currentAction == Mode.LASSO && drawingLasso) {
            Path polyline = new Path();
            boolean first = true;
            // Steps over even indices: each even vertex with a successor becomes a curve through
            // it to the next, so with five vertices p0 starts the path, p2 and p3 form a curve, p4
            // closes it with a line and p1 is skipped.
            for (int n = 0; n < points.size(); n+=2) {
                Point point = points.get(n);
                if (first) {
                    first = false;
                    polyline.moveTo(point.x, point.y);
                } else if (n < points.size() - 1) {
                    Point next = points.get(n+1);
                    polyline.quadTo(point.x, point.y, next.x, next.y);
                } else {
                    // The trailing vertex of an odd-sized list is remembered as the lasso's last
                    // point.
                    mlastpoint = points.get(n);
                    polyline.lineTo(point.x, point.y);
                }
            }
            canvas.drawPath(polyline, getPaintFreehandCut());
        }
    }

    /**
     * White dotted stroke, 10 pixels wide with 50-pixel dashes and 5-pixel gaps, for the lasso
     * outline; a new Paint is built on each draw.
     */
    private Paint getPaintFreehandCut() {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        DashPathEffect dash = new DashPathEffect(new float[]{50f, 5f}, 0);
        paint.setPathEffect(dash);
        paint.setStrokeWidth(10);
        paint.setColor(Color.WHITE);
        return paint;
    }

    /**
     * Manual and restore begin a new path at the touch; auto first snapshots the current view so
     * the clearing task works on the image as it was before the tap.
     */
    public void touchStart(float x, float y) {
        if (currentAction == Mode.MANUAL || currentAction == Mode.RESTORE) {
            moving = false;
            livePath.moveTo(x, y);
            mX = x;
            mY = y;
        } else if (currentAction == Mode.AUTO) {
            oldBitmap = loadBitmapFromView(this);
            ThemeHelper.setImageViewColor(activity, resetButton);
            resetButton.setEnabled(true);
        }
    }

    /**
     * Only moves with inside set mark the stroke as an edit and clear redo.
     */
    public void touchMove(float x, float y, boolean inside) {
        if (currentAction == Mode.MANUAL || currentAction == Mode.RESTORE) {
            // Ends each segment at the midpoint between the previous and the new touch to smooth
            // the line: from (10, 10) to (20, 30) the curve ends at (15, 20) with (10, 10) as its
            // control point.
            livePath.quadTo(mX, mY, (x + mX)/2, (y + mY)/2);
            mX = x;
            mY = y;
            if (inside) {
                moving = true;
                redoButton.setEnabled(false);
                resetButton.setEnabled(true);
                ThemeHelper.setImageViewGray(activity, redoButton);
                ThemeHelper.setImageViewColor(activity, resetButton);
                redoStack.clear();
            }
        } else if (currentAction == Mode.LASSO) {
            // Any lasso drag drops redo history.
            redoStack.clear();
            drawingLasso = true;
            ThemeHelper.setImageViewColor(activity, resetButton);
            resetButton.setEnabled(true);
            Point newpoint = new Point();
            // Truncates to whole pixels before the 3-pixel closeness test.
            newpoint.x = (int) x;
            newpoint.y = (int) y;
            if(flgPathDraw){
                if(bfirstpoint == true) {
                    // Once the stroke comes back near the start and at least 10 vertices exist,
                    // the start vertex itself is appended, snapping the loop shut.
                    if(comparepoint(mfirstpoint, newpoint))
                    {//if first point is matched to the current point
                        points.add(mfirstpoint);//add the line to connect last point and first point
                    }else{
                        points.add(newpoint);
                    }
                }
                else {
                    points.add(newpoint);
                }
                if(bfirstpoint == false) {
                    mfirstpoint = newpoint;
                    bfirstpoint = true;
                }
            }
            // Redraws so onDraw shows the growing outline.
            invalidate();
        }
    }

    /**
     * Ends the gesture: a moved manual stroke becomes an undo entry, a long enough lasso is closed
     * and applied, and an auto tap starts the color-matching task at (x, y).
     */
    public void touchUp(int x, int y) {
        if (currentAction == Mode.MANUAL || currentAction == Mode.RESTORE) {
            if (moving) {
                moving = false;
                // The stroke's pixels were already erased by the draws during the move, so the
                // path can be emptied before the snapshot; emptying it also keeps later draws from
                // erasing the same area again.
                livePath.lineTo(mX, mY);
                livePath.reset();
                undoButton.setEnabled(true);
                ThemeHelper.setImageViewColor(activity, undoButton);
                // Snapshot of the composited view, painted back into the overlay.
                addToStack();
            }
        } else if (currentAction == Mode.LASSO) {
            drawingLasso = false;
            if (points.size() > 0) {
                mlastpoint = points.get(points.size() - 1);
                if (flgPathDraw){
                    // Needs more than 12 vertices and an end not within 3 pixels of the start:
                    // such a stroke gets the start appended and is processed, and flgPathDraw then
                    // blocks further vertices; shorter strokes stay pending.
                    if (points.size() > 12 && !comparepoint(mfirstpoint, mlastpoint)) {
                        flgPathDraw = false;
                        points.add(mfirstpoint);
                        processBitmap();
                    }
                }
            }
        } else if (currentAction == Mode.AUTO) {
            redoStack.clear();
            // Runs off the UI thread on the snapshot taken before the tap; x and y are checked
            // against that snapshot's bounds.
            new AutomaticPixelClearingTask(this, oldBitmap).execute(x, y);
        }
    }

    /**
     * Takes a private copy, builds a same-sized overlay holding the image, and switches to MANUAL,
     * which also refreshes bmSwitch if the effect is already set.
     */
    public void setBitmap(Bitmap bitmap) {
        originalBitmap = bitmap.copy(bitmap.getConfig(), bitmap.isMutable());
        clippedBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        newCanvas = new Canvas(clippedBitmap);
        newCanvas.drawBitmap(originalBitmap, 0, 0, null);
        invalidate();
        setAction(Mode.MANUAL);
    }

    /**
     * Erases the live manual stroke from the overlay every time it runs, which is every draw, and
     * returns the overlay.
     */
    public Bitmap drawBitmap() {
        paintManual.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        paintManual.setStrokeWidth(strokeWidth);
        newCanvas.drawPath(livePath, paintManual);
        return clippedBitmap;
    }

    /**
     * Readies a new lasso: empties the vertices, reopens appending and forgets the first point.
     */
    public void resetViewLasso(){
        points.clear();
        flgPathDraw = true;
        drawingLasso = true;
        bfirstpoint = false;
    }

    /**
     * Moves the newest redo snapshot back onto the undo stack and paints it into the overlay; the
     * button is disabled before the last redo entry is used.
     */
    public void redo(){
        if(redoStack.size()==1){
            redoButton.setEnabled(false);
            ThemeHelper.setImageViewGray(activity, redoButton);
        }
        if(redoStack.size()>0){
            undoStack.add(redoStack.get(redoStack.size() - 1));
            redoStack.remove(redoStack.size() - 1);
            newCanvas.drawBitmap(undoStack.get(undoStack.size() - 1), 0, 0, null);
            invalidate();
            undoButton.setEnabled(true);
            ThemeHelper.setImageViewColor(activity, undoButton);
        }
    }

    /**
     * Snapshots the composited view (background, bmSwitch and overlay), appends it to undo and
     * paints it into the overlay, flattening the layers into that one bitmap.
     */
    public void addToStack(){
        if(undoStack.size() > STACKSIZE){
            undoStack.remove(0);
        }
        if(undoStack != null) {
            undoStack.add(loadBitmapFromView(this));
            newCanvas.drawBitmap(undoStack.get(undoStack.size()-1), 0, 0, null);
        }
    }

    /**
     * Moves the top snapshot to redo and repaints the one beneath it; with two entries the button
     * is disabled, since the one left cannot be undone.
     */
    public void undo(){
        if(undoStack.size()-1 == 1){
            undoButton.setEnabled(false);
            ThemeHelper.setImageViewGray(activity, undoButton);
        }
        // The last entry stays: it is the state that undo repaints.
        if(undoStack.size()>1){
            redoStack.add(undoStack.get(undoStack.size() - 1));
            undoStack.remove(undoStack.size() - 1);
            newCanvas.drawBitmap(undoStack.get(undoStack.size() - 1), 0, 0, null);
            invalidate();
            redoButton.setEnabled(true);
            ThemeHelper.setImageViewColor(activity, redoButton);
        }
    }

    /**
     * Cuts the closed lasso out of a view snapshot on a worker thread and lays it over an effect
     * copy: inside the loop keeps the current image, outside shows the effect.
     */
    private void processBitmap(){
        // The snapshot draws the view, so it is taken here on the UI thread.
        Bitmap bitmap = loadBitmapFromView(DrawView.this);
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmapTemp = bitmap.copy(bitmap.getConfig(), bitmap.isMutable());
                Bitmap returnBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), bitmapTemp.getConfig());
                Canvas canvas = new Canvas(returnBitmap);

                Paint paint = new Paint();
                paint.setAntiAlias(true);
                // Filled with the default opaque paint, this path becomes the mask; points is read
                // here while flgPathDraw is false, so touchMove does not add to it meanwhile.
                Path path = new Path();
                for (int i = 0; i < points.size(); i++) {
                    path.lineTo(points.get(i).x, points.get(i).y);
                }
                canvas.drawPath(path, paint);
                // SRC_IN keeps the snapshot only where the mask was drawn, leaving pixels outside
                // the loop transparent.
                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
                canvas.drawBitmap(bitmapTemp, 0, 0, paint);
                // overlay recycles both inputs, so it receives a copy of bmEffect and the
                // throwaway masked bitmap.
                Bitmap result = overlay(bmEffect.copy(bmEffect.getConfig(), bmEffect.isMutable()), returnBitmap);
                // The canvas, stacks and buttons are touched only back on the UI thread;
                // resetViewLasso clears points after the worker has finished reading them.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        newCanvas.drawBitmap(result, 0, 0, null);
                        invalidate();
                        resetViewLasso();
                        addToStack();
                        undoButton.setEnabled(true);
                        ThemeHelper.setImageViewColor(activity, undoButton);
                        redoButton.setEnabled(false);
                        ThemeHelper.setImageViewGray(activity, redoButton);
                    }
                });
            }
        });

        thread.start();
    }

    /**
     * Draws bmp2 over bmp1 into a new bitmap with bmp1's size and config, then recycles both
     * inputs, so callers must not use them afterwards.
     */
    public static Bitmap overlay(Bitmap bmp1, Bitmap bmp2) {
        Bitmap bitmap = Bitmap.createBitmap(bmp1.getWidth(), bmp1.getHeight(), bmp1.getConfig());
        Canvas canvas = new Canvas(bitmap);
        canvas.drawBitmap(bmp1, new Matrix(), null);
        canvas.drawBitmap(bmp2, 0, 0, null);
        bmp1.recycle();
        bmp2.recycle();
        return bitmap;
    }

    /**
     * Renders v into a new ARGB_8888 bitmap the size of originalBitmap, so setBitmap must have
     * run; drawing this view passes through onDraw and therefore drawBitmap.
     */
    public Bitmap loadBitmapFromView(View v) {
        Bitmap returnBitmap = Bitmap.createBitmap(originalBitmap.getWidth(), originalBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(returnBitmap);
        v.layout(v.getLeft(), v.getTop(), v.getRight(), v.getBottom());
        v.draw(canvas);
        return returnBitmap;
    }

    /**
     * True when p1st lies strictly inside a box reaching 3 pixels either side of p2nd and at least
     * 10 vertices exist; for p2nd at (100, 100) whole-pixel points from 98 to 102 on each axis
     * match.
     */
    private boolean comparepoint(Point p1st, Point p2nd) {
        int x1 = (int) (p2nd.x - 3f);
        int y1 = (int) (p2nd.y - 3f);

        int x2 = (int) (p2nd.x + 3f);
        int y2 = (int) (p2nd.y + 3f);

        if(x1<p1st.x && p1st.x < x2 && y1 < p1st.y && p1st.y < y2)
            return points.size() >= 10;
        return false;
    }

    /**
     * Keeps the effect and puts a copy of it under the overlay at once, whatever the current mode.
     */
    public void setBmEffect(Bitmap bmEffect) {
        this.bmEffect = bmEffect;
        bmSwitch = bmEffect.copy(bmEffect.getConfig(), this.bmEffect.isMutable());
        invalidate();
    }

    /**
     * Composited current result at the original image's size.
     */
    public Bitmap getCurrentBitmap() {
        return loadBitmapFromView(DrawView.this);
    }

    /**
     * Builds the image segmentation analyzer in exact mode and stores it in the field that analyse
     * uses.
     */
    private MLImageSegmentationAnalyzer createAnalyzer() {
        MLImageSegmentationSetting setting = new MLImageSegmentationSetting.Factory()
                .setExact(true)
                .setAnalyzerType(0)
                .setScene(2)
                .create();
        return mlImageSegmentationAnalyzer = MLAnalyzerFactory.getInstance().getImageSegmentationAnalyzer(setting);
    }

    /**
     * Runs segmentation asynchronously; success hands the result to addSelectedBackground, and
     * failure hides the view given to init, stops the loading view and shows a general error
     * popup.
     */
    private void analyse(Bitmap bitmap) {
        MLFrame frame = MLFrame.fromBitmap(bitmap);
        mlImageSegmentationAnalyzer.asyncAnalyseFrame(frame).addOnSuccessListener(new OnSuccessListener<MLImageSegmentation>() {
            @Override
            public void onSuccess(MLImageSegmentation bodySeg) {
                // Compositing continues on a worker thread; the buttons are updated here without
                // waiting for it.
                addSelectedBackground(bodySeg);
                ThemeHelper.setImageViewColor(activity, resetButton);
                resetButton.setEnabled(true);
                undoButton.setEnabled(true);
                redoButton.setEnabled(false);
                ThemeHelper.setImageViewColor(activity, undoButton);
                ThemeHelper.setImageViewGray(activity, redoButton);
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                view.setVisibility(INVISIBLE);
                loadingView.stop();
                PopupView popupView = new PopupView(activity);
                popupView.show();
                popupView.setDone(activity.getString(R.string.error_general));
            }
        });
    }

    /**
     * Draws the segmented foreground onto a transparent canvas the size of the original, then a
     * worker lays it over an effect copy, so the subject stays and everything else shows the
     * effect.
     */
    private void addSelectedBackground(MLImageSegmentation imgSegResult) {
        Bitmap mutableBitmap = Bitmap.createBitmap(originalBitmap.getWidth(), originalBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(mutableBitmap);
        canvas.drawBitmap(imgSegResult.getForeground(), 0, 0, null);
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap bmResultAI = overlay(bmEffect.copy(bmEffect.getConfig(), bmEffect.isMutable()), mutableBitmap);
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Notifies the host, hides the loading UI, paints the result into the
                        // overlay and records it above the original that setAction(AI) left at the
                        // bottom of the undo stack.
                        onAIResult.OnAIResult();
                        view.setVisibility(INVISIBLE);
                        loadingView.stop();
                        newCanvas.drawBitmap(bmResultAI, 0, 0, null);
                        addToStack();
                        invalidate();
                    }
                });
            }
        });
        thread.start();
    }

    /**
     * Switches tool; RESET and AI also cut the history back to just the original image.
     */
    public void setAction(Mode mode) {
        currentAction = mode;
        if (mode == Mode.LASSO) {
            drawingLasso = true;
        } else if (mode == Mode.RESET || mode == Mode.AI) {
            if (mode == Mode.AI) {
                // Analysis is asynchronous: the history reset below happens before its result
                // arrives, and the mode stays AI.
                analyse(originalBitmap.copy(originalBitmap.getConfig(), originalBitmap.isMutable()));
            } else {
                resetButton.setEnabled(false);
                undoButton.setEnabled(false);
                ThemeHelper.setImageViewGray(activity, redoButton);
                ThemeHelper.setImageViewGray(activity, undoButton);
                ThemeHelper.setImageViewGray(activity, resetButton);
                newCanvas.drawBitmap(originalBitmap, 0, 0, null);
                // The recursive call makes MANUAL the mode and puts the effect copy back under the
                // overlay before the history reset below.
                setAction(Mode.MANUAL);

            }
            redoStack.clear();
            // Inserts the original at the bottom and removes every entry above it, leaving
            // undoStack as [originalBitmap], which undo never pops.
            undoStack.add(0, originalBitmap);
            for (int i = undoStack.size() - 1; i >= 1; i--) {
                undoStack.remove(i);
            }

        } else if (mode == Mode.RESTORE) {
            // Erasing now uncovers the unedited image in the painted areas.
            bmSwitch = originalBitmap.copy(originalBitmap.getConfig(), this.originalBitmap.isMutable());
            invalidate();
        } else if (mode == Mode.MANUAL) {
            // Skipped until setBmEffect has run.
            if (bmEffect != null)
                bmSwitch = bmEffect.copy(bmEffect.getConfig(), bmEffect.isMutable());
            invalidate();
        }
    }

    /**
     * Only stored; drawBitmap applies it to the eraser paint at the next draw.
     */
    public void setStrokeWidth(int width) {
        strokeWidth = width;
        invalidate();
    }

    public int getStrokeWidth() {
        return strokeWidth;
    }

    /**
     * Auto tool worker: replaces every snapshot pixel whose four channels all fall within
     * COLOR_TOLERANCE of the tapped pixel with the effect pixel at the same position.
     */
    private static class AutomaticPixelClearingTask extends AsyncTask<Integer, Void, Bitmap> {

        private Bitmap oldBitmap;
        /**
         * Weak reference, which does not keep the view from being collected while the task runs.
         */
        private WeakReference<DrawView> drawViewWeakReference;

        AutomaticPixelClearingTask(DrawView drawView, Bitmap oldBitmap) {
            this.drawViewWeakReference = new WeakReference<>(drawView);
            this.oldBitmap = oldBitmap;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Bitmap doInBackground(Integer... integers) {
            // A tap outside the snapshot's bounds returns null, which onPostExecute ignores.
            if ((integers[0] < oldBitmap.getWidth() && integers[0] >= 0)
                    && (integers[1] < oldBitmap.getHeight() && integers[1] >= 0)) {
                int touchPixelColor = oldBitmap.getPixel(integers[0], integers[1]);
                int width = oldBitmap.getWidth();
                int height = oldBitmap.getHeight();
                int[] pixels = new int[width * height];
                int[] newPixels = new int[width * height];
                oldBitmap.getPixels(pixels, 0, width, 0, 0, width, height);
                // Reads bmEffect with the snapshot's width and height, so the effect must be at
                // least that large.
                drawViewWeakReference.get().bmEffect.getPixels(newPixels, 0, width, 0, 0, width, height);
                int alpha = Color.alpha(touchPixelColor);
                int red = Color.red(touchPixelColor);
                int green = Color.green(touchPixelColor);
                int blue = Color.blue(touchPixelColor);
                for (int y = 0; y < height; y++) {
                    for (int x = 0; x < width; x++) {
                        int pixel = pixels[x + y * width];
                        int pixelAlpha = Color.alpha(pixel);
                        int pixelRed = Color.red(pixel);
                        int pixelGreen = Color.green(pixel);
                        int pixelBlue = Color.blue(pixel);
                        // Worked case: a tapped pixel with alpha 255, red 100, green 150 and blue
                        // 200 matches pixels with alpha 226 to 255, red 71 to 129, green 121 to
                        // 179 and blue 171 to 229.
                        if (alpha - COLOR_TOLERANCE < pixelAlpha && pixelAlpha < alpha + COLOR_TOLERANCE) {
                            if (red - COLOR_TOLERANCE < pixelRed && pixelRed < red + COLOR_TOLERANCE) {
                                if (green - COLOR_TOLERANCE < pixelGreen && pixelGreen < green + COLOR_TOLERANCE) {
                                    if (blue - COLOR_TOLERANCE < pixelBlue && pixelBlue < blue + COLOR_TOLERANCE) {
                                        pixels[x + y * width] = newPixels[x + y * width];
                                    }
                                }
                            }
                        }
                    }
                }
                // A fresh ARGB_8888 bitmap holds the swapped pixels, and the snapshot itself is
                // left unchanged.
                Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                result.setPixels(pixels, 0, width, 0, 0, width, height);
                return result;
            }
            return null;
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            super.onPostExecute(result);
            if (result != null) {
                drawViewWeakReference.get().newCanvas.drawBitmap(result, 0, 0, null);
                drawViewWeakReference.get().undoButton.setEnabled(true);
                drawViewWeakReference.get().redoButton.setEnabled(false);
                ThemeHelper.setImageViewColor(drawViewWeakReference.get().activity, drawViewWeakReference.get().undoButton);
                drawViewWeakReference.get().invalidate();
                drawViewWeakReference.get().addToStack();
            }
        }
    }

    public interface OnAIResult {
        void OnAIResult();
    }
}
