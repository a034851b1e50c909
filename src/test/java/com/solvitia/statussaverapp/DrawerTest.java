/*
 * Robolectric tests of MainActivity's navigation drawer: they pick menu items, check which
 * fragment fills the container, follow the intents started from the saved grid and from the share
 * and rate items, and open and close the drawer. StartApp helpers grant storage access, launch the
 * activity and pump the main looper between steps. Results of a menu pick or tap only appear after
 * that pumping, so each action is followed by an idle before its check.
 */
package com.solvitia.statussaverapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.VideoView;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.solvitia.statussaverapp.main.MainActivity;
import com.solvitia.statussaverapp.main.home.HomeFragment;
import com.solvitia.statussaverapp.saved.SavedFragment;
import com.solvitia.statussaverapp.saved.result.SavedPictureViewActivity;
import com.solvitia.statussaverapp.saved.result.SavedVideoViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class DrawerTest {

    /**
     * Runs the item's action as a tap would, then idles so that the fragment swap or started
     * activity is in place before anything is checked.
     */
    private static void choose(MainActivity activity, int item) {
        NavigationView navigation = activity.findViewById(R.id.navigation_view);
        navigation.getMenu().performIdentifierAction(item, 0);
        StartApp.idle();
    }

    @Test
    public void savedListsPhotosAndVideosAndOpensTheirViewers() throws Exception {
        File saved = new File(Environment.getExternalStorageDirectory(), "Saved Statuses");
        // readme.txt has neither a photo nor a video suffix, so the saved grid should list only
        // two items.
        StartApp.files(saved, "red.jpg", "clip.mp4", "readme.txt");
        MainActivity activity = StartApp.launch();
        choose(activity, R.id.btn_saved);
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof SavedFragment);
        assertEquals(R.id.btn_saved, ((NavigationView) activity.findViewById(R.id.navigation_view)).getCheckedItem().getItemId());
        RecyclerView grid = activity.findViewById(R.id.downloaded_recycler_view);
        // Waits up to 20 idle rounds for both rows to be laid out, because the list fills
        // asynchronously; the count is asserted afterwards either way.
        for (int i = 0; i < 20 && grid.getChildCount() < 2; i++) StartApp.idle();
        assertEquals(2, grid.getAdapter().getItemCount());

        Map<String, String> opened = new HashMap<>();
        // Row order is not assumed: each click is classified by the started activity's class, and
        // the map key doubles as the extra name, so a photo must reach the picture viewer under
        // saved_photo and a video the video viewer under saved_video.
        for (int i = 0; i < 2; i++) {
            grid.getChildAt(i).findViewById(R.id.downloaded_video_thumbnail).performClick();
            Intent intent = shadowOf(activity).getNextStartedActivity();
            String key = intent.getComponent().getClassName().equals(SavedPictureViewActivity.class.getName())
                    ? "saved_photo" : "saved_video";
            opened.put(key, new File(intent.getStringExtra(key)).getName());
        }
        assertEquals(Map.of("saved_photo", "red.jpg", "saved_video", "clip.mp4"), opened);

        // Switching back to Home checks that the drawer can leave the saved list again.
        choose(activity, R.id.btn_home);
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof HomeFragment);
    }

    @Test
    public void savedVideoTapPlaysAndTapAgainPauses() {
        // No file is created for this path; only touch handling is checked, and this viewer hides
        // its play icon as GONE.
        Intent intent = new Intent().putExtra("saved_video", "/saved/clip.mp4");
        SavedVideoViewActivity viewer = Robolectric.buildActivity(SavedVideoViewActivity.class, intent).setup().get();
        VideoView video = viewer.findViewById(R.id.saved_video_view);
        ViewersTest.assertTapToggles(video, viewer.findViewById(R.id.img_playing_icon), View.GONE);
        // A 300 px downward drag in 40 ms, about 7500 px/s, counts as a fling and must close the
        // viewer.
        StartApp.touch(video, 300);
        assertTrue(viewer.isFinishing());
    }

    @Test
    public void shareAndRateOpenTheStorePage() throws Exception {
        MainActivity activity = StartApp.launch();
        // The share text only has to end with the app's store page, while the rate intent must
        // carry exactly its https form.
        String page = "play.google.com/store/apps/details?id=com.solvitia.statussaverapp";
        choose(activity, R.id.btn_share);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith(page));

        choose(activity, R.id.btn_rate_app);
        Intent rate = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("https://" + page, rate.getDataString());

        // With activity checking on, Robolectric finds no handler for the view intent, and the
        // activity must answer with a toast instead of failing.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        choose(activity, R.id.btn_rate_app);
        assertEquals("Play store not available", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void iconOpensDrawerAndBackClosesItThenTheApp() throws Exception {
        MainActivity activity = StartApp.launch();
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        // Clicks each ImageButton child of the toolbar, where the navigation icon sits, rather
        // than looking the icon up by id.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) toolbar.getChildAt(i).performClick();
        }
        settle(drawer);
        assertTrue(drawer.isDrawerOpen(Gravity.START));

        // The first back press must close an open drawer and keep the activity alive; only the
        // second may finish it.
        activity.onBackPressed();
        settle(drawer);
        assertFalse(drawer.isDrawerOpen(Gravity.START));
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    /** The drawer slides on as the window is drawn. */
    private static void settle(DrawerLayout drawer) {
        View window = drawer.getRootView();
        // The bitmap is only a drawing target; twenty rounds of idling and drawing drive the slide
        // to its end, and the pixels are never checked.
        Bitmap frame = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        for (int i = 0; i < 20; i++) {
            StartApp.idle();
            window.draw(new Canvas(frame));
        }
    }
}
