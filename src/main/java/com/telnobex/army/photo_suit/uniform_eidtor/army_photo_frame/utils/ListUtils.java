/*
 * Supplies the drawable ids for the backgrounds grid in a fixed order.
 */
package com.telnobex.army.photo_suit.uniform_eidtor.army_photo_frame.utils;

import com.telnobex.army.photo_suit.uniform_eidtor.army_photo_frame.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ListUtils {

    /**
     * The backgrounds as the backgrounds grid shows them: bg_gallery first, then bg1 to bg25.
     */
    public static List<Integer> createBglist() {
        // Returns a new mutable list on each call, so a caller may change its copy. Position 0 is
        // bg_gallery, so each later position n holds bg followed by n; position 5 is bg5.
        return new ArrayList<>(Arrays.asList(R.drawable.bg_gallery,
                R.drawable.bg1, R.drawable.bg2, R.drawable.bg3, R.drawable.bg4, R.drawable.bg5,
                R.drawable.bg6, R.drawable.bg7, R.drawable.bg8, R.drawable.bg9, R.drawable.bg10,
                R.drawable.bg11, R.drawable.bg12, R.drawable.bg13, R.drawable.bg14, R.drawable.bg15,
                R.drawable.bg16, R.drawable.bg17, R.drawable.bg18, R.drawable.bg19, R.drawable.bg20,
                R.drawable.bg21, R.drawable.bg22, R.drawable.bg23, R.drawable.bg24, R.drawable.bg25));
    }
}
