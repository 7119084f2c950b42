// Stand-in for the maker's image-zoom widget library (com.iflytek.framework.ui.component.base.photoview, served by no
// registry): an ImageView that passes its taps to a double-tap listener (single tap confirmed, double tap) and
// keeps a zoom helper that its page releases when it closes. (No pinch zoom.)
package com.iflytek.framework.ui.component.base.photoview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ImageView;

public class PhotoView extends ImageView {

    private final ImageZoomHelper attacher;
    private final GestureDetector detector;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        attacher = new ImageZoomHelper(this);
        detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }
        });
    }

    public void setOnDoubleTapListener(GestureDetector.OnDoubleTapListener listener) {
        detector.setOnDoubleTapListener(listener);
    }

    public Object getAttacher() {
        return attacher;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return (attacher.isAttached() && detector.onTouchEvent(event)) || super.onTouchEvent(event);
    }
}
