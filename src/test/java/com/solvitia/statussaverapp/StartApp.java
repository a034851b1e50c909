package com.solvitia.statussaverapp;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solvitia.statussaverapp.main.MainActivity;

import org.apache.commons.io.FileUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

/**
 * The start: Robolectric stands in for the phone. External storage is the folder given as
 * -Dsdcard (default sdcard/), the storage permission is granted as a user tapping Allow would,
 * MainActivity starts, and once Glide has filled the grid the window is drawn to target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        File sdcard = new File(System.getProperty("sdcard", "sdcard")).getAbsoluteFile();
        ShadowEnvironment.setExternalStorageDirectory(sdcard.toPath());
        MainActivity activity = launch();
        View window = activity.getWindow().getDecorView();
        Bitmap screen = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(screen));
        File png = new File("target/screen.png").getAbsoluteFile();
        try (FileOutputStream out = new FileOutputStream(png)) {
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Statuses read from " + Utils.WHATSAPP_STATUSES);
        System.out.println("Screen written to " + png);
    }

    /** Grants storage access as a user tapping Allow would, starts MainActivity and waits for the grid. */
    public static MainActivity launch() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView grid = activity.findViewById(R.id.recycler_view);
        for (int i = 0; i < 100 && !filled(grid); i++) {
            idle();
            grid = activity.findViewById(R.id.recycler_view);
        }
        return activity;
    }

    /** Runs the main looper for a while, so that frames are drawn and Glide's results arrive. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        try {
            Thread.sleep(50);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    /** True once the grid shows its rows and every row on screen holds its picture. */
    private static boolean filled(RecyclerView grid) {
        if (grid == null || grid.getAdapter() == null || grid.getChildCount() < Math.min(1, grid.getAdapter().getItemCount())) {
            return false;
        }
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (((ImageView) grid.getChildAt(i).findViewById(R.id.image_view)).getDrawable() == null) return false;
        }
        return true;
    }

    /** Empties the folder and puts files of the given names in it, each holding the bytes of a small photo. */
    public static void files(File folder, String... names) throws IOException {
        FileUtils.deleteDirectory(folder);
        folder.mkdirs();
        Bitmap red = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        for (String name : names) {
            try (FileOutputStream out = new FileOutputStream(new File(folder, name))) {
                red.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
    }

    /** The text of the Snackbar on screen. */
    public static String snackbarText(Activity activity) {
        idle();
        TextView text = activity.findViewById(com.google.android.material.R.id.snackbar_text);
        return text == null ? null : text.getText().toString();
    }

    /** A finger's tap on the view, or with dy a vertical fling of that many pixels in 40 ms. */
    public static void touch(View view, float dy) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 300, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 100, 300 + dy / 2, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 100, 300 + dy, 0));
    }
}
