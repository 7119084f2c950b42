/*
 * A ProgressDialog subclass with its own layout and loading animation. The title and the cancel
 * flags may be set before the dialog is created, so they are cached in fields and applied in
 * onCreate, which super.show triggers. show then either plays a frame animation beside the title
 * or, when there is no title, hides the text and spins an icon until onStop cancels it. In core
 * builds a different layout is used, and each window focus change puts in a fixed text and a GIF.
 * Builder only forwards calls to one dialog instance and returns it.
 */
package com.iflytek.newclass.hwCommon.icola.lib_base.views;

import android.animation.ObjectAnimator;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.newclass.hwCommon.R;
import com.iflytek.newclass.hwCommon.icola.lib_utils.BuildTypeUtil;
import com.iflytek.newclass.hwCommon.icola.lib_utils.img_loader.ImgLoader;

public class LoadingDialog extends ProgressDialog {

    private TextView mTvTitle;
    private ImageView mIvAnimation;
    private ObjectAnimator mRotateAnimator;

    /**
     * Holds these values until the views exist; setters store them here first, and onCreate
     * applies them.
     */
    private CharSequence title;
    private boolean isCanceledOnTouchOutside = false;
    private boolean isCancelable = false;

    public LoadingDialog(@NonNull Context context) {
        super(context, R.style.LoadingDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The core build type gets its own layout, and both layouts must provide tv_title and
        // iv_animation, which are looked up below.
        if(BuildTypeUtil.isCore()){
            setContentView(R.layout.hw_plugin_layout_loading_teacher_c_dialog);
        }else{
            setContentView(R.layout.hw_plugin_layout_loading_dialog);
        }

        mTvTitle = (TextView) findViewById(R.id.tv_title);

        // Reapplies the flags that setters stored before the dialog was created.
        setCanceledOnTouchOutside(isCanceledOnTouchOutside);
        setCancelable(isCancelable);

        mTvTitle.setText(title);

        mIvAnimation = (ImageView) findViewById(R.id.iv_animation);

    }

    @Override
    public void setMessage(CharSequence message) {
        // The message is stored as the title, so setMessage and setTitle share one field.
        this.title = message;
        if (mTvTitle != null) {
            mTvTitle.setText(message);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean isFocus) {
        super.onWindowFocusChanged(isFocus);
        // Runs on both gaining and losing focus, so in core builds the text and GIF are set again
        // each time.
        startAnim();
    }

    public void startAnim() {
        if(BuildTypeUtil.isCore()){
            mTvTitle.setText("正在加载中...");
            ImgLoader.INSTANCE.loadGifImage(R.drawable.ic_teacher_c_load_gif,
                    R.drawable.ic_teacher_c_load_gif_def, R.drawable.ic_teacher_c_load_gif_def, mIvAnimation);
        }
    }

    @Override
    public void setCanceledOnTouchOutside(boolean cancel) {
        super.setCanceledOnTouchOutside(cancel);
        this.isCanceledOnTouchOutside = cancel;
    }

    @Override
    public void setCancelable(boolean flag) {
        super.setCancelable(flag);
        this.isCancelable = flag;
    }

    @Override
    public void setTitle(CharSequence title) {
        this.title = title;
        // Before the dialog shows, the text view may not exist yet, so the title is only stored,
        // and onCreate or show applies it.
        if (isShowing()) {
            mTvTitle.setText(title);
        }
    }

    @Override
    public void show() {
        // super.show creates the dialog on first use, which binds mTvTitle and mIvAnimation before
        // they are used below.
        super.show();
        if (!TextUtils.isEmpty(title)) {
            mTvTitle.setText(title);
            mIvAnimation.setImageResource(R.drawable.hw_plugin_frame_loading);
            // This cast holds only if the frame resource is an animation list.
            AnimationDrawable anim = (AnimationDrawable) mIvAnimation.getDrawable();
            anim.start();
        } else {
            mTvTitle.setVisibility(View.GONE);
            mIvAnimation.setImageResource(R.drawable.hw_plugin_ic_loading);
            //指定动画是顺时针旋转还是逆时针旋转，keyframe
            ObjectAnimator mAnimation1 = ObjectAnimator.ofFloat(mIvAnimation,
                    "rotation", 0f, 360f);

            //动画持续时间
            mAnimation1.setDuration(1000);
            //插入器，这里是线性插入器
            mAnimation1.setInterpolator(new LinearInterpolator());
            //重复次数，这里是无限循环
            mAnimation1.setRepeatCount(Animation.INFINITE);
            //开始动画
            mAnimation1.start();
            // Kept so onStop can cancel the endless rotation of 360 degrees per 1000 ms; the
            // frame-animation branch keeps no handle.
            mRotateAnimator = mAnimation1;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Cancelling and clearing the animator stops the infinite rotation from running after the
        // dialog closes.
        if (mRotateAnimator != null) {
            mRotateAnimator.cancel();
            mRotateAnimator = null;
        }
    }

    /**
     * Each builder wraps one dialog, and build returns that same instance every time it is called.
     */
    public static class Builder {

        private LoadingDialog mLoadingDialog;

        public Builder(Context context) {
            mLoadingDialog = new LoadingDialog(context);
        }

        public Builder setCanceledOnTouchOutside(boolean cancelAble) {
            mLoadingDialog.setCanceledOnTouchOutside(cancelAble);
            return this;
        }

        public Builder setCancelable(boolean cancelAble) {
            mLoadingDialog.setCancelable(cancelAble);
            return this;
        }

        public Builder setTitle(CharSequence title) {
            mLoadingDialog.setTitle(title);
            return this;
        }

        public LoadingDialog build() {
            return mLoadingDialog;
        }

    }
}
