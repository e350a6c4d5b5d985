package com.telnobex.army.photo_suit.uniform_eidtor.army_photo_frame.collageviews;

import android.view.MotionEvent;
import android.view.View;

/**
 * Told of a touch view's first touch, and of each of its events.
 */
public interface SelectionListener {
    void onDown(View view);

    boolean onTouch(View v, MotionEvent ev);
}
