/*
 * Three constants that callers choose among: TEXT, CAMERA and GALLERY.
 */
package com.telnobex.army.photo_suit.uniform_eidtor.army_photo_frame;

public enum DirType {

    TEXT,
    CAMERA,
    GALLERY;
}
