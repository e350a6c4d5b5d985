/*
 * Lists one sticker folder from the app's assets and shows each file as a tile through
 * ImagesAdapter. On a tap it returns the chosen url to the caller as the activity result, then
 * closes. The url list is built once and shared by the adapter and the click listener, so a tile's
 * position indexes it directly.
 */
package com.telnobex.army.photo_suit.uniform_eidtor.army_photo_frame;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.telnobex.army.photo_suit.uniform_eidtor.army_photo_frame.adapter.ImagesAdapter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * A grid of the stickers of one set, shipped in assets/stickers/<mode> (mode 1: the female set).
 * A tap returns the sticker's asset url as "image_path".
 */
public class IconActivity extends AppCompatActivity {
    public static final String EXTRA_MODE = "mode";
    public static final String EXTRA_IMAGE_PATH = "image_path";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_grid);
        // A missing mode extra reads stickers/1.
        String folder = "stickers/" + getIntent().getIntExtra(EXTRA_MODE, 1);
        final List<String> urls = new ArrayList<>();
        try {
            for (String name : getAssets().list(folder)) {
                urls.add("file:///android_asset/" + folder + "/" + name);
            }
        } catch (IOException e) {
            urls.clear();
        }
        GridView grid = findViewById(R.id.gvImages);
        grid.setAdapter(new ImagesAdapter(this, urls));
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                setResult(RESULT_OK, new Intent().putExtra(EXTRA_IMAGE_PATH, urls.get(position)));
                finish();
            }
        });
    }
}
