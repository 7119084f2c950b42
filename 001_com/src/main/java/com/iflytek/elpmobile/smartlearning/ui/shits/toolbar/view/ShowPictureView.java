/*
 * Shows one picked bitmap with a cancel button and passes taps on either one to a
 * PictureActionListener. The bitmap is also held in a field, so hasImage follows setImage and
 * clearImage calls. A cancel tap clears that field before the listener is told. With no listener
 * set, taps on the image do nothing, and cancel only clears the field.
 */
package com.iflytek.elpmobile.smartlearning.ui.shits.toolbar.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.iflytek.elpmobile.smartlearning.R;

public class ShowPictureView extends FrameLayout implements View.OnClickListener {

    private PictureActionListener listener = null;

    private ImageView imageView = null;

    private Bitmap image = null;

    public ShowPictureView(Context context) {
        this(context, null);
    }

    public ShowPictureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        LayoutInflater layoutInflater = LayoutInflater.from(getContext());
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Inflated with a null parent and then added with explicit WRAP_CONTENT params, because a
        // null-parent inflate drops the layout root's own params.
        View main = layoutInflater.inflate(R.layout.show_picture_layout, null);
        addView(main, layoutParams);
        imageView = (ImageView) findViewById(R.id.tool_show_img);
        imageView.setOnClickListener(this);
        findViewById(R.id.tool_cancal_pic_btn).setOnClickListener(this);
    }

    public void setListener(PictureActionListener listener) {
        this.listener = listener;
    }

    public void setImage(Bitmap image) {
        this.image = image;
        imageView.setImageBitmap(image);
    }

    public void clearImage() {
        // Only the stored reference is dropped, so hasImage then returns false.
        image = null;
    }

    public boolean hasImage() {
        return image != null;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tool_cancal_pic_btn:
                // Cleared before the callback, so the listener already sees hasImage() return
                // false.
                clearImage();
                if (listener != null) {
                    listener.onCancel();
                }
                break;
            case R.id.tool_show_img:
                if (listener != null) {
                    listener.onImageClick();
                }
                break;
        }
    }

    public interface PictureActionListener {

        void onCancel();

        void onImageClick();
    }
}
