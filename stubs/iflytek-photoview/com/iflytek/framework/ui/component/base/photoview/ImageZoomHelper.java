// Stand-in for the maker's image-zoom widget library (see PhotoView): the helper that ties the zoom to its view;
// release() unties it, after which the view no longer handles gestures.
package com.iflytek.framework.ui.component.base.photoview;

import android.widget.ImageView;

public class ImageZoomHelper {

    private ImageView view;

    ImageZoomHelper(ImageView view) {
        this.view = view;
    }

    boolean isAttached() {
        return view != null;
    }

    public void release() {
        view = null;
    }
}
