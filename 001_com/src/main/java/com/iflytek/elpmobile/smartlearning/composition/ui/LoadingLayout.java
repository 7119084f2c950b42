/*
 * The header or footer shown while a list is pulled, holding an arrow image and a status text. The
 * mode given at construction picks the arrow and the idle text: PULL_FROM_START gets the down
 * arrow and the previous-page text, and any other mode gets the up arrow and the next-page text.
 * Its methods follow the pull states. onPull turns the arrow through an image matrix. onRefreshing
 * clears that turn and swaps the arrow for a looping loading animation. onReset stops the
 * animation and restores the arrow and text.
 */
package com.iflytek.elpmobile.smartlearning.composition.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.framework.utils.logger.Logger;
import com.iflytek.elpmobile.smartlearning.R;

/**
 * 加载提示view
 */
public class LoadingLayout extends RelativeLayout {

    private static final String TAG = "LoadingLayout";

    private PullToRefreshBase.Mode mode;

    private ImageView arrowImage;
    private TextView textView;

    private Matrix matrix;
    private AnimationDrawable animation;

    public LoadingLayout(Context context, PullToRefreshBase.Mode mode) {
        super(context);

        this.mode = mode;
        initView();
    }

    private void initView() {
        View root = LayoutInflater.from(getContext()).inflate(R.layout.loading_layout, this);

        arrowImage = (ImageView)root.findViewById(R.id.pull_to_load_image);
        textView = (TextView)root.findViewById(R.id.pull_to_load_text);
        arrowImage.setImageResource(mode == PullToRefreshBase.Mode.PULL_FROM_START ? R.drawable.icon_refresh_down : R.drawable.icon_refresh_up);
        matrix = new Matrix();
        // A single AnimationDrawable kept for the life of this view; onRefreshing starts it and
        // onReset stops it.
        animation = (AnimationDrawable)getContext().getResources().getDrawable(R.drawable.loading_small);

        root.setPadding(0,getContext().getResources().getDimensionPixelSize(R.dimen.px20),0,getContext().getResources().getDimensionPixelSize(R.dimen.px20));
        root.setBackgroundColor(Color.WHITE);
    }

    /**
     * Returns the px80 dimension in pixels, whatever size the view is measured at.
     */
    public int getPullHeight() {
        return getContext().getResources().getDimensionPixelSize(R.dimen.px80);
    }

    /**
     * The status text is set only here and by the later states, so the layout's own text shows
     * until the first reset.
     */
    public void onReset() {
        Logger.debug(TAG, "pullToRefresh run visibility = " + getVisibility());
        animation.stop();
        arrowImage.setImageResource(mode == PullToRefreshBase.Mode.PULL_FROM_START ? R.drawable.icon_refresh_down : R.drawable.icon_refresh_up);
        textView.setText(mode == PullToRefreshBase.Mode.PULL_FROM_START ? "下拉加载上一页" : "上拉加载下一页");
    }

    public void onPullEnd() {

    }

    public void onReleaseToRefresh() {
        Logger.debug(TAG,"releaseToRefresh run");
        textView.setText("松开可加载");
    }

    public void onRefreshing() {
        Logger.debug(TAG,"refreshing run");
        // The matrix is reset first so the animation is drawn unrotated, whatever angle the last
        // onPull left.
        matrix.reset();
        arrowImage.setImageMatrix(matrix);
        arrowImage.setImageDrawable(animation);
        animation.start();
        textView.setText("正在加载");
        invalidate();
    }

    public void onPull(float scale) {
        Logger.debug(TAG,"onPull scale = " + scale);
        float angle = calculateRotation(scale);
        // Rotates about the image's centre. Width and height are zero before layout, so the pivot
        // is correct only once the image has been measured.
        matrix.setRotate(angle, arrowImage.getWidth()/2, arrowImage.getHeight()/2);
        arrowImage.setImageMatrix(matrix);
        arrowImage.requestLayout();
    }

    /**
     * Maps pull scale to degrees: no turn up to 0.5, then a linear rise to 180 at 1.0, held there
     * after. For example, 0.75 gives 0.25 / 0.5 = 0.5, so 90 degrees, and 1.4 gives 180.
     */
    private float calculateRotation(float scale) {
        if (scale <= 0.5f) {
            return 0;
        } else {
            return Math.min((scale - 0.5f) / 0.5f, 1f) * 180;
        }
    }

    public void onScrollStart(int direction) {

    }

    public void onScrollEnd(int direction) {

    }
}
