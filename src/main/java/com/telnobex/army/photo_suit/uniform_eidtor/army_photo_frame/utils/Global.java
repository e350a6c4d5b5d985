package com.telnobex.army.photo_suit.uniform_eidtor.army_photo_frame.utils;

import android.graphics.Bitmap;

/**
 * Hands the editor's rendered picture on to the filter screen.
 */
public class Global {
    public static Bitmap bitmap;
}
