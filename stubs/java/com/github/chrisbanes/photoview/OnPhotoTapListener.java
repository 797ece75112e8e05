/*
 * Stand-in for PhotoView's OnPhotoTapListener (com.github.chrisbanes:PhotoView, JitPack only).
 */
package com.github.chrisbanes.photoview;

import android.widget.ImageView;

public interface OnPhotoTapListener {
    /**
     * x and y are where the tap fell on the shown image, as fractions (0 to 1) of its width and
     * height.
     */
    void onPhotoTap(ImageView view, float x, float y);
}
