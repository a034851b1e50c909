/*
 * Helpers for a status screen: saving its file into a fixed folder on shared storage with a
 * snackbar reporting the result, and picking a colour swatch from a bitmap.
 */
package com.solvitia.statussaverapp;

import android.app.Activity;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.os.Environment;

import androidx.palette.graphics.Palette;

import de.mateware.snacky.Snacky;

import java.io.File;
import java.io.IOException;

import org.apache.commons.io.FileUtils;

public class UiUtils {
    private static final String DIR_SAVE = "/Saved Statuses/";

    public static void copyFile(File imageOrVideoFile, Activity activity) {
        // The copy keeps the source file name, so saving the same file twice hits the exists check
        // and nothing is copied.
        File output = new File(Environment.getExternalStorageDirectory().toString() + DIR_SAVE
                + imageOrVideoFile.getName());
        if (output.exists()) {
            showSnackBar("Already saved :)", activity);
            return;
        }
        try {
            FileUtils.copyFile(imageOrVideoFile, output);
            // Scanning the new file makes it show up in gallery apps.
            MediaScannerConnection.scanFile(activity, new String[]{output.getPath()}, null, null);
            showSnackBar("Saved to gallery", activity);
        } catch (IOException e) {
            showSnackBar("Failed to save !", activity);
        }
    }

    private static void showSnackBar(String msg, Activity activity) {
        // Every message, the failure one included, is shown with the same success style.
        Snacky.builder()
                .setActivity(activity)
                .setText(msg)
                .success()
                .show();
    }

    public static Palette.Swatch getColor(Bitmap bitmap) {
        Palette palette = Palette.from(bitmap).generate();
        Palette.Swatch swatch = palette.getVibrantSwatch();
        // Falls back from vibrant to dark vibrant to muted; if the palette has none of these the
        // result is null.
        if (swatch == null) {
            swatch = palette.getDarkVibrantSwatch();
            if (swatch == null) {
                swatch = palette.getMutedSwatch();
            }
        }
        return swatch;
    }

}
