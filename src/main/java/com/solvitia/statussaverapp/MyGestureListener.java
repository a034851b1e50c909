/*
 * Turns raw touches on a view into three callbacks: a single tap, a swipe up and a swipe down.
 * Each touch goes to a GestureDetector, whose inner listener checks fling distance and speed and
 * forwards matches to the GestureEvents given at construction.
 */
package com.solvitia.statussaverapp;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public class MyGestureListener implements View.OnTouchListener {

    GestureDetector gdt;

    public MyGestureListener(GestureEvents events) {
        GestureListener gl = new GestureListener(events);
        gdt = new GestureDetector(gl);
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        gdt.onTouchEvent(motionEvent);
        // Returning true claims the touch stream, so the view keeps delivering the move and up
        // events the detector needs.
        return true;
    }

    public interface GestureEvents {
        void onSingleTap();

        void onSwipeDown();

        void onSwipeUp();
    }

    class GestureListener implements GestureDetector.OnGestureListener {

        /**
         * Both limits, in pixels and pixels per second, must be exceeded for a fling to count.
         */
        private static final int SWIPE_MIN_DISTANCE = 120;
        private static final int SWIPE_THRESHOLD_VELOCITY = 200;
        GestureEvents events;

        public GestureListener(GestureEvents events) {
            this.events = events;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            events.onSingleTap();
            return false;
        }

        @Override
        public void onLongPress(MotionEvent e) {

        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            return false;
        }

        @Override
        public void onShowPress(MotionEvent e) {

        }

        @Override
        public boolean onDown(MotionEvent e) {
            return false;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // Y grows downward, so start minus end is positive for an upward move: from y=500 to
            // y=300 gives 200, over 120, so with enough speed onSwipeUp fires. Speed is compared
            // as an absolute value, so direction comes only from distance.
            if (e1.getY() - e2.getY() > SWIPE_MIN_DISTANCE &&
                    Math.abs(velocityY) > SWIPE_THRESHOLD_VELOCITY) {
                events.onSwipeUp();
            } else if (e2.getY() - e1.getY() > SWIPE_MIN_DISTANCE &&
                    Math.abs(velocityY) > SWIPE_THRESHOLD_VELOCITY) {
                // do slide down stuff
                events.onSwipeDown();
            }
            return false;
        }
    }
}
