/*
 * Plays one video whose path arrives in the "video" intent extra. A frame decoded by Glide is
 * shown in a thumbnail view over the VideoView, and a color from that frame tints two background
 * views. Taps on the VideoView reach the single-tap handler given to MySwipesListener, which
 * switches between pauseVideo and startOrResumeVideo. These two share resumeVideo, the position
 * saved at pause and sought to at the next start. The thumbnail stays on top until the first start
 * hides it, and onBackPressed shows it again before leaving.
 */
package com.solvitia.statussaverapp.main.result;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.VideoView;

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

public class VideoViewActivity extends AppCompatActivity {
    VideoView videoView;
    ImageButton videoDownloadBtn, backBtn;
    ImageView imgPlay, thumbnailImageView;
    /**
     * Playback position in milliseconds. It starts at 0, so the first tap plays from the
     * beginning.
     */
    int resumeVideo;
    View view1, view2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_view);
        videoView = findViewById(R.id.video_for_view);
        videoDownloadBtn = findViewById(R.id.video_download_button);
        imgPlay = findViewById(R.id.video_play_btn);
        thumbnailImageView = findViewById(R.id.thumbnail_image_view);
        backBtn = findViewById(R.id.back_button_in_video_view);
        view1 = findViewById(R.id.view1_in_video_view);
        view2 = findViewById(R.id.view2_in_video_view);

        Bundle extra = getIntent().getExtras();
        // The bundle is read without a null check, so the activity expects to be launched with a
        // "video" string extra.
        String pathOfVideo = (String) extra.get("video");

        // The video is only prepared here. Playback starts on the first tap, and the thumbnail
        // covers the view until then.
        loadThumbnail(pathOfVideo);
        loadVideo(pathOfVideo);

        videoView.setOnTouchListener(new MySwipesListener(VideoViewActivity.this, new MySwipesListener.OnSingleTapHandler() {
            @Override
            public void onSingleTap() {
                // A tap while playing pauses the video and shows the play icon. Any other tap
                // seeks to the saved position and starts playback.
                if (videoView.isPlaying()) {
                    pauseVideo();
                } else startOrResumeVideo();
            }
        }));


        videoDownloadBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UiUtils.copyFile(new File(pathOfVideo), VideoViewActivity.this);
            }
        });

        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void loadVideo(String pathOfVideo) {
        Uri uri = Uri.parse(pathOfVideo);
        videoView.setVideoURI(uri);
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Looping keeps isPlaying true when the video ends, so the next tap pauses rather
                // than restarts.
                mp.setLooping(true);
            }
        });
    }

    private void loadThumbnail(String pathOfVideo) {
        RequestOptions options = new RequestOptions().fitCenter();
        Glide.with(this)
                .asBitmap()
                .load(pathOfVideo)
                .thumbnail(0.1f)
                .apply(options)
                .into(new CustomTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        thumbnailImageView.setImageBitmap(resource);
                        setColorsOnViews(resource);
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {

                    }
                });
    }

    private void pauseVideo() {
        // The position is saved before pausing so that startOrResumeVideo can continue from it.
        // For example, a pause at 4200 ms means the next start seeks to 4200.
        resumeVideo = videoView.getCurrentPosition();
        videoView.pause();
        imgPlay.setVisibility(View.VISIBLE);
    }

    private void startOrResumeVideo() {
        // Seeking before start makes a resumed video continue where it paused and not from where
        // the player last stopped.
        videoView.seekTo(resumeVideo);
        videoView.start();
        imgPlay.setVisibility(View.INVISIBLE);
        // The thumbnail is hidden once playback starts and is shown again only in onBackPressed.
        thumbnailImageView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onBackPressed() {
        // The thumbnail is shown before the default back handling runs, so the still frame covers
        // the VideoView while the activity finishes.
        thumbnailImageView.setVisibility(View.VISIBLE);
        super.onBackPressed();
    }

    private void setColorsOnViews(Bitmap bitmap) {
        Palette.Swatch swatch = UiUtils.getColor(bitmap);
        // A null swatch leaves both backgrounds unchanged.
        if (swatch == null) return;
        // mutate() keeps the new color off other views that share these background resources. The
        // cast requires GradientDrawable backgrounds.
        GradientDrawable drawable1 = (GradientDrawable) view1.getBackground().mutate();
        GradientDrawable drawable2 = (GradientDrawable) view2.getBackground().mutate();
        drawable2.setColor(swatch.getRgb());
        drawable1.setColor(swatch.getRgb());
    }
}
