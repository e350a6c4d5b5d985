package com.telnobex.army.photo_suit.uniform_eidtor.army_photo_frame.listeners;

import android.graphics.Bitmap;
import android.graphics.Typeface;

/**
 * Told when TextDialog is done: the text drawn into a bitmap (null for an empty text), the text
 * and its typeface.
 */
public interface TextDoneListener {
    void onTextDone(Bitmap bitmap, String value, Typeface typeface);
}
