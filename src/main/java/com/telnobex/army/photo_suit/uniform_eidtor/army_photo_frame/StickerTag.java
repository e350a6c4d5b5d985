package com.telnobex.army.photo_suit.uniform_eidtor.army_photo_frame;

import android.graphics.Typeface;

/**
 * Tag of a StickerView: whether it is text, and the text and typeface that drew it.
 */
public class StickerTag {
    private final boolean isText;
    private final String text;
    private final Typeface typeface;

    public StickerTag(boolean isText, String text, Typeface typeface) {
        this.isText = isText;
        this.text = text;
        this.typeface = typeface;
    }

    public String getText() {
        return text;
    }

    public Typeface getTypeface() {
        return typeface;
    }
}
