/*
 * Renders the load-more footer of a SmartRefresh layout: an arrow image, a status text and a
 * frame-animated progress image, all inflated from refresh_footer. The layout drives it in this
 * order: onStateChanged swaps the text and turns or hides the arrow, onStartAnimator starts the
 * spinner, and onFinish restores the idle look. The views are looked up once in initView and
 * shared by every callback; each constructor calls initView first.
 */
package com.iflytek.elpmobile.pocket.ui.widget.pagelist.dropfresh;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.pocket.R;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

public class PocketRefreshFooter extends RelativeLayout implements RefreshFooter {

    /**
     * Texts for the pull, release and loading states. They are public and non-final, so a change
     * reaches every footer the next time it switches state.
     */
    public static String REFRESH_FOOTER_PULL_UP = "上拉加载更多~";
    public static String REFRESH_FOOTER_RELEASE = "松开可加载";
    public static String REFRESH_FOOTER_LOADING = "正在加载...";

    private View mFooterView;
    private ImageView mFooterImageView;
    private ImageView mFooterProgressBar;
    private TextView mFooterTextView;
    /**
     * This is the background of mFooterProgressBar. The layout must give that view an
     * AnimationDrawable background, or the cast in initView throws ClassCastException.
     */
    private AnimationDrawable mFooterLoadingCircle;

    public PocketRefreshFooter(Context context) {
        super(context);
        initView(context, null, 0);
    }

    public PocketRefreshFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs, 0);
    }

    public PocketRefreshFooter(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs, defStyleAttr);
    }

    private void initView(Context context, AttributeSet attrs, int defStyleAttr) {
        // With this as root, the layout is attached as a child and the returned view is this
        // footer itself, so the lookups below search its new children.
        mFooterView = View.inflate(context, R.layout.refresh_footer, this);
        mFooterImageView = (ImageView) mFooterView.findViewById(R.id.pull_to_load_image);
        mFooterTextView = (TextView) mFooterView.findViewById(R.id.pull_to_load_text);
        mFooterProgressBar = (ImageView) mFooterView.findViewById(R.id.pull_to_load_progress);
        mFooterLoadingCircle = (AnimationDrawable) mFooterProgressBar.getBackground();
    }

    @NonNull
    @Override
    public View getView() {
        return this;
    }

    @Override
    public SpinnerStyle getSpinnerStyle() {
        return SpinnerStyle.Translate;
    }

    @Override
    public void onInitialized(RefreshKernel kernel, int height, int extendHeight) {
    }

    @Override
    public void onPullingUp(float percent, int offset, int height, int extendHeight) {
    }


    @Override
    public void onPullReleasing(float percent, int offset, int height, int extendHeight) {
    }

    @Override
    public void onStartAnimator(RefreshLayout refreshLayout, int height, int extendHeight) {
        // The start is posted to the view's message queue, so it runs on the UI thread after
        // pending work instead of inside the callback.
        mFooterView.post(new Runnable() {
            @Override
            public void run() {
                mFooterLoadingCircle.start();
            }
        });
    }

    @Override
    public int onFinish(RefreshLayout refreshLayout, boolean success) {
        // Resets the footer whether or not the load succeeded: the arrow is shown, the pull text
        // is set, and the progress image is hidden with its animation stopped.
        mFooterImageView.setVisibility(VISIBLE);
        mFooterTextView.setText(REFRESH_FOOTER_PULL_UP);
        mFooterProgressBar.setVisibility(GONE);
        mFooterLoadingCircle.stop();
        return 0;

    }

    @Override
    public void onHorizontalDrag(float percentX, int offsetX, int offsetMax) {
    }

    @Override
    public boolean isSupportHorizontalDrag() {
        return false;
    }

    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
        // Example: dragging past the threshold gives ReleaseToLoad and flips the arrow to 180
        // degrees; easing back gives PullToUpLoad and turns it back to 0.
        switch (newState) {
            // None has no break and falls into PullToUpLoad, so it both reshows the arrow and
            // resets the text and rotation. The progress image is hidden only in onFinish.
            case None:
                mFooterImageView.setVisibility(VISIBLE);
            case PullToUpLoad:
                mFooterTextView.setText(REFRESH_FOOTER_PULL_UP);
                mFooterImageView.animate().rotation(0);
                break;
            case ReleaseToLoad:
                mFooterTextView.setText(REFRESH_FOOTER_RELEASE);
                mFooterImageView.animate().rotation(180);
                break;
            case Loading:
                // Loading only swaps the visible images; the spinner animation itself starts in
                // onStartAnimator.
                mFooterImageView.setVisibility(GONE);
                mFooterProgressBar.setVisibility(VISIBLE);
                mFooterTextView.setText(REFRESH_FOOTER_LOADING);
                break;
            default:
                break;
        }
    }

    @Override
    public void setPrimaryColors(int... colors) {
    }

    @Override
    public boolean setLoadmoreFinished(boolean finished) {
        return false;
    }

}
