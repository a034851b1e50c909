/*
 * Shows video files in a two-column vertical staggered grid. onCreateView inflates the layout,
 * sets the layout manager, lists Utils.WHATSAPP_STATUSES through getListFiles and hands the result
 * to VideosAdapter. The directory is read only when the view is created, so videos added later
 * appear only once the view is rebuilt.
 */
package com.solvitia.statussaverapp.main.home.tabs.videos;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.solvitia.statussaverapp.R;
import com.solvitia.statussaverapp.Utils;

import java.io.File;
import java.util.ArrayList;

public class VideosFragment extends Fragment {
    RecyclerView recyclerView;
    StaggeredGridLayoutManager staggeredGridLayoutManager;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View videosFragView = inflater.inflate(R.layout.fragment_videos, container, false);
        recyclerView = videosFragView.findViewById(R.id.recycler_view_videos);
        staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        // GAP_HANDLING_NONE stops the layout manager from moving items between columns to close
        // gaps.
        staggeredGridLayoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        recyclerView.setLayoutManager(staggeredGridLayoutManager);
        ArrayList<File> files = getListFiles(Utils.WHATSAPP_STATUSES);
        VideosAdapter adapter = new VideosAdapter(files, getActivity());
        recyclerView.setAdapter(adapter);
        return videosFragView;
    }

    // This method will be used to get videos under the Statuses Folder
    public ArrayList<File> getListFiles(File parentDir) {
        ArrayList<File> inFiles = new ArrayList<>();
        // listFiles returns null when the path is not a readable directory; the loop is then
        // skipped and an empty list gives an empty grid.
        File[] files = parentDir.listFiles();
        if (files != null)
            for (File file : files) {
                // Only files accepted by Utils.isItVideo are kept, and the contains check skips
                // any File equal to one already added.
                if (Utils.isItVideo(file) && !inFiles.contains(file)) {
                    inFiles.add(file);
                }
            }
        return inFiles;
    }

}
