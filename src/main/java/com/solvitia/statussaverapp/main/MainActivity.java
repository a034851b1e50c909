/*
 * Hosts the app's single screen: a toolbar, a navigation drawer and a fragment container that
 * shows either the home or the saved-statuses fragment. On creation it asks for external-storage
 * write access, and only once that access is held (granted now, granted earlier, or implied on
 * Android below 6.0) does mainFun hide the permission prompt, load the home fragment, create the
 * "Saved Statuses" folder and attach the drawer menu listener. A refusal shows the prompt button
 * and text, and the button runs the same request again. Drawer items swap fragments, share a store
 * link or open the store page.
 */
package com.solvitia.statussaverapp.main;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.app.ShareCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.google.android.material.navigation.NavigationView;
import com.solvitia.statussaverapp.R;
import com.solvitia.statussaverapp.main.home.HomeFragment;
import com.solvitia.statussaverapp.saved.SavedFragment;

import java.io.File;

public class MainActivity extends AppCompatActivity implements ActivityCompat.OnRequestPermissionsResultCallback {
    /**
     * onRequestPermissionsResult accepts a grant only when the returned request code equals this
     * value, so a result for any other code takes the refusal branch.
     */
    private static final int REQUEST_WRITE_PERMISSION = 11;
    Button askForPermission;
    TextView textViewForPermission;
    DrawerLayout drawerLayout;
    NavigationView navigationView;
    Toolbar toolbar;

    // After requesting the permission this method is called.
    // Here, we need to check if the permission has been granted or not.
    // If not, show a button to ask for it again.
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the first result is read because requestPermission asks for exactly one permission;
        // an empty grantResults array counts as a refusal.
        if (requestCode == REQUEST_WRITE_PERMISSION && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            mainFun();
        } else {
            toggleAskPermissionViews(View.VISIBLE);
            // Tapping the button goes back through requestPermission, which calls mainFun directly
            // if the permission has been granted since, for example from the system settings.
            askForPermission.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    requestPermission();
                }
            });
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        askForPermission = findViewById(R.id.refreshBtn);
        textViewForPermission = findViewById(R.id.textViewForRequestPermissions);
        drawerLayout = findViewById(R.id.drawer_layout);
        navigationView = findViewById(R.id.navigation_view);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The toolbar's navigation icon opens the drawer from the start edge.
        toolbar.setNavigationOnClickListener(onHomeIconClicked());
        // Everything past view lookup waits on the permission path, so until mainFun runs the
        // drawer menu has no listener and its items do nothing.
        requestPermission();
    }

    private View.OnClickListener onHomeIconClicked() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawerLayout.openDrawer(Gravity.START);
            }
        };
    }

    private void mainFun() {
        // Hides the prompt views in case an earlier refusal made them visible.
        toggleAskPermissionViews(View.GONE);
        addHomeFragment();
        createStatusFolderIfNotExists();
        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                onNavigationItemClicked(item);
                drawerLayout.closeDrawer(Gravity.START);
                return true;
            }
        });
    }

    private void onNavigationItemClicked(MenuItem item) {
        // The fragment now in the container is checked so tapping the section already shown does
        // not rebuild it, e.g. Home while HomeFragment is displayed only closes the drawer.
        Fragment currentFragment = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        // Menu items not listed here fall through with no action.
        switch (item.getItemId()) {
            case R.id.btn_home:
                if (!(currentFragment instanceof HomeFragment))
                    addHomeFragment();
                break;
            case R.id.btn_saved:
                if (!(currentFragment instanceof SavedFragment))
                    addSavedStatusesFragment();
                break;
            case R.id.btn_share:
                onShareClicked();
                break;
            case R.id.btn_rate_app:
                onRateClicked();
                break;
        }
    }

    private void addHomeFragment() {
        changeFragmentInContainer(new HomeFragment(), R.id.btn_home);
    }

    private void addSavedStatusesFragment() {
        changeFragmentInContainer(new SavedFragment(), R.id.btn_saved);
    }

    /**
     * replace removes whatever fragment the container holds before adding the new one, and the
     * transaction is not added to a back stack. setCheckedItem keeps the drawer highlight matching
     * the shown fragment, also when called from mainFun rather than the drawer.
     */
    private void changeFragmentInContainer(Fragment fragment, int itemId) {
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment).commit();
        navigationView.setCheckedItem(itemId);
    }

    /**
     * Takes View.VISIBLE or View.GONE; the button and text always change together.
     */
    private void toggleAskPermissionViews(int state) {
        askForPermission.setVisibility(state);
        textViewForPermission.setVisibility(state);
    }

    private void onRateClicked() {
        // The store URI is built from the runtime package name, so it follows whatever package the
        // app is installed under.
        Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName());
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        try {
            startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "Play store not available", Toast.LENGTH_SHORT).show();
        }
    }

    private void onShareClicked() {
        // ShareCompat builds a plain-text ACTION_SEND intent and wraps it in a chooser titled
        // "Share".
        ShareCompat.IntentBuilder.from(this)
                .setType("text/plain")
                .setChooserTitle("Share")
                .setText("Check out the Status Saving App at: " + "http://play.google.com/store/apps/details?id=" + getPackageName())
                .startChooser();
    }

    // We need to create the folder since it doesn't exist by default
    private void createStatusFolderIfNotExists() {
        String folderName = "Saved Statuses";
        // The path is the external storage root, the platform separator and the folder name, so a
        // root of /storage/emulated/0 gives /storage/emulated/0/Saved Statuses.
        String folderPath = Environment.getExternalStorageDirectory() + File.separator + folderName;
        File savedStatusesDir = new File(folderPath);
        // The existence check means repeated mainFun calls leave an existing folder alone; mkdirs
        // also creates any missing parent directories.
        if (!savedStatusesDir.exists()) {
            savedStatusesDir.mkdirs();
        }
    }

    private void requestPermission() {
        /* This condition checks if the app is running on Android 6.0+.
         * Below that, the permissions are given at installation
         * and the app won't ask for permissions at run time */
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // This condition checks if the permission has been granted by the user or not
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                // The permission is already granted
                mainFun();
            } else {
                // The permission is not granted yet, so ask the user for it
                requestPermissions(
                        new String[]
                                {
                                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                                }, REQUEST_WRITE_PERMISSION);
            }
        } else {
            // Below Android 6.0 the permission is granted at install time, so the app goes
            // straight to mainFun.
            mainFun();
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open drawer; otherwise the activity finishes, since no fragment
        // transaction here is placed on a back stack.
        if (drawerLayout.isDrawerOpen(Gravity.START)) drawerLayout.closeDrawer(Gravity.START);
        else finish();
    }
}
