/*
 * Loading indicator: a frame-animated circle with an optional caption, centred in this layout.
 * show makes it visible and starts the animation; hide stops the animation and sets the view to
 * GONE.
 */
package com.iflytek.elpmobile.paper.ui.learningcenter.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.R;

/**
 * 自定义加载布局
 *
 */
public class CustomLoadingView extends RelativeLayout{
    private AnimationDrawable animation;
    private TextView loadingText;

    public CustomLoadingView(Context context) {
        this(context , null);
    }

    public CustomLoadingView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs , 0);
    }

    public CustomLoadingView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated without attaching, then added with wrap-content params and CENTER_IN_PARENT, so
        // the content stays centred however large this view is.
        View rootView = inflater.inflate(R.layout.layout_view_custom_loading , this , false);
        ImageView bigCircleView = (ImageView) rootView.findViewById(com.iflytek.elpmobile.framework.R.id.big_circle);
        // The circle's background must be an AnimationDrawable or this cast fails. The animation
        // is not started here, only by show.
        animation = (AnimationDrawable) bigCircleView.getBackground();
        loadingText = (TextView) rootView.findViewById(R.id.loading_text);
        RelativeLayout.LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT , ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(CENTER_IN_PARENT);
        addView(rootView , layoutParams);
    }

    public void setLoadingText(String loadingText) {
        this.loadingText.setText(loadingText);
    }

    public void setTextVisible(boolean visibleState){
        loadingText.setVisibility(visibleState ? VISIBLE : GONE);
    }
    public void show() {
        this.setVisibility(VISIBLE);
        animation.start();
    }

    public void hide() {
        // Stopped only while running, so hide works even when show was never called.
        if(animation.isRunning()){
            animation.stop();
        }
        this.setVisibility(GONE);
    }
}
