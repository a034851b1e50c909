/*
 * Sorts files into photo or video purely by a case-insensitive name suffix, never by content, and
 * fixes the status folder under external storage.
 */
package com.solvitia.statussaverapp;

import android.os.Environment;

import java.io.File;
import java.util.Locale;

public class Utils {
    // The folder where the messaging app leaves the statuses it has shown.
    public static final File WHATSAPP_STATUSES = new File(Environment.getExternalStorageDirectory(),
            "WhatsApp/Media/.Statuses");

    public static boolean isItPhoto(File file) {
        // Locale.ROOT keeps lower-casing independent of device language, so "a.JPEG" becomes
        // "a.jpeg" and matches, while "a.jpg.txt" does not.
        String name = file.getName().toLowerCase(Locale.ROOT);
        return name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png");
    }

    public static boolean isItVideo(File file) {
        return file.getName().toLowerCase(Locale.ROOT).endsWith(".mp4");
    }
}
