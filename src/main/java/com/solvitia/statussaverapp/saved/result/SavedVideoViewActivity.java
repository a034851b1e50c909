/*
 * Plays one saved video, whose path comes from the launching intent's "saved_video" extra, in a
 * looping, full-screen video view. Until playback first starts, a thumbnail of the same file
 * covers the video. A single tap on the video toggles between pausing and resuming. The
 * `resumeVideo` field carries the playback position from `pauseVideo` to `startOrResumeVideo`.
 */
package com.solvitia.statussaverapp.saved.result;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.solvitia.statussaverapp.MySwipesListener;
import com.solvitia.statussaverapp.R;

public class SavedVideoViewActivity extends AppCompatActivity {
    VideoView videoView;
    ImageView thumbnailImageView, imgPlayingIcon;

    /**
     * Playback position in milliseconds saved at the last pause. It starts at 0, so the first tap
     * plays from the beginning.
     */
    int resumeVideo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The full-screen flag is only applied on Android M and newer.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
        }

        setContentView(R.layout.activity_saved_video_view);
        videoView = findViewById(R.id.saved_video_view);
        thumbnailImageView = findViewById(R.id.saved_videos_thumbnail);
        imgPlayingIcon = findViewById(R.id.img_playing_icon);

        Bundle extras = getIntent().getExtras();
        String savedVideoPath = (String) extras.get("saved_video");

        // The thumbnail is loaded before the video so the user sees a frame while nothing is
        // playing.
        loadImage(savedVideoPath);
        loadVideo(savedVideoPath);
        videoView.setOnTouchListener(new MySwipesListener(this, new MySwipesListener.OnSingleTapHandler() {
            @Override
            public void onSingleTap() {
                if (videoView.isPlaying()) {
                    pauseVideo();
                } else {
                    startOrResumeVideo();
                }
            }
        }));
    }

    private void loadImage(String savedVideoPath) {
        Glide.with(this).load(savedVideoPath)
                .apply(new RequestOptions().fitCenter())
                .thumbnail(0.1f)
                .into(thumbnailImageView);
    }

    private void loadVideo(String videoPath) {
        Uri videoUri = Uri.parse(videoPath);
        videoView.setVideoURI(videoUri);

        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                // Loop indefinitely
                mediaPlayer.setLooping(true);
            }
        });
    }

    private void pauseVideo() {
        resumeVideo = videoView.getCurrentPosition();
        videoView.pause();
        imgPlayingIcon.setVisibility(View.VISIBLE);
    }

    private void startOrResumeVideo() {
        // Seeking to the saved position before `start` makes playback continue where it was paused
        // rather than restart.
        videoView.seekTo(resumeVideo);
        videoView.start();
        imgPlayingIcon.setVisibility(View.GONE);
        // INVISIBLE hides the thumbnail but keeps its layout space, so the video view is not
        // shifted.
        thumbnailImageView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onBackPressed() {
        thumbnailImageView.setVisibility(View.VISIBLE);
        super.onBackPressed();
    }
}
