/*
 * Shows one photo whose path arrives in the "photo" intent extra, and tints two background views
 * with a color taken from that photo. onCreate finds the views, reads the extra, starts the Glide
 * load, and wires the download button, the back button and a swipe touch listener on the image.
 * The decoded bitmap goes from the CustomTarget callback to the ImageView and then to
 * getColorsFromBitmap, so the tint is applied only after decoding finishes.
 */
package com.solvitia.statussaverapp.main.result;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.palette.graphics.Palette;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.solvitia.statussaverapp.MySwipesListener;
import com.solvitia.statussaverapp.R;
import com.solvitia.statussaverapp.UiUtils;

import java.io.File;

public class ImageViewActivity extends AppCompatActivity {
    ImageButton backBtn, downloadBtn;
    ImageView imageViewForDownload;
    String pathOfPhoto;
    View view1, view2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_view);
        backBtn = findViewById(R.id.back_button);
        downloadBtn = findViewById(R.id.download_button);
        imageViewForDownload = findViewById(R.id.image_view_for_download);
        view1 = findViewById(R.id.view);
        view2 = findViewById(R.id.view2);

        // Both views are visible from the start and keep their layout background until
        // getColorsFromBitmap recolors them.
        view1.setVisibility(View.VISIBLE);
        view2.setVisibility(View.VISIBLE);

        Bundle extra = getIntent().getExtras();

        // With no extras, pathOfPhoto stays null and no image is loaded.
        if (extra != null) {
            pathOfPhoto = (String) extra.get("photo");
            loadImage();
        }

        downloadBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The path read in onCreate is wrapped in a new File on each click and passed with
                // this activity to UiUtils.copyFile.
                UiUtils.copyFile(new File(pathOfPhoto), ImageViewActivity.this);
            }
        });

        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // No single-tap handler is passed here; VideoViewActivity passes one to the same listener
        // to toggle playback.
        imageViewForDownload.setOnTouchListener(new MySwipesListener(ImageViewActivity.this, null));
    }

    private void loadImage() {
        RequestOptions options = new RequestOptions().fitCenter();
        Glide.with(this)
                .asBitmap()
                .load(pathOfPhoto)
                .apply(options)
                .into(new CustomTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        imageViewForDownload.setImageBitmap(resource);
                        getColorsFromBitmap(resource);
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {

                    }
                });
    }

    private void getColorsFromBitmap(Bitmap bitmap) {
        Palette.Swatch swatch = UiUtils.getColor(bitmap);
        // A null swatch means no color was picked, so both views keep their current background.
        if (swatch == null) return;
        // mutate() gives each view its own drawable state, so setColor does not change other views
        // that share the same background resource; the cast requires these backgrounds to be
        // GradientDrawables.
        GradientDrawable drawable1 = (GradientDrawable) view1.getBackground().mutate();
        GradientDrawable drawable2 = (GradientDrawable) view2.getBackground().mutate();
        drawable1.setColor(swatch.getRgb());
        drawable2.setColor(swatch.getRgb());
    }
}
