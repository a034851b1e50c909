/*
 * Shows one saved picture full-size in an image view. The file path comes from the launching
 * intent's "saved_photo" extra and is loaded with Glide. The view's touch listener is set with no
 * single-tap handler.
 */
package com.solvitia.statussaverapp.saved.result;

import android.os.Bundle;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.solvitia.statussaverapp.MySwipesListener;
import com.solvitia.statussaverapp.R;

public class SavedPictureViewActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_saved_picture_view);

        ImageView imageView = findViewById(R.id.saved_image_view);
        Bundle extras = getIntent().getExtras();

        imageView.setOnTouchListener(new MySwipesListener(this, null));
        // Without extras nothing is loaded, so the image view stays empty instead of failing.
        if (extras != null) {
            String savedPicturePath = (String) extras.get("saved_photo");
            Glide.with(this).load(savedPicturePath).into(imageView);
        }
    }
}
