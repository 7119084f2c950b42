// Stand-in for PhotoView (com.github.chrisbanes.photoview 2.x, served only by JitPack, not Maven Central).
package com.github.chrisbanes.photoview;

import android.widget.ImageView;

public interface OnOutsidePhotoTapListener {

    void onOutsidePhotoTap(ImageView imageView);
}
