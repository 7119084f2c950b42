/*
 * Holds one content child in a frame together with three full-size state views for loading, error
 * and empty, and switches between them by toggling visibility. The constructors build the state
 * views from styled attributes and hide them, so content is visible first. Every addView path
 * detaches the child from any old parent and records the first child that is not a state view as
 * the content view; this is how children declared in XML become content. The show methods call
 * onPrepareState, optionally change a text or image, then call switchView. switchView may run the
 * in and out animations and tracks the target in currentView.
 */
package com.iflytek.elpmobile.smartlearning.ui.community.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.smartlearning.R;

public class StateLayout extends FrameLayout {

    private View contentView; //内容视图
    private View loadingView; //加载视图
    private View errorView; //错误视图(默认为网络错误)
    private View emptyView; //空视图(默认为无数据)
    private TextView loadingText;
    private TextView errorText;
    private TextView emptyText;
    private boolean animationEnabled = true; //是否开启动画
    private Animation inAnimation; //进入动画
    private Animation outAnimation; //退出动画
    /**
     * Resource id of a custom loading layout, or -1 when none is set. With a custom layout,
     * loadingImage, loadingText and loadingContentView stay null.
     */
    private int customLayoutId;
    private AnimationDrawable loadingAnimation;
    /**
     * The view switchView last targeted; null until a content child is recorded.
     */
    private View currentView;

    private Button errorButton;
    // 加载图标
    private ImageView loadingImage;
    // 错误图标
    private ImageView errorImage;
    // 空数据图标
    private ImageView emptyImage;

    private View loadingContentView;
    private View errorContentView;
    private View emptyContentView;

    public StateLayout(Context context) {
        this(context, null);
    }

    public StateLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context, attrs);
    }

    public StateLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context, attrs);
    }

    //生成默认的视图
    private void initViews(Context context, AttributeSet attrs) {
        inflateViews(context, attrs);
        //先隐藏其他所有视图
        emptyView.setVisibility(GONE);
        errorView.setVisibility(GONE);
        loadingView.setVisibility(GONE);
    }

    /**
     * Reads the styled attributes, then builds the loading, error and empty views in that order,
     * each added at full size. Each field is assigned before its addView call, so
     * recordContentView recognises it as a state view and does not take it as content.
     */
    private void inflateViews(Context context, AttributeSet attrs) {
        LayoutInflater inflater = LayoutInflater.from(context);

        TypedArray a = context.getTheme().obtainStyledAttributes(attrs,
                R.styleable.StateLayout, 0, 0);
        Drawable errorImg = null;
        Drawable emptyImg = null;
        boolean isLoadingDialogShown = true;
        try {
            // 样式属性按索引读取：1 错误图片，0 空数据图片，3 自定义加载布局，2 是否显示加载内容
            errorImg = a.getDrawable(1);
            emptyImg = a.getDrawable(0);
            customLayoutId = a.getResourceId(3,
                    -1);
            isLoadingDialogShown = a.getBoolean(2, true);
        } finally {
            // Recycling in finally returns the TypedArray even if a read throws.
            a.recycle();
        }

        if (customLayoutId != -1) {
            // A custom loading layout is used as is, with none of its parts looked up. showLoading
            // and setLoadingImageMargins check for the null fields this leaves.
            loadingView = inflater.inflate(customLayoutId, this, false);
        } else {
            loadingView = inflater.inflate(R.layout.exception_situation_prompt_view, this, false);
            // The state views start visible here and are hidden by initViews once all three exist.
            loadingView.setVisibility(VISIBLE);
            loadingContentView = ((LinearLayout) loadingView.findViewById(R.id.prompt_content_view));
            // When the attribute is false, only the prompt content is hidden; the loading view
            // itself still covers the frame.
            if (!isLoadingDialogShown) {
                loadingContentView.setVisibility(GONE);
            }

            loadingImage = (ImageView) loadingView.findViewById(R.id.prompt_image);
            loadingText = ((TextView) loadingView.findViewById(R.id.prompt_text));

            View bt = loadingView.findViewById(R.id.prompt_btn);
            // The shared prompt layout has a button that the loading state does not use.
            bt.setVisibility(GONE);

            loadingImage.setImageResource(R.drawable.loading_big);
            loadingText.setText(getResources().getString(R.string.exception_loading));
        }
        // Each state view covers the whole frame.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        addView(loadingView, params);

        errorView = inflater.inflate(R.layout.statelayout_error_view, this, false);
        errorView.setVisibility(VISIBLE);
        errorContentView = ((LinearLayout) errorView.findViewById(R.id.prompt_content_view));
        errorImage = (ImageView) errorView.findViewById(R.id.prompt_image);
        errorText = ((TextView) errorView.findViewById(R.id.prompt_text));
        errorButton = (Button) errorView.findViewById(R.id.prompt_btn);
        // An error drawable from the attributes replaces the default network error image.
        if (errorImg != null) {
            errorImage.setImageDrawable(errorImg);
        } else {
            errorImage.setImageResource(R.drawable.excepion_network_error);
        }
        addView(errorView, params);

        // Reuses the default loading view's prompt layout, with its button hidden and a fixed
        // text.
        emptyView = inflater.inflate(R.layout.exception_situation_prompt_view, this, false);
        emptyView.setVisibility(VISIBLE);
        emptyContentView = ((LinearLayout) emptyView.findViewById(R.id.prompt_content_view));
        emptyImage = (ImageView) emptyView.findViewById(R.id.prompt_image);
        emptyText = ((TextView) emptyView.findViewById(R.id.prompt_text));

        View button = emptyView.findViewById(R.id.prompt_btn);
        button.setVisibility(GONE);

        emptyText.setText("暂无数据");

        // An empty drawable from the attributes replaces the default empty image.
        if (emptyImg != null) {
            emptyImage.setImageDrawable(emptyImg);
        } else {
            emptyImage.setImageResource(R.drawable.excepion_empty_message);
        }
        addView(emptyView, params);
    }
    /**
     * 记录正常的内容视图
     *
     * @param view view
     */
    private void recordContentView(View view) {
        // Only the first child that is not a state view becomes content; later children are added
        // but never tracked by the show methods. currentView is set too, so the first switch hides
        // the content.
        if (contentView != null ||
                (view == errorView || view == loadingView || view == emptyView)) {
            return;
        }
        contentView = view;
        currentView = contentView;
    }

    public ImageView getErrorImage() {
        return errorImage;
    }

    public ImageView getEmptyImage() {
        return emptyImage;
    }

    //设置动画
    public void setAnimations(AnimationProvider animationProvider) {
        // A null provider leaves both animations unchanged.
        if (animationProvider != null) {
            this.inAnimation = animationProvider.getShowAnimation();
            this.outAnimation = animationProvider.getHideAnimation();
        }
    }

    public void setLoadingBackground(int drawableId) {
        // -1 means keep the current background.
        if (drawableId != -1) {
            loadingView.setBackground(getResources().getDrawable(drawableId));
        }
    }

    public boolean isAnimationEnabled() {
        return animationEnabled;
    }

    public void setAnimationEnabled(boolean animationEnabled) {
        this.animationEnabled = animationEnabled;
    }

    public Animation getInAnimation() {
        return inAnimation;
    }

    public void setInAnimation(Animation inAnimation) {
        this.inAnimation = inAnimation;
    }

    public Animation getOutAnimation() {
        return outAnimation;
    }

    public void setOutAnimation(Animation outAnimation) {
        this.outAnimation = outAnimation;
    }

    //切换视图

    /**
     * @param view 指定显示的视图
     */
    private void switchView(final View view) {
        // Only the content view is animated. Switching to or from a state view happens
        // immediately. A null target (no content child) only hides the previous view and clears
        // currentView.
        final View previous = currentView;
        // Repeating the current state returns here. A new text set by showEmpty or showError still
        // shows, but nothing is animated again.
        if (previous == view) {
            return;
        }
        currentView = view;
        if (animationEnabled) {
            if (previous != null) {
                // Example: going from the empty view to content plays outAnimation on the empty
                // view and inAnimation on content. Going from content to the empty view hides
                // content at once.
                if (outAnimation != null && !(view == loadingView || view == errorView || view == emptyView)) {
                    outAnimation.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            // If a later switch made previous current again before the animation
                            // ended, previous must stay visible.
                            if (previous != currentView) {
                                previous.setVisibility(GONE);
                            }
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });
                    // With fill-after off, the view returns to its untransformed state once the
                    // animation ends.
                    outAnimation.setFillAfter(false);
                    previous.startAnimation(outAnimation);
                } else {
                    previous.setVisibility(GONE);
                }
            }
            if (view != null) {
                if (view.getVisibility() != VISIBLE) {
                    view.setVisibility(VISIBLE);
                }
                currentView = view;
                if (inAnimation != null && !(view == loadingView || view == errorView || view == emptyView)) {
                    inAnimation.setFillAfter(false);
                    view.startAnimation(inAnimation);
                }
            }
        } else {
            // Without animations, the switch is a plain visibility swap.
            if (previous != null) {
                previous.setVisibility(GONE);
            }
            if (view != null) {
                currentView = view;
                view.setVisibility(VISIBLE);
            }
        }
    }

    public void setEmptyImageMargins(int left, int top, int right, int bottom) {
        // The cast needs the image's parent to be a LinearLayout. The margins are changed on the
        // existing params object in place.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) emptyImage.getLayoutParams();
        params.setMargins(left, top, right, bottom);
    }

    public void setErrorImageMargins(int left, int top, int right, int bottom) {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) errorImage.getLayoutParams();
        params.setMargins(left, top, right, bottom);
    }

    public void setLoadingImageMargins(int left, int top, int right, int bottom) {
        // With a custom loading layout, loadingImage is null and this call does nothing.
        if (loadingImage != null) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) loadingImage.getLayoutParams();
            params.setMargins(left, top, right, bottom);
        }
    }

    /**
     * Applies one set of margins to the empty, error and loading images in turn.
     */
    public void setImageMargins(int left, int top, int right, int bottom) {
        setEmptyImageMargins(left, top, right, bottom);
        setErrorImageMargins(left, top, right, bottom);
        setLoadingImageMargins(left, top, right, bottom);
    }

    /**
     * 显示内容视图
     */
    public void showContent() {
        switchView(contentView);
        // All three state views are hidden afterwards even when switchView returned early, or
        // started an out animation that would hide the previous view only later.
        emptyView.setVisibility(GONE);
        errorView.setVisibility(GONE);
        loadingView.setVisibility(GONE);
    }

    /**
     * 显示空视图
     */
    public void showEmpty() {
        // The cast selects the String overload, and null keeps the current empty text.
        showEmpty((String) null);
    }

    /**
     * 显示空视图
     *
     * @param message 显示提示语
     */
    public void showEmpty(String message) {
        onPrepareState();
        // A null or empty message keeps the previous text; showError, by contrast, keeps it only
        // for null.
        if (!TextUtils.isEmpty(message)) {
            emptyText.setText(message);
        }
        switchView(emptyView);
    }

    /**
     * 显示空视图
     *
     * @param resId 显示的图片资源Id
     */
    public void showEmpty(int resId) {
        showEmpty(resId, null);
    }

    /**
     * 显示空视图
     *
     * @param resId   显示的图片资源Id
     * @param message 显示提示语
     */
    public void showEmpty(int resId, String message) {
        // The new image stays in place for later showEmpty calls.
        emptyImage.setImageDrawable(getResources().getDrawable(resId));
        showEmpty(message);
    }

    /**
     * 设置空视图
     */
    public void setEmptyView(View emptyView) {
        if (emptyView.getParent() != null) {
            ((ViewGroup) emptyView.getParent()).removeView(emptyView);
        }
        // The field is set before addView, so recordContentView treats the new view as a state
        // view rather than content.
        this.emptyView = emptyView;
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        addView(this.emptyView, params);
        // Installing the view also switches to it.
        showEmpty();
    }

    /**
     * 显示错误视图
     */
    public void showError() {
        showError((String) null);
    }

    /**
     * 显示错误视图
     *
     * @param message 显示消息
     */
    public void showError(String message) {
        onPrepareState();
        // An empty string replaces the text and so clears it; only null keeps it.
        if (message != null) {
            errorText.setText(message);
        }
        switchView(errorView);
    }

    /**
     * 设置错误视图
     *
     * @param errorView 错误视图
     */
    public void setErrorView(View errorView) {
        if (errorView.getParent() != null) {
            ((ViewGroup) errorView.getParent()).removeView(errorView);
        }
        // Set before addView for the same reason as in setEmptyView; the new view is then shown.
        this.errorView = errorView;
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        addView(this.errorView, params);
        showError();
    }

    /**
     * 显示加载中视图
     */
    public void showLoading() {
        showLoading((String) null);
    }

    /**
     * 显示加载中视图
     */
    public void showLoading(String message) {
        onPrepareState();
        // loadingText is null with a custom loading layout, so the message is dropped in that
        // case.
        if (message != null && loadingText != null) {
            loadingText.setText(message);
        }
        switchView(loadingView);
    }

    private void startLoadingAnimation()
    {
        // Runs only when a custom loading layout id is set. It starts the loading image's frame
        // animation when its drawable is an AnimationDrawable and keeps it for
        // stopLoadingAnimation.
        if (customLayoutId != -1) {
            loadingImage.clearAnimation();
            Drawable drawable = loadingImage.getDrawable();
            if (drawable instanceof AnimationDrawable) {
                loadingAnimation = (AnimationDrawable) drawable;
                if (loadingAnimation!=null)
                {
                    loadingAnimation.start();
                }
            }
        }
    }

    private void stopLoadingAnimation() {
        if (loadingAnimation != null) {
            // The reference is cleared only when the animation was running; a stopped one is kept.
            if (loadingAnimation.isRunning()) {
                loadingAnimation.stop();
                loadingAnimation = null;
            }
        }
    }


    public void setErrorClickListener(final OnClickListener listener) {
        errorButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Content is shown before the listener runs, and the listener receives errorView
                // rather than the pressed button.
                showContent();
                listener.onClick(errorView);
            }
        });
    }

    public void setEmptyClickListener(final OnClickListener listener) {
        // The click handler is set on the empty view current at call time; a view installed later
        // by setEmptyView does not get it.
        emptyView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showContent();
                listener.onClick(emptyView);
            }
        });
    }

    /**
     * 显示空、错误或加载视图前的准备工作,在切换到这些状态前首先执行
     */
    protected void onPrepareState() {
        //子类可在此添加切换状态前需要执行的代码
    }

    /**
     * @param child 添加的视图
     */
    @Override
    public void addView(View child) {
        // A child still attached elsewhere is first removed from that parent, because adding a
        // view that already has a parent throws IllegalStateException. Every add path below
        // repeats these steps.
        if (child.getParent() != null && child.getParent() instanceof ViewGroup) {
            ViewGroup parent = (ViewGroup) child.getParent();
            parent.removeView(child);
        }
        // Recording happens before the super call, so the first child the inflater adds after
        // construction becomes content.
        recordContentView(child);
        super.addView(child);
    }

    /**
     * @param child 添加的视图
     * @param index 添加视图的位置
     */
    @Override
    public void addView(View child, int index) {
        // Same steps as the single-argument addView, keeping the given index.
        if (child.getParent() != null && child.getParent() instanceof ViewGroup) {
            ViewGroup parent = (ViewGroup) child.getParent();
            parent.removeView(child);
        }
        recordContentView(child);
        super.addView(child, index);
    }

    /**
     * @param child  添加的视图
     * @param index  添加视图的位置
     * @param params 指定布局参数
     */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // Same detach and record steps; the index and params pass through unchanged.
        if (child.getParent() != null && child.getParent() instanceof ViewGroup) {
            ViewGroup parent = (ViewGroup) child.getParent();
            parent.removeView(child);
        }
        recordContentView(child);
        super.addView(child, index, params);
    }

    /**
     * @param child  添加的视图
     * @param params 指定布局参数
     */
    @Override
    public void addView(View child, ViewGroup.LayoutParams params) {
        // Children inflated from XML usually arrive through this overload with their own layout
        // params.
        if (child.getParent() != null && child.getParent() instanceof ViewGroup) {
            ViewGroup parent = (ViewGroup) child.getParent();
            parent.removeView(child);
        }
        recordContentView(child);
        super.addView(child, params);
    }

    /**
     * @param child  添加的视图
     * @param width  宽
     * @param height 高
     */
    @Override
    public void addView(View child, int width, int height) {
        // Same detach and record steps, with the width and height passed on.
        if (child.getParent() != null && child.getParent() instanceof ViewGroup) {
            ViewGroup parent = (ViewGroup) child.getParent();
            parent.removeView(child);
        }
        recordContentView(child);
        super.addView(child, width, height);
    }

    /**
     * @param child  添加的视图
     * @param index  添加视图的位置
     * @param params 指定布局参数
     */
    @Override
    protected boolean addViewInLayout(View child, int index, ViewGroup.LayoutParams params) {
        // Additions made during layout are also detached and recorded, so they can become content
        // too.
        if (child.getParent() != null && child.getParent() instanceof ViewGroup) {
            ViewGroup parent = (ViewGroup) child.getParent();
            parent.removeView(child);
        }
        recordContentView(child);
        return super.addViewInLayout(child, index, params);
    }

    /**
     * @param child  添加的视图
     * @param index  添加视图的位置
     * @param params 指定布局参数
     */
    @Override
    protected boolean addViewInLayout(View child, int index, ViewGroup.LayoutParams params, boolean preventRequestLayout) {
        // Same as the three-argument addViewInLayout, passing preventRequestLayout through.
        if (child.getParent() != null && child.getParent() instanceof ViewGroup) {
            ViewGroup parent = (ViewGroup) child.getParent();
            parent.removeView(child);
        }
        recordContentView(child);
        return super.addViewInLayout(child, index, params, preventRequestLayout);
    }
}
