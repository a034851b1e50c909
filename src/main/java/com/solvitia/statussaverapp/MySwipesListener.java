/*
 * Gives an activity a touch listener where a swipe up or down acts like pressing back and a single
 * tap goes to an optional handler.
 */
package com.solvitia.statussaverapp;

import android.app.Activity;

public class MySwipesListener extends MyGestureListener {
    public MySwipesListener(Activity activity, OnSingleTapHandler handler) {
        super(new GestureEvents() {
            @Override
            public void onSwipeUp() {
                activity.onBackPressed();
            }

            @Override
            public void onSwipeDown() {
                activity.onBackPressed();
            }

            @Override
            public void onSingleTap() {
                // A null handler means taps are simply ignored.
                if (handler != null) {
                    handler.onSingleTap();
                }
            }
        });
    }

    public interface OnSingleTapHandler {
        void onSingleTap();
    }
}
