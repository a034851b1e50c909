/*
 * Feeds a RecyclerView with one card per image file from the list the fragment passes in. Each
 * bound row loads its file into the ImageView through Glide and gets two listeners built for that
 * file: the download button hands the file and activity to UiUtils.copyFile, and tapping the image
 * opens ImageViewActivity with a shared-element transition. The list is kept by reference, so rows
 * reflect the caller's list at bind time.
 */
package com.solvitia.statussaverapp.main.home.tabs.images;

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
import com.solvitia.statussaverapp.main.result.ImageViewActivity;

import java.io.File;
import java.util.ArrayList;

public class PicturesAdapter extends RecyclerView.Adapter<PicturesAdapter.FileHolder> {

    /**
     * Held by reference; row count and positions are read straight from it.
     */
    private ArrayList<File> filesList;
    /**
     * Used to inflate rows, to scope Glide requests and to start the viewer, so it must be
     * non-null when rows are created.
     */
    private Activity activity;

    public PicturesAdapter(ArrayList<File> filesList, Activity activity) {
        this.filesList = filesList;
        this.activity = activity;
    }

    /**
     * The row is inflated against the parent for its layout params but not attached, because
     * RecyclerView attaches rows itself.
     */
    @Override
    public FileHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // This will create a view object for inflating
        // the ViewHolder's data items
        View rowView = LayoutInflater.from(activity).inflate(R.layout.recyclerview_row_layout, parent, false);
        return new FileHolder(rowView);
    }

    @Override
    public void onBindViewHolder(FileHolder holder, int position) {
        // position indexes the list directly and is always in 0..size-1 for a bound row.
        final File file = filesList.get(position);
        String mediaUri = file.getAbsolutePath();

        // Here are the click listeners for the views of each row
        holder.imageDownloadBtn.setOnClickListener(downloadMediaItem(file));
        holder.imageView.setOnClickListener(viewPhoto(file));
        // The card is set visible on every bind, so a recycled holder always shows its card.
        holder.imageCardView.setVisibility(View.VISIBLE);

        // fitCenter scales each image to fit inside the ImageView while keeping its aspect ratio.
        final RequestOptions options = new RequestOptions().fitCenter();
        // Loading the images into the holder's imageViews
        Glide
                .with(activity)
                .load(mediaUri)
                .apply(options)
                .into(holder.imageView);
    }

    @Override
    public int getItemCount() {
        // The list size sets the row count; an empty list gives an empty grid.
        return filesList.size();
    }

    /**
     * Each call makes a new listener capturing one file, so a recycled row gets the listener for
     * the file it now shows.
     */
    private View.OnClickListener downloadMediaItem(final File file) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UiUtils.copyFile(file, activity);

            }
        };
    }

    private View.OnClickListener viewPhoto(final File file) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent photoViewIntent = new Intent(activity, ImageViewActivity.class);
                // The tapped view becomes the shared element under the name "profile"; the
                // transition animates only if the started activity gives a view the same
                // transition name.
                ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(activity, v, "profile");
                // The file is passed as its path string under the key "photo", since an Intent
                // extra cannot hold a File directly.
                photoViewIntent.putExtra("photo", file.toString());
                activity.startActivity(photoViewIntent, options.toBundle());

            }
        };
    }

    /**
     * Caches the three row views once per inflated row so binding does not search the view tree
     * again.
     */
    static class FileHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        CardView imageCardView;
        ImageButton imageDownloadBtn;

        FileHolder(View rowView) {
            super(rowView);
            imageView = rowView.findViewById(R.id.image_view);
            imageCardView = rowView.findViewById(R.id.image_cardView);
            imageDownloadBtn = rowView.findViewById(R.id.image_download_btn);

        }

    }
}
