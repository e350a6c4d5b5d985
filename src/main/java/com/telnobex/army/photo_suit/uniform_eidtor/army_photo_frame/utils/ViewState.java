package com.telnobex.army.photo_suit.uniform_eidtor.army_photo_frame.utils;

import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * Tag of an added photo's views: its original bitmap, whether it is selected and mirrored, and
 * for the touch view the view that shows the photo.
 */
public class ViewState {
    public Bitmap bitmap;
    public boolean selectionState;
    public boolean flipState;
    public ImageView underView;

    public ViewState(Bitmap bitmap, boolean selectionState, boolean flipState, ImageView underView) {
        this.bitmap = bitmap;
        this.selectionState = selectionState;
        this.flipState = flipState;
        this.underView = underView;
    }
}
