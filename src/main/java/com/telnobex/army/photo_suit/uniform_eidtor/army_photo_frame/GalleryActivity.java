/*
 * Builds a grid from the files in the GALLERY folder that FileUtils resolves. The files are sorted
 * by modification time, turned into file urls and handed to ImagesAdapter, which decodes each
 * tile. Nothing is kept between launches: each onCreate reads the folder afresh.
 */
package com.telnobex.army.photo_suit.uniform_eidtor.army_photo_frame;

import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.GridView;

import com.telnobex.army.photo_suit.uniform_eidtor.army_photo_frame.adapter.ImagesAdapter;
import com.telnobex.army.photo_suit.uniform_eidtor.army_photo_frame.utils.FileUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The saved creations, newest first; with none, a line that says so.
 */
public class GalleryActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_grid);
        List<File> files = new ArrayList<>();
        // When getDir throws because external storage is missing or the folder can't be made, the
        // list stays empty and the grid falls back to tvEmpty.
        try {
            File[] saved = FileUtils.getInstance(this).getDir(DirType.GALLERY).listFiles();
            if (saved != null) {
                files.addAll(Arrays.asList(saved));
            }
        } catch (IOException e) {
            files.clear();
        }
        Collections.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                // Putting b before a gives descending order: for times 100 and 200 this returns a
                // positive value, so 200 comes first.
                return Long.compare(b.lastModified(), a.lastModified());
            }
        });
        List<String> urls = new ArrayList<>();
        for (File file : files) {
            urls.add(Uri.fromFile(file).toString());
        }
        GridView grid = findViewById(R.id.gvImages);
        grid.setEmptyView(findViewById(R.id.tvEmpty));
        grid.setAdapter(new ImagesAdapter(this, urls));
    }
}
