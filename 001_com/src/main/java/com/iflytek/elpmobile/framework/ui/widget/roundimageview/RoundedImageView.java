package com.iflytek.elpmobile.framework.ui.widget.roundimageview;

// Written from its callers.
public class RoundedImageView {

    private com.iflytek.elpmobile.smartlearning.ui.community.adapters.itemadapter.widget.content.SinglePicItemView<T> onClickListener;

    public void setOnClickListener(com.iflytek.elpmobile.smartlearning.ui.community.adapters.itemadapter.widget.content.SinglePicItemView<T> arg0) {
        this.onClickListener = arg0;
    }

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

    public void setOnClickListener(com.iflytek.elpmobile.smartlearning.ui.community.adapters.itemadapter.widget.content.TopPicItemView<T> arg0) {
        this.onClickListener = arg0;
    }

    private int visibility;

    public void setVisibility(int arg0) {
        this.visibility = arg0;
    }

    public void setOnClickListener(com.iflytek.elpmobile.smartlearning.ui.community.adapters.itemadapter.widget.content.ThreePicItemView<T> arg0) {
        this.onClickListener = arg0;
    }

    public void setOnClickListener(com.iflytek.elpmobile.smartlearning.ui.community.adapters.itemadapter.widget.content.BottomPicItemView<T> arg0) {
        this.onClickListener = arg0;
    }

    public void setOnClickListener(com.iflytek.elpmobile.smartlearning.ui.community.adapters.itemadapter.widget.content.RightPicItemView<T> arg0) {
        this.onClickListener = arg0;
    }

    public void setOnClickListener(com.iflytek.elpmobile.smartlearning.ui.register.RegisterActivity arg0) {
        this.onClickListener = arg0;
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
}
