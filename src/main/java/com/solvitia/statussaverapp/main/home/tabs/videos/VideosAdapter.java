/*
 * Feeds a RecyclerView with one card per video file from the list the fragment passes in. Each
 * bound row shows a Glide-loaded frame of the video in its ImageView and gets two listeners built
 * for that file: the download button hands the file and activity to UiUtils.copyFile, and tapping
 * the thumbnail opens VideoViewActivity with a shared-element transition. The list is kept by
 * reference, so rows reflect the caller's list at bind time.
 */
package com.solvitia.statussaverapp.main.home.tabs.videos;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityOptionsCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.solvitia.statussaverapp.R;
import com.solvitia.statussaverapp.UiUtils;
import com.solvitia.statussaverapp.main.result.VideoViewActivity;

import java.io.File;
import java.util.ArrayList;

public class VideosAdapter extends RecyclerView.Adapter<VideosAdapter.FileHolder> {

    private ArrayList<File> filesList;
    private Activity activity;

    public VideosAdapter(ArrayList<File> filesList, Activity activity) {
        this.filesList = filesList;
        this.activity = activity;
    }

    @Override
    public FileHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated against the parent for its layout params but not attached, because
        // RecyclerView attaches rows itself.
        View v = LayoutInflater.from(activity).inflate(R.layout.videos_recycler_row_layout, parent, false);
        return new FileHolder(v);
    }

    @Override
    public void onBindViewHolder(FileHolder holder, int position) {
        // position indexes the list directly and is always in 0..size-1 for a bound row.
        File file = filesList.get(position);

        // Here are the click listeners for the views of each row
        holder.videoDownloadBtn.setOnClickListener(downloadMediaItem(file));
        // Only the thumbnail opens the player; the card itself has no click listener.
        holder.thumbnailImageView.setOnClickListener(viewVideo(file));

        // thumbnail(0.1f) first loads the frame at a tenth of the target size and shows it until
        // the full-size request finishes; fitCenter keeps the aspect ratio.
        Glide
                .with(activity)
                .load(file.getAbsolutePath())
                .apply(new RequestOptions().fitCenter())
                .thumbnail(0.1f)
                .into(holder.thumbnailImageView);
    }

    /**
     * Each call makes a new listener capturing one file, so a recycled row gets the listener for
     * the file it now shows.
     */
    private View.OnClickListener viewVideo(final File file) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent videoPlayerIntent = new Intent(activity.getApplicationContext(), VideoViewActivity.class);
                // The tapped view becomes the shared element named "video_set"; the transition
                // animates only if the started activity gives a view the same transition name.
                ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(activity, v, "video_set");
                // The file is passed as its path string under the key "video", since an Intent
                // extra cannot hold a File directly.
                videoPlayerIntent.putExtra("video", file.toString());
                // The intent is started from the tapped view's context with the transition bundle,
                // so the animation options travel with the launch.
                v.getContext().startActivity(videoPlayerIntent, options.toBundle());
            }
        };
    }

    @Override
    public int getItemCount() {
        // The list size sets the row count; an empty list gives an empty grid.
        return filesList.size();
    }

    private View.OnClickListener downloadMediaItem(final File file) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UiUtils.copyFile(file, activity);
            }
        };
    }

    /**
     * Caches the three row views once per inflated row so binding does not search the view tree
     * again.
     */
    static class FileHolder extends RecyclerView.ViewHolder {
        ImageView thumbnailImageView;
        CardView videoCardView;
        ImageButton videoDownloadBtn;

        FileHolder(View rowView) {
            super(rowView);
            thumbnailImageView = rowView.findViewById(R.id.thumbnail_image_view);
            videoCardView = rowView.findViewById(R.id.video_cardView);
            videoDownloadBtn = rowView.findViewById(R.id.video_download_btn);
        }
    }

}
