/*
 * Provides a pull-to-refresh header for the SmartRefreshLayout library, built from an inflated
 * layout with one image. As the user pulls, the image scales up to full size and shows a still
 * frame. When refreshing starts it plays a frame animation, and when the refresh finishes it plays
 * a completion animation and tells the layout how long to wait. The header is the view itself, and
 * horizontal drag, color theming and the remaining callbacks are left empty.
 */
package com.iflytek.icola.lib_base.views;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.iflytek.app_student.R;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

/**
 * 自定义刷新头
 *
 */
public class CustomRefreshHeader extends LinearLayout implements RefreshHeader{
    private AnimationDrawable refreshingAnim;
    private ImageView mImage;

    public CustomRefreshHeader(Context context) {
        this(context, null);
    }

    public CustomRefreshHeader(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomRefreshHeader(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflating with this as the root attaches the layout's children directly to the header,
        // so getView can return the header itself.
        View view = View.inflate(context, R.layout.custom_refresh_header, this);
        mImage = (ImageView) view.findViewById(R.id.iv_refresh_header);
    }

    @NonNull
    @Override
    public View getView() {
        //真实的视图就是自己，不需要额外添加
        return this;
    }


    @Override
    public SpinnerStyle getSpinnerStyle() {
        //指定为平移，不能null
        return SpinnerStyle.Translate;
    }

    @Override
    public void onStartAnimator(RefreshLayout refreshLayout, int height, int extendHeight) {

    }
    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
        switch (newState) {
            // Only pulling and refreshing change the image; every other state keeps the current
            // frame and any running animation.
            case PullDownToRefresh:
                //下拉
                mImage.setImageResource(R.drawable.refresh_001);
                break;
            case Refreshing:
                //刷新中
                mImage.setImageResource(R.drawable.refresh_start_animation);
                // The cast requires the drawable resource to be an animation list; any other
                // drawable type throws ClassCastException here.
                refreshingAnim = (AnimationDrawable) mImage.getDrawable();
                refreshingAnim.start();
                break;
            default:
                break;
        }
    }

    @Override
    public void onPullingDown(float percent, int offset, int headerHeight, int extendHeight) {
        //下拉移动过程中按percent缩放图标，最大为1
        if (percent > 1) {
            mImage.setScaleX(1);
            mImage.setScaleY(1);
        } else {
            mImage.setScaleX(percent);
            mImage.setScaleY(percent);
        }
    }

    @Override
    public void onReleasing(float percent, int offset, int headerHeight, int extendHeight) {

    }

    @Override
    public int onFinish(RefreshLayout refreshLayout, boolean success) {
        mImage.setImageResource(R.drawable.refresh_complete_animation);
        AnimationDrawable animation = (AnimationDrawable) mImage.getDrawable();
        animation.start();
        return 200;
    }

    @Override
    public void setPrimaryColors(int... colors) {
    }

    @Override
    public void onInitialized(RefreshKernel kernel, int height, int extendHeight) {

    }

    @Override
    public void onHorizontalDrag(float percentX, int offsetX, int offsetMax) {

    }

    @Override
    public boolean isSupportHorizontalDrag() {
        //是否支持水平滑动
        return false;
    }
}
