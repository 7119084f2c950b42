package com.iflytek.elpmobile.framework.ui.widget.photoview;

// Written from its callers.
public class PhotoView {

    public PhotoView(com.iflytek.elpmobile.smartlearning.ui.community.activities.ImagePagerActivity arg0) {
    }

    public PhotoView(com.iflytek.elpmobile.smartlearning.ui.interaction.forum.ImagePagerActivity arg0) {
    }

    public PhotoView() {
    }

    private Object onDoubleTapListener;


    private android.graphics.Bitmap imageBitmap;

    public void setImageBitmap(android.graphics.Bitmap arg0) {
        this.imageBitmap = arg0;
    }


    private float scale;

    public float getScale() {
        return scale;
    }

    public void setScale(float arg0) {
        this.scale = arg0;
    }




    private int backgroundResource;

    public void setBackgroundResource(int arg0) {
        this.backgroundResource = arg0;
    }

    private int visibility;

    public void setVisibility(int arg0) {
        this.visibility = arg0;
    }

    private int backgroundColor;

    public void setBackgroundColor(int arg0) {
        this.backgroundColor = arg0;
    }

    public void setOnDoubleTapListener(Object arg0) {
        this.onDoubleTapListener = arg0;
    }

    public void post(Object arg0) {
    }
}
