/*
 * Shows a short snackbar on the activity's content root, so the activity must have its content
 * view set.
 */
package com.telnobex.army.photo_suit.uniform_eidtor.army_photo_frame.utils;

import android.app.Activity;
import android.support.design.widget.Snackbar;

public class ViewUtil {

    public static void showSnackbar(Activity activity, String message) {
        Snackbar.make(activity.findViewById(android.R.id.content), message, Snackbar.LENGTH_SHORT).show();
    }
}
