package com.iflytek.elpmobile.framework.ui.widget.roundimageview;

// Written from its callers.
public class RoundedImageView {

    private Object onClickListener;


    private Object width;

    public Object getWidth() {
        return width;
    }

    private Object height;

    public Object getHeight() {
        return height;
    }

    public Object getLocationInWindow(int[] arg0) {
        return null;
    }


    private int visibility;

    public void setVisibility(int arg0) {
        this.visibility = arg0;
    }





    private boolean clickable;

    public void setClickable(boolean arg0) {
        this.clickable = arg0;
    }

    private int imageResource;

    public void setImageResource(int arg0) {
        this.imageResource = arg0;
    }

    private android.graphics.Bitmap imageBitmap;

    public void setImageBitmap(android.graphics.Bitmap arg0) {
        this.imageBitmap = arg0;
    }

    public void setOnClickListener(Object arg0) {
        this.onClickListener = arg0;
    }
}
