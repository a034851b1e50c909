/*
 * Fills a RecyclerView with one Glide thumbnail per saved file. Each thumbnail gets a click
 * listener that checks the file type through Utils. It then opens SavedVideoViewActivity or
 * SavedPictureViewActivity, passing the file path as an extra and starting a shared-element
 * transition from the tapped view. The caller supplies the file list and host Activity, and the
 * adapter only reads the list.
 */
package com.solvitia.statussaverapp.saved;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityOptionsCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.solvitia.statussaverapp.R;
import com.solvitia.statussaverapp.Utils;
import com.solvitia.statussaverapp.saved.result.SavedPictureViewActivity;
import com.solvitia.statussaverapp.saved.result.SavedVideoViewActivity;

import java.io.File;
import java.util.ArrayList;

public class DownloadedAdapter extends RecyclerView.Adapter<DownloadedAdapter.Holder> {
    /**
     * List order sets grid positions, and getItemCount returns its size.
     */
    private ArrayList<File> filesList;
    /**
     * The activity serves as Glide's lifecycle owner and as the source activity for the scene
     * transitions.
     */
    private Activity activity;

    public DownloadedAdapter(ArrayList<File> filesList, Activity activity) {
        this.filesList = filesList;
        this.activity = activity;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself. The parent is passed
        // only for layout parameters.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.downloaded_recyclerview_layout, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        File sourceFile = filesList.get(position);
        String filePath = sourceFile.getAbsolutePath();
        RequestOptions options = new RequestOptions().fitCenter();
        ImageView imageView = holder.downloadedImageViewThumbnail;
        // Glide's into() replaces any earlier request on this ImageView, so a recycled row does
        // not show the previous file's image. thumbnail(.1f) shows a 10% size preview until the
        // full image loads.
        Glide.with(activity).load(filePath).apply(options).thumbnail(.1f).into(imageView);
        // A new listener is set on every bind, so a recycled row always opens the file at its
        // current position.
        imageView.setOnClickListener(onImageClicked(sourceFile));
    }

    private View.OnClickListener onImageClicked(final File sourceFile) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The video check runs first. A file matching neither check does nothing when
                // clicked.
                if (Utils.isItVideo(sourceFile)) {
                    openVideoDetailActivity(v, sourceFile);
                } else if (Utils.isItPhoto(sourceFile)) openImageDetailActivity(v, sourceFile);
            }
        };
    }

    private void openImageDetailActivity(View v, File sourceFile) {
        Intent intent = new Intent(activity, SavedPictureViewActivity.class);
        // The shared element name must match the transitionName of the receiving view in the
        // target layout, or the transition has no counterpart.
        ActivityOptionsCompat compat = ActivityOptionsCompat.makeSceneTransitionAnimation(activity, v, "profile");
        // The File's path string is passed, and the target activity reads it under the key
        // "saved_photo".
        intent.putExtra("saved_photo", sourceFile.toString());
        v.getContext().startActivity(intent, compat.toBundle());
    }

    private void openVideoDetailActivity(View v, File sourceFile) {
        Intent intent = new Intent(activity, SavedVideoViewActivity.class);
        ActivityOptionsCompat compat = ActivityOptionsCompat.makeSceneTransitionAnimation(activity, v, "video_set");
        intent.putExtra("saved_video", sourceFile.toString());
        v.getContext().startActivity(intent, compat.toBundle());
    }

    @Override
    public int getItemCount() {
        return filesList.size();
    }

    /**
     * Looks up the row's views once per inflated layout, so binding does not search the view tree
     * again.
     */
    class Holder extends RecyclerView.ViewHolder {
        ImageView downloadedImageViewThumbnail;
        CardView downloadedCardView;

        Holder(@NonNull View itemView) {
            super(itemView);
            downloadedImageViewThumbnail = itemView.findViewById(R.id.downloaded_video_thumbnail);
            downloadedCardView = itemView.findViewById(R.id.downloaded_cardView);
        }
    }
}
