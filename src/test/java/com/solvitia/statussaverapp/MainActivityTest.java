/*
 * Drives MainActivity's storage-permission flow by hand: the test answers the permission request
 * itself, first with a denial and then with a grant made through the shadow application. A denial
 * must leave the fragment container empty and show the retry button and its explanation. A retry
 * with access granted must hide the button, show home and create the Saved Statuses folder.
 */
package com.solvitia.statussaverapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.view.View;

import com.solvitia.statussaverapp.main.MainActivity;
import com.solvitia.statussaverapp.main.home.HomeFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void deniedStorageShowsRetryThenGrantedShowsHome() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The activity asks for write access during setup; the recorded request supplies the
        // request code and permission array that are fed back below.
        ShadowActivity.PermissionsRequest first = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, first.requestedPermissions[0]);

        activity.onRequestPermissionsResult(first.requestCode, first.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        View retry = activity.findViewById(R.id.refreshBtn);
        assertEquals(View.VISIBLE, retry.getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.textViewForRequestPermissions).getVisibility());
        assertNull(activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container));
        retry.performClick();
        // A retry while access is still denied must issue a fresh request, seen as a different
        // recorded request object.
        assertNotSame(first, shadowOf(activity).getLastRequestedPermission());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // With the permission now granted, retry takes the other path; the idle lets the home
        // fragment commit before it is checked.
        retry.performClick();
        StartApp.idle();
        assertEquals(View.GONE, retry.getVisibility());
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof HomeFragment);
        assertTrue(new File(Environment.getExternalStorageDirectory(), "Saved Statuses").isDirectory());
    }
}
