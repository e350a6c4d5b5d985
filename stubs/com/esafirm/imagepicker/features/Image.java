// Replaces the image picker library (not served here): a picked image on disk.
package com.esafirm.imagepicker.features;

public class Image {
    private final String path;

    Image(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
