/*
 * Robolectric tests of the home lists: status files go into the photo or video tab by suffix, the
 * download button copies a status into Saved Statuses once, and a missing source is reported. Each
 * test rebuilds the status folder with StartApp.files and launches MainActivity with storage
 * granted. The outcome of each click is read from the snackbar text.
 */
package com.solvitia.statussaverapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Environment;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @Test
    public void tabsListPhotosAndVideosApart() throws Exception {
        // Three photo suffixes, one video and one text file give 3 photos and 1 video; the .txt
        // file lands in neither tab.
        StartApp.files(Utils.WHATSAPP_STATUSES, "red.jpg", "blue.jpeg", "green.png", "clip.mp4", "notes.txt");
        Activity activity = StartApp.launch();
        RecyclerView photos = activity.findViewById(R.id.recycler_view);
        RecyclerView videos = activity.findViewById(R.id.recycler_view_videos);
        assertEquals(3, photos.getAdapter().getItemCount());
        assertEquals(1, videos.getAdapter().getItemCount());
    }

    @Test
    public void downloadSavesOnceAndReportsAMissingStatus() throws Exception {
        StartApp.files(Utils.WHATSAPP_STATUSES, "red.jpg", "clip.mp4");
        Activity activity = StartApp.launch();
        RecyclerView photos = activity.findViewById(R.id.recycler_view);
        RecyclerView videos = activity.findViewById(R.id.recycler_view_videos);

        photos.getChildAt(0).findViewById(R.id.image_download_btn).performClick();
        assertEquals("Saved to gallery", StartApp.snackbarText(activity));
        assertTrue(new File(Environment.getExternalStorageDirectory(), "Saved Statuses/red.jpg").isFile());
        // A second click on the same row must not copy again; the file already in Saved Statuses
        // is reported instead.
        photos.getChildAt(0).findViewById(R.id.image_download_btn).performClick();
        assertEquals("Already saved :)", StartApp.snackbarText(activity));

        // Deleting the source after the list was built makes the later copy fail, which must show
        // as a snackbar message.
        new File(Utils.WHATSAPP_STATUSES, "clip.mp4").delete();
        videos.getChildAt(0).findViewById(R.id.video_download_btn).performClick();
        assertEquals("Failed to save !", StartApp.snackbarText(activity));
    }

    @Test
    public void typeRulesGoByExtensionInAnyCase() {
        assertTrue(Utils.isItPhoto(new File("a.jpg")));
        assertTrue(Utils.isItPhoto(new File("a.JPEG")));
        assertTrue(Utils.isItPhoto(new File("a.Png")));
        assertFalse(Utils.isItPhoto(new File("a.mp4")));
        assertFalse(Utils.isItPhoto(new File("a.jpg.txt")));
        assertTrue(Utils.isItVideo(new File("a.MP4")));
        assertFalse(Utils.isItVideo(new File("a.jpg")));
        // A bare "mp4" has no dot, so endsWith(".mp4") is false.
        assertFalse(Utils.isItVideo(new File("mp4")));
    }
}
