/*
 * Insets every RecyclerView item by the same amount on all four sides; between two neighbours the
 * insets add up, so their gap is twice space.
 */
package com.telnobex.army.photo_suit.uniform_eidtor.army_photo_frame.adapter;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Leaves space pixels on every side of each tile.
 */
public class SpacesItemDecoration extends RecyclerView.ItemDecoration {
    private final int space;

    public SpacesItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(space, space, space, space);
    }
}
