package com.telnobex.army.photo_suit.uniform_eidtor.army_photo_frame.utils;

import android.content.Context;

import com.telnobex.army.photo_suit.uniform_eidtor.army_photo_frame.DirType;

import java.io.File;
import java.io.IOException;
import java.util.Locale;

/**
 * One folder for each DirType in the app's external files folder, which res/xml/file_paths shares
 * through the FileProvider.
 */
public class FileUtils {
    private final Context context;

    private FileUtils(Context context) {
        this.context = context.getApplicationContext();
    }

    public static FileUtils getInstance(Context context) {
        return new FileUtils(context);
    }

    /**
     * Throws IOException when external storage is not available.
     */
    public File getDir(DirType dirType) throws IOException {
        File root = context.getExternalFilesDir(null);
        if (root == null) {
            throw new IOException("External storage is not available");
        }
        File dir = new File(root, dirType.name().toLowerCase(Locale.US));
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("Cannot create " + dir);
        }
        return dir;
    }

    public File createTempFile(DirType dirType, String prefix, String suffix) throws IOException {
        return File.createTempFile(prefix, suffix, getDir(dirType));
    }
}
