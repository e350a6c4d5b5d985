// Replaces the image picker library (not served here): ALL returns the pick at once.
package com.esafirm.imagepicker.features;

public enum ReturnMode {
    ALL
}
