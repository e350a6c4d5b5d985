// Replaces the image cropper library (not served here): crops the picture at the intent's uri to
// the largest centred part of the asked aspect ratio, writes it to a PNG file in the cache folder
// and returns that file's uri, or CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE when it can't.
package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class CropImageActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        try (InputStream in = getContentResolver().openInputStream(intent.getData())) {
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            if (bitmap == null) {
                throw new IOException("Not a picture: " + intent.getData());
            }
            long x = intent.getIntExtra(CropImage.EXTRA_ASPECT_X, 1);
            long y = intent.getIntExtra(CropImage.EXTRA_ASPECT_Y, 1);
            int width = (int) Math.min(bitmap.getWidth(), bitmap.getHeight() * x / y);
            int height = (int) Math.min(bitmap.getHeight(), bitmap.getWidth() * y / x);
            Bitmap cropped = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - width) / 2,
                    (bitmap.getHeight() - height) / 2, width, height);
            File file = File.createTempFile("cropped", ".png", getCacheDir());
            try (OutputStream out = new FileOutputStream(file)) {
                cropped.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            setResult(RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        } catch (IOException | RuntimeException e) {
            setResult(CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE, new Intent().putExtra(CropImage.EXTRA_ERROR, e));
        }
        finish();
    }
}
