/*
 * Shows saved statuses as a two-column staggered grid. onCreateView collects the photo and video
 * files in the "Saved Statuses" folder under external storage and hands them to DownloadedAdapter.
 * The list is built once per view creation, so files added later appear only after the view is
 * recreated.
 */
package com.solvitia.statussaverapp.saved;

import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.solvitia.statussaverapp.R;
import com.solvitia.statussaverapp.Utils;

import java.io.File;
import java.util.ArrayList;

public class SavedFragment extends Fragment {
    RecyclerView downloadedRecyclerView;
    StaggeredGridLayoutManager staggeredGridLayoutManager;
    /**
     * The leading slash joins this name onto the external storage root string, and the trailing
     * slash ends the folder path.
     */
    public final String STATUSES_DIR_LOCATION = "/Saved Statuses/";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_saved, container, false);
        downloadedRecyclerView = v.findViewById(R.id.downloaded_recycler_view);
        // Two columns, filled in the vertical direction.
        staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        // GAP_HANDLING_NONE: items are never moved between columns to close gaps.
        staggeredGridLayoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        downloadedRecyclerView.setLayoutManager(staggeredGridLayoutManager);
        ArrayList<File> savedFiles = getListFiles(new File(
                Environment.getExternalStorageDirectory().toString() + STATUSES_DIR_LOCATION));
        // The fragment's current host activity goes to the adapter for Glide loads and
        // transitions.
        DownloadedAdapter adapter = new DownloadedAdapter(savedFiles, getActivity());
        downloadedRecyclerView.setAdapter(adapter);
        return v;
    }

    private ArrayList<File> getListFiles(File parentDir) {
        ArrayList<File> inFiles = new ArrayList<>();
        // listFiles returns null when the folder is missing or cannot be listed, which leaves the
        // list and grid empty. Entry order is not specified by File.listFiles.
        File[] files = parentDir.listFiles();
        if (files != null)
            for (File file : files)
                if (Utils.isItVideo(file) || Utils.isItPhoto(file)) {
                    // contains compares Files by path, so each path is added at most once.
                    if (!inFiles.contains(file))
                        inFiles.add(file);
                }

        return inFiles;
    }

}
