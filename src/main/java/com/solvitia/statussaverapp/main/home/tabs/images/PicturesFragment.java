/*
 * Shows image files in a two-column vertical staggered grid. onCreateView inflates the layout,
 * sets the layout manager, lists Utils.WHATSAPP_STATUSES through getListFiles and hands the result
 * to PicturesAdapter. The directory is read only when the view is created, so files added later
 * appear only once the view is rebuilt.
 */
package com.solvitia.statussaverapp.main.home.tabs.images;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.solvitia.statussaverapp.R;
import com.solvitia.statussaverapp.Utils;

import java.io.File;
import java.util.ArrayList;

public class PicturesFragment extends Fragment {
    private RecyclerView recyclerView;
    private StaggeredGridLayoutManager staggeredGridLayoutManager;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pictures, container, false);
        recyclerView = view.findViewById(R.id.recycler_view);
        staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        // GAP_HANDLING_NONE stops the layout manager from moving items between columns to close
        // gaps.
        staggeredGridLayoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        recyclerView.setLayoutManager(staggeredGridLayoutManager);
        ArrayList<File> files = getListFiles(Utils.WHATSAPP_STATUSES);
        PicturesAdapter adapter = new PicturesAdapter(files, getActivity());
        recyclerView.setAdapter(adapter);
        return view;
    }

    // This method will be used to get a list of the photos from the Statuses Folder
    public ArrayList<File> getListFiles(File parentDir) {
        ArrayList<File> inFiles = new ArrayList<>();
        // listFiles returns null when the path is not a readable directory; the loop is then
        // skipped and an empty list gives an empty grid.
        File[] files = parentDir.listFiles();
        if (files != null)
            for (File file : files) {
                // Only files accepted by Utils.isItPhoto are kept, and the contains check skips
                // any File equal to one already added.
                if (Utils.isItPhoto(file) && !inFiles.contains(file)) {
                    inFiles.add(file);
                }
            }
        return inFiles;
    }

}
