/*
 * Reads the picture the editor left in Global.bitmap, shows it, and rebuilds a filtered copy each
 * time a filter button is tapped. Save writes the current copy as a PNG into the GALLERY folder,
 * then opens the gallery and closes this screen. Global.bitmap must be set before a filter is
 * tapped, since the filters read its size and pixels.
 */
package com.telnobex.army.photo_suit.uniform_eidtor.army_photo_frame.imagefilters;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.telnobex.army.photo_suit.uniform_eidtor.army_photo_frame.DirType;
import com.telnobex.army.photo_suit.uniform_eidtor.army_photo_frame.GalleryActivity;
import com.telnobex.army.photo_suit.uniform_eidtor.army_photo_frame.R;
import com.telnobex.army.photo_suit.uniform_eidtor.army_photo_frame.utils.FileUtils;
import com.telnobex.army.photo_suit.uniform_eidtor.army_photo_frame.utils.Global;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Shows the editor's picture (Global.bitmap), previews the chosen filter and saves the filtered
 * picture among the creations, then opens them.
 */
public class FilterMainActivity extends AppCompatActivity implements View.OnClickListener {
    private ImageView preview;
    private Bitmap filtered;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filter);
        preview = findViewById(R.id.ivFilterPreview);
        // Until a filter is tapped, the picture shown and saved is Global.bitmap itself.
        filtered = Global.bitmap;
        preview.setImageBitmap(filtered);
        for (int id : new int[]{R.id.btnOriginal, R.id.btnGrayscale, R.id.btnSepia, R.id.btnSave}) {
            findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View view) {
        // Starts as the identity matrix, so btnOriginal, which has no case, draws an unchanged
        // copy.
        ColorMatrix matrix = new ColorMatrix();
        switch (view.getId()) {
            case R.id.btnSave:
                save();
                return;
            case R.id.btnGrayscale:
                matrix.setSaturation(0);
                break;
            case R.id.btnSepia:
                matrix.setSaturation(0);
                ColorMatrix tint = new ColorMatrix();
                // After desaturation, red stays, green drops to 90% and blue to 70%: a gray of 200
                // becomes 200, 180, 140.
                tint.setScale(1f, 0.9f, 0.7f, 1f);
                matrix.postConcat(tint);
                break;
        }
        // Each filter starts from Global.bitmap, not from the last result, so grayscale then sepia
        // gives plain sepia.
        filtered = Bitmap.createBitmap(Global.bitmap.getWidth(), Global.bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        paint.setColorFilter(new ColorMatrixColorFilter(matrix));
        new Canvas(filtered).drawBitmap(Global.bitmap, 0, 0, paint);
        preview.setImageBitmap(filtered);
    }

    private void save() {
        try {
            // createTempFile makes a new file whose name starts with creation_ and ends with .png,
            // so one save never overwrites another.
            File file = FileUtils.getInstance(this).createTempFile(DirType.GALLERY, "creation_", ".png");
            try (OutputStream out = new FileOutputStream(file)) {
                filtered.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        } catch (IOException e) {
            // Any failure to get the folder, create the file or write it leaves the user on this
            // screen.
            Toast.makeText(this, "Please check SD card!", Toast.LENGTH_LONG).show();
            return;
        }
        startActivity(new Intent(this, GalleryActivity.class));
        finish();
    }
}
