/*
 * Robolectric tests of the full-screen viewers and the gesture rules they share. A photo is opened
 * from the home grid, its intent is replayed into ImageViewActivity, and the viewer must load the
 * picture, tint both bars red, save, and close on a fling. The video viewer must toggle play on
 * taps; the tap helper here is also called from DrawerTest. A last test calls the fling rule
 * directly with hand-built events.
 */
package com.solvitia.statussaverapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;

import com.solvitia.statussaverapp.main.result.ImageViewActivity;
import com.solvitia.statussaverapp.main.result.VideoViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Native graphics mode makes bitmaps really encode, decode and draw, which the picture load and
 * the bar colour check depend on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ViewersTest {

    @Test
    public void photoFromGridShowsWithTintedBarsSavesAndClosesOnFling() throws Exception {
        StartApp.files(Utils.WHATSAPP_STATUSES, "red.png");
        Activity home = StartApp.launch();
        RecyclerView photos = home.findViewById(R.id.recycler_view);
        photos.getChildAt(0).findViewById(R.id.image_view).performClick();
        Intent opened = shadowOf(home).getNextStartedActivity();
        assertEquals(ImageViewActivity.class.getName(), opened.getComponent().getClassName());

        // Robolectric only records a started activity, so the captured intent is replayed by hand
        // to build the viewer.
        Activity viewer = Robolectric.buildActivity(ImageViewActivity.class, opened).setup().get();
        ImageView photo = viewer.findViewById(R.id.image_view_for_download);
        // The picture loads asynchronously, so up to 50 idle rounds are allowed before the check.
        for (int i = 0; i < 50 && photo.getDrawable() == null; i++) StartApp.idle();
        assertNotNull(photo.getDrawable());
        for (int bar : new int[]{R.id.view, R.id.view2}) {
            // The only status is a solid red PNG written by StartApp.files, so both bars must come
            // out strongly red; the thresholds accept any such colour rather than an exact value.
            int color = ((GradientDrawable) viewer.findViewById(bar).getBackground()).getColor().getDefaultColor();
            assertTrue(Color.red(color) > 200 && Color.green(color) < 50 && Color.blue(color) < 50);
        }

        viewer.findViewById(R.id.download_button).performClick();
        assertEquals("Saved to gallery", StartApp.snackbarText(viewer));
        assertTrue(new File(Environment.getExternalStorageDirectory(), "Saved Statuses/red.png").isFile());
        // Saving must not close the viewer; only the upward 200 px drag in 40 ms, about 5000 px/s,
        // does.
        assertFalse(viewer.isFinishing());
        StartApp.touch(photo, -200);
        assertTrue(viewer.isFinishing());
    }

    @Test
    public void videoTapPlaysAndTapAgainPauses() {
        // No file is created for this path; only touch handling and visibility are checked, and
        // this viewer hides its play icon as INVISIBLE.
        Intent intent = new Intent().putExtra("video", "/statuses/clip.mp4");
        Activity viewer = Robolectric.buildActivity(VideoViewActivity.class, intent).setup().get();
        assertTapToggles(viewer.findViewById(R.id.video_for_view), viewer.findViewById(R.id.video_play_btn),
                View.INVISIBLE);
        // The thumbnail stays hidden after playback starts, even once the video is paused again.
        assertEquals(View.INVISIBLE, viewer.findViewById(R.id.thumbnail_image_view).getVisibility());
        assertFalse(viewer.isFinishing());
    }

    /** A tap plays the video and hides the play icon; a second tap pauses it and shows the icon. */
    static void assertTapToggles(VideoView video, View icon, int hidden) {
        // hidden is the visibility each viewer gives its icon while playing, INVISIBLE in one
        // viewer and GONE in the other.
        StartApp.touch(video, 0);
        assertTrue(video.isPlaying());
        assertEquals(hidden, icon.getVisibility());
        StartApp.touch(video, 0);
        assertFalse(video.isPlaying());
        assertEquals(View.VISIBLE, icon.getVisibility());
    }

    @Test
    public void onlyLongFastVerticalFlingsCount() {
        List<String> seen = new ArrayList<>();
        MyGestureListener.GestureEvents events = new MyGestureListener.GestureEvents() {
            public void onSingleTap() {
                seen.add("tap");
            }

            public void onSwipeDown() {
                seen.add("down");
            }

            public void onSwipeUp() {
                seen.add("up");
            }
        };
        // GestureListener is an inner class, so it needs an enclosing MyGestureListener; the same
        // events object is handed to both.
        MyGestureListener.GestureListener rule = new MyGestureListener(events).new GestureListener(events);
        fling(rule, 500, 379, 201);   // up, 121 px
        fling(rule, 379, 500, -201);  // down, 121 px: the speed counts whatever its sign
        fling(rule, 500, 380, 5000);  // 120 px: too short
        fling(rule, 380, 500, 5000);
        fling(rule, 500, 100, 200);   // 200 px/s: too slow
        fling(rule, 100, 500, -200);
        // Only the first two flings pass, since distance must exceed 120 px and speed 200 px/s in
        // magnitude; no tap is seen because onFling is called directly.
        assertEquals(List.of("up", "down"), seen);
    }

    private static void fling(MyGestureListener.GestureListener rule, float fromY, float toY, float speedY) {
        // Builds a DOWN at fromY and an UP at toY 100 ms later on the same x; only speedY is
        // passed as velocity, with zero horizontal speed.
        MotionEvent down = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, fromY, 0);
        MotionEvent up = MotionEvent.obtain(0, 100, MotionEvent.ACTION_UP, 100, toY, 0);
        rule.onFling(down, up, 0, speedY);
    }
}
