/*
 * Overlays an image being uploaded with a loading indicator and a close button. The constructor
 * stacks three children in one frame: a CornersImageView centred with 40 dp margins, the inflated
 * big_loading layout centred and hidden, and a 64 dp close button at the top-left. Callers set the
 * picture with setImage and attach their own click handler through getCloseButton. showLoading and
 * hideLoading toggle the indicator and its frame animation.
 */
package com.iflytek.elpmobile.correcting.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.elpmobile.correcting.R;
import com.iflytek.elpmobile.framework.utils.OSUtils;
import com.iflytek.elpmobile.framework.utils.ViewBitmapUtils;

public class UploadAnimationView extends FrameLayout {

    private CornersImageView mImageView;
    private View mLoadingView = null;
    private ImageView mCloseButton;
    private AnimationDrawable mCircleAnimation = null;
    private boolean mLoading = false;

    public UploadAnimationView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        mImageView = new CornersImageView(context);
        FrameLayout.LayoutParams imageLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        int margin = OSUtils.dpToPx(40.0F);
        imageLayoutParams.setMargins(margin, margin, margin, margin);
        imageLayoutParams.gravity = Gravity.CENTER;
        mImageView.setLayoutParams(imageLayoutParams);
        // With FIT_CENTER and adjustViewBounds, the view's height follows the bitmap's aspect
        // ratio, so the edges where CornersImageView draws its marks follow the picture.
        mImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        mImageView.setAdjustViewBounds(true);
        this.addView(mImageView);

        FrameLayout.LayoutParams loadingLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        loadingLayoutParams.gravity = Gravity.CENTER;

        mLoadingView = LayoutInflater.from(context).inflate(R.layout.big_loading, null);
        TextView tvinfo = (TextView) mLoadingView.findViewById(R.id.loading_text);
        // The big_circle view's background must be an AnimationDrawable, or this cast fails.
        mCircleAnimation = (AnimationDrawable) (mLoadingView.findViewById(R.id.big_circle)).getBackground();
        tvinfo.setText(R.string.str_pocket_picture_uploading);
        mLoadingView.setVisibility(View.GONE);
        this.addView(mLoadingView);

        // 删除按钮
        mCloseButton = new ImageView(context);
        int size = OSUtils.dpToPx(64.0F);
        // Because it is added last, the close button is drawn above the image and the loading
        // view.
        LayoutParams delitemLayoutParams = new LayoutParams(size, size);
        ViewBitmapUtils.setImageResource(context, mCloseButton, R.drawable.p_c_close);
        int m = OSUtils.dpToPx(10.0F);
        delitemLayoutParams.setMargins(m, m, 0, 0);

        mCloseButton.setLayoutParams(delitemLayoutParams);
        this.addView(mCloseButton);
    }

    public UploadAnimationView(@NonNull Context context) {
        this(context, null);
    }

    public ImageView getCloseButton() { return mCloseButton; }

    public void setImage(Bitmap bitmap) {
        mImageView.setImageBitmap(bitmap);
    }

    public void showLoading() {
        mLoadingView.setVisibility(View.VISIBLE);
        // The view is shown immediately, but the animation starts, and mLoading becomes true, only
        // when the posted task runs. Until then, isLoading stays false.
        mLoadingView.post(new Runnable() {
            @Override
            public void run() {
                mLoading = true;
                mCircleAnimation.start();
            }
        });
    }

    public void hideLoading() {
        // The view hides at once, but stopping the animation and clearing mLoading wait for the
        // posted task, so isLoading can still report true briefly.
        mLoadingView.post(new Runnable() {
            @Override
            public void run() {
                mLoading = false;
                mCircleAnimation.stop();
            }
        });
        mLoadingView.setVisibility(View.GONE);
    }

    public boolean isLoading() { return mLoading; }
}
