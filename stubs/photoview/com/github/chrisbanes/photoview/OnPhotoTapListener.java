// Stand-in for PhotoView (com.github.chrisbanes.photoview 2.x, served only by JitPack, not Maven Central).
package com.github.chrisbanes.photoview;

import android.widget.ImageView;

public interface OnPhotoTapListener {

    /** x, y: where the tap fell within the picture, as fractions of its width and height. */
    void onPhotoTap(ImageView view, float x, float y);
}
