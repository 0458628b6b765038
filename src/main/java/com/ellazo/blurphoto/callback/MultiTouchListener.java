/*
 * Turns touches on a view into drawing callbacks or a pinch gesture. A one-finger stroke reports
 * start, move and up until a second finger lands. From then on, moves with two or more fingers
 * scale the view, and may also move it, by the change in finger span and midpoint. That change is
 * measured in parent coordinates against the values stored by the previous pinch call. The drawing
 * flag decides which of the two paths a move takes.
 */
package com.ellazo.blurphoto.callback;

import android.view.MotionEvent;
import android.view.View;

/**
 * One finger draws: start, move and up are reported with the event's x and y, in the touched
 * view's own coordinates. A second finger ends the stroke's reports; with scaling on, two fingers
 * pinch-zoom the touched view (never below the default scale) and, with translating on, drag it.
 */
public class MultiTouchListener implements View.OnTouchListener {
    private final OnDrawPathStart onDrawPathStart;
    private final OnDrawPathMove onDrawPathMove;
    private final OnDrawPathUp onDrawPathUp;
    private final OnScale onScale;
    /**
     * Fixed at construction; scaling off also disables translating, since both run inside pinch.
     */
    private final boolean isScaleEnabled, isTranslateEnabled;
    private float scaleDefault = 1f;
    /**
     * True from the first finger down until a second finger lands. While it is false, moves and
     * the final up are not reported as drawing.
     */
    private boolean drawing;
    // Finger span and midpoint at the last two-finger event, in the parent's pixels.
    private float lastSpan, lastMidX, lastMidY;

    /**
     * parent is the container the gestures happen in; the view scaled is the touched one.
     */
    public MultiTouchListener(View parent, OnDrawPathStart onDrawPathStart, OnDrawPathMove onDrawPathMove, OnDrawPathUp onDrawPathUp, OnScale onScale, boolean isScaleEnabled, boolean isTranslateEnabled) {
        this.onDrawPathStart = onDrawPathStart;
        this.onDrawPathMove = onDrawPathMove;
        this.onDrawPathUp = onDrawPathUp;
        this.onScale = onScale;
        this.isScaleEnabled = isScaleEnabled;
        this.isTranslateEnabled = isTranslateEnabled;
    }

    public MultiTouchListener(View parent, OnDrawPathStart onDrawPathStart, OnDrawPathMove onDrawPathMove, OnDrawPathUp onDrawPathUp, boolean isScaleEnabled, boolean isTranslateEnabled) {
        // Passes no scale callback.
        this(parent, onDrawPathStart, onDrawPathMove, onDrawPathUp, null, isScaleEnabled, isTranslateEnabled);
    }

    /**
     * The smallest scale a pinch can reach.
     */
    public void setScaleDefault(float scaleDefault) {
        this.scaleDefault = scaleDefault;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A new gesture always starts a fresh stroke.
                drawing = true;
                onDrawPathStart.onDrawPathStart(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // The stroke ends without an onDrawUp call.
                drawing = false;
                // apply false only records the starting span and midpoint, so the first move
                // measures its change from here.
                if (isScaleEnabled) pinch(view, event, false);
                break;
            case MotionEvent.ACTION_MOVE:
                if (drawing) onDrawPathMove.onDrawMove(event.getX(), event.getY());
                else if (isScaleEnabled && event.getPointerCount() > 1) pinch(view, event, true);
                break;
            case MotionEvent.ACTION_UP:
                if (drawing) onDrawPathUp.onDrawUp(event.getX(), event.getY());
                break;
        }
        // Consuming every event keeps the later events of the gesture coming to this listener.
        return true;
    }

    /**
     * Maps the first two fingers through the view's matrix into its parent's pixels, so the
     * view's own zoom does not feed back. With apply, scales the view by the change of their span
     * (and moves it with their midpoint); then remembers span and midpoint.
     */
    private void pinch(View view, MotionEvent event, boolean apply) {
        float[] p = {event.getX(0), event.getY(0), event.getX(1), event.getY(1)};
        view.getMatrix().mapPoints(p);
        // The distance between the two fingers; from (0,0) and (300,400) it is 500.
        float span = (float) Math.hypot(p[0] - p[2], p[1] - p[3]);
        float midX = (p[0] + p[2]) / 2, midY = (p[1] + p[3]) / 2;
        if (apply) {
            // At scale 1.0, a span change from 200 to 300 gives 1.5. Anything below scaleDefault
            // is raised to it.
            float scale = Math.max(scaleDefault, view.getScaleX() * span / lastSpan);
            view.setScaleX(scale);
            view.setScaleY(scale);
            if (isTranslateEnabled) {
                // The view follows the midpoint shift: a midpoint moving from 100 to 130 adds 30
                // to the translation.
                view.setTranslationX(view.getTranslationX() + midX - lastMidX);
                view.setTranslationY(view.getTranslationY() + midY - lastMidY);
            }
            onScale.onScale(scale);
        }
        // Stored after every pinch, so each move scales relative to the previous event, not to the
        // gesture's start.
        lastSpan = span;
        lastMidX = midX;
        lastMidY = midY;
    }

    public interface OnDrawPathStart {
        void onDrawPathStart(float x, float y);
    }

    public interface OnDrawPathMove {
        void onDrawMove(float x, float y);
    }

    public interface OnDrawPathUp {
        void onDrawUp(float x, float y);
    }

    public interface OnScale {
        void onScale(float scale);
    }
}
