package com.synonex;

import android.app.Activity;
import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Turns the touches an activity passes in into swipes and double taps. Swipe codes: 1 up,
 * 2 down, 3 left, 4 right.
 */
public class SimpleGestureFilter extends GestureDetector.SimpleOnGestureListener {

    public interface SimpleGestureListener {
        void onSwipe(int direction);

        void onDoubleTap();
    }

    private final GestureDetector detector;
    private final SimpleGestureListener listener;

    public SimpleGestureFilter(Activity context, SimpleGestureListener listener) {
        this.detector = new GestureDetector(context, this);
        this.listener = listener;
    }

    public void onTouchEvent(MotionEvent event) {
        detector.onTouchEvent(event);
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        float dx = e2.getX() - e1.getX(), dy = e2.getY() - e1.getY();
        // A move shorter than 100 px is not a swipe.
        if (Math.abs(dx) > Math.abs(dy) && Math.abs(dx) > 100) {
            listener.onSwipe(dx < 0 ? 3 : 4);
            return true;
        }
        if (Math.abs(dy) > 100) {
            listener.onSwipe(dy < 0 ? 1 : 2);
            return true;
        }
        return false;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        listener.onDoubleTap();
        return true;
    }
}
