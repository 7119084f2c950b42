/*
 * A ProgressDialog with its own layout that shows either a titled frame animation or a spinning
 * icon. Title text and the cancel flags are kept in fields, because setters can run before
 * onCreate creates the views; onCreate and show() then apply the stored values. dismiss() stops
 * the rotation started by show(). Builder only forwards setters to one instance that build()
 * returns.
 */
package com.iflytek.icola.lib_base.views;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.app_student.R;
import com.iflytek.newclass.hwCommon.icola.lib_utils.BuildTypeUtil;
import com.iflytek.newclass.hwCommon.icola.lib_utils.img_loader.ImgLoader;

public class LoadingDialog extends ProgressDialog
{

    private TextView mTvTitle;
    private ImageView mIvAnimation;
    private CharSequence title;
    private boolean isCanceledOnTouchOutside = false;
    private boolean isCancelable = false;
    private ObjectAnimator mRotateAnimator;

    public LoadingDialog(@NonNull Context context)
    {
        super(context, R.style.LoadingDialog);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // BuildTypeUtil.isCore() decides which of the two layouts is inflated.
        if (BuildTypeUtil.isCore()) {
            setContentView(R.layout.layout_loading_teacher_c_dialog);
        } else {
            setContentView(R.layout.layout_loading_dialog);
        }
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        // Re-applies flags stored by the overridden setters, which may have been called before the
        // dialog was created.
        setCanceledOnTouchOutside(isCanceledOnTouchOutside);
        setCancelable(isCancelable);
        mTvTitle.setText(title);
        mIvAnimation = (ImageView) findViewById(R.id.iv_animation);
    }

    @Override
    public void setMessage(CharSequence message)
    {
        // The message is stored as the title, so show() uses it to choose the titled frame
        // animation.
        title = message;
        if (mTvTitle != null)
        {
            mTvTitle.setText(message);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus)
    {
        super.onWindowFocusChanged(hasFocus);
    }

    /**
     * Only acts when isCore() is true. It uses mTvTitle and mIvAnimation, so it needs onCreate to
     * have run, which happens on the first show().
     */
    public void startAnim(){
        if(BuildTypeUtil.isCore()){
            mTvTitle.setText("正在加载中...");
            ImgLoader.INSTANCE.loadGifImage(R.drawable.ic_teacher_c_load_gif,
                    R.drawable.ic_teacher_c_load_gif_def,
                    R.drawable.ic_teacher_c_load_gif_def,
                    mIvAnimation);
        }
    }

    /**
     * Each Builder owns one dialog created in its constructor, and build() returns that same
     * instance every time.
     */
    public static class Builder
    {

        private LoadingDialog mLoadingDialog;


        public Builder(Context context)
        {
            mLoadingDialog = new LoadingDialog(context);
        }

        public LoadingDialog.Builder setCanceledOnTouchOutside(boolean cancel)
        {
            mLoadingDialog.setCanceledOnTouchOutside(cancel);
            return this;
        }

        public LoadingDialog.Builder setCancelable(boolean flag)
        {
            mLoadingDialog.setCancelable(flag);
            return this;
        }

        public LoadingDialog.Builder setTitle(CharSequence title_int)
        {
            mLoadingDialog.setTitle(title_int);
            return this;
        }

        public LoadingDialog build()
        {
            return mLoadingDialog;
        }

    }

    /**
     * Sets whether this dialog is canceled when touched outside the window's
     * bounds. The value is kept so it can be re-applied in onCreate.
     *
     * @param canceledOnTouchOutside Whether the dialog should be canceled when touched outside the
     *                               window.
     */
    @Override
    public void setCanceledOnTouchOutside(boolean canceledOnTouchOutside)
    {
        super.setCanceledOnTouchOutside(canceledOnTouchOutside);
        isCanceledOnTouchOutside = canceledOnTouchOutside;
    }

    /**
     * Sets whether this dialog is cancelable. The value is kept so it can be
     * re-applied in onCreate.
     */
    @Override
    public void setCancelable(boolean flag)
    {
        super.setCancelable(flag);
        isCancelable = flag;
    }

    /**
     * Only stores the title while the dialog is hidden; the next show() puts it on screen.
     */
    @Override
    public void setTitle(CharSequence title)
    {
        this.title = title;
        if (isShowing())
        {
            mTvTitle.setText(title);
        }
    }

    @Override
    public void show()
    {
        // The first super.show() runs onCreate, which sets mTvTitle and mIvAnimation before the
        // code below uses them.
        super.show();
        if (!TextUtils.isEmpty(title))
        {
            mTvTitle.setText(title);
            mTvTitle.setVisibility(View.VISIBLE);
            mIvAnimation.setImageResource(R.drawable.frame_loading);
            AnimationDrawable drawable = (AnimationDrawable) mIvAnimation.getDrawable();
            drawable.start();
        }
        else
        {
            mTvTitle.setVisibility(View.GONE);
            // Cancels the animator from an earlier show() so repeated calls do not stack rotations
            // on the icon.
            if (mRotateAnimator != null)
            {
                mRotateAnimator.cancel();
            }
            mIvAnimation.setImageResource(R.drawable.ic_loading);
            // One full turn per 1000 ms at constant speed, repeating until dismiss() cancels it.
            ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(mIvAnimation, "rotation", 0, 360);
            objectAnimator.setDuration(1000);
            objectAnimator.setInterpolator(new LinearInterpolator());
            objectAnimator.setRepeatCount(ValueAnimator.INFINITE);
            objectAnimator.start();
            mRotateAnimator = objectAnimator;

        }

    }

    @Override
    public void dismiss()
    {
        // Stops and drops the rotation before dismissing, so it does not keep running on a hidden
        // view.
        if (mRotateAnimator != null)
        {
            mRotateAnimator.cancel();
            mRotateAnimator = null;
        }
        super.dismiss();
    }


}
