/*
 * A FrameLayout that overlays a page with a full-page prompt, first a loading animation and then a
 * load-failed state, and that also drives an optional LoadingDialog for local loading.
 * showPageLoading inflates a layout holding an ExceptionalSituationPromptView, adds it as a child
 * with bar margins and, by default, adds this view into the show container; stopPageLoading undoes
 * both. Full-page calls are posted to a main-looper Handler and run in the order they were posted.
 * A tap on the prompt calls tryRefreshAgain, which restarts the loading animation and notifies the
 * listener.
 */
package com.iflytek.elpmobile.pocket.ui.widget.page.loadingview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import com.iflytek.elpmobile.framework.ui.widget.ExceptionalSituationPromptView;
import com.iflytek.elpmobile.framework.ui.widget.LoadingDialog;
import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.ui.utils.NavigationBarUtils;

/**
 * <p/>
 * 页面loading视图
 */
public class PageLoadingView extends FrameLayout implements ExceptionalSituationPromptView.OnPromptClickListener, IPageLoadingView {
    /**
     * Called only from tryRefreshAgain.
     */
    private OnPageLoadingViewListener mOnPageLoadingViewListener;

    /**
     * When true, showPageLoading adds this view into mRoot and removeFullView takes it out again;
     * set it to false when the caller places the view itself.
     */
    private boolean needAddToShowContainer = true;

    /**
     * When true, the top margin gets the status bar height and the bottom margin gets the
     * navigation bar height.
     */
    private boolean needSetStatusBarMargin = true;

    private boolean needSetHeadBarMargin = true;

    /**
     * When false, showPageLoading still removes a prompt that is not animating but builds no new
     * one.
     */
    private boolean showPageLoading = true;
    private boolean localLoadingCancelable = true;

    /**
     * 用于展示页面加载信息的容器
     */
    private ViewGroup mRoot;
    /**
     * Set and cleared together with mExceptionalSituationPromptView; both non-null means a prompt
     * is attached.
     */
    private View mFullView;
    private ExceptionalSituationPromptView mExceptionalSituationPromptView;
    private LoadingDialog mLoadingDialog;


    /**
     * -1 means not yet read. These fields are static, so every instance shares them, and
     * initBarHeight fills them.
     */
    private static int sStatusBarHeight = -1;
    private static int sNavigationBarHeight = -1;

    private Handler mHandler;

    public PageLoadingView(@NonNull Context context) {
        this(context, null);
    }

    public PageLoadingView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PageLoadingView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Bound to the main looper so the posted view work runs on the UI thread whatever thread
        // called.
        mHandler = new Handler(Looper.getMainLooper());
    }

    public PageLoadingView(ViewGroup showContainer) {
        this(showContainer.getContext());
        setShowPageLoadingContainer(showContainer);
    }

    public PageLoadingView(ViewGroup showContainer, OnPageLoadingViewListener onPageLoadingViewListener) {
        this(showContainer);
        setOnPageLoadingViewListener(onPageLoadingViewListener);
    }


    public void setOnPageLoadingViewListener(OnPageLoadingViewListener onPageLoadingViewListener) {
        mOnPageLoadingViewListener = onPageLoadingViewListener;
    }

    /**
     * 设置局部加载框
     */
    public void setLoadingDialog(LoadingDialog loadingDialog) {
        mLoadingDialog = loadingDialog;
    }

    /**
     * 设置是否需要设置全局加载提示头部间隔
     */
    public void setHeadBarMargin(boolean set) {
        needSetHeadBarMargin = set;
    }

    /**
     * 设置是否需要设置全局加载提示状态栏高度间隔
     */
    public void setStatusBarMargin(boolean set) {
        needSetStatusBarMargin = set;
    }

    /**
     * 设置全屏加载提示展示容器
     */
    public void setShowPageLoadingContainer(ViewGroup showContainer) {
        this.mRoot = showContainer;
    }

    /**
     * 设置是否需要自动添加到ShowContainer
     */
    public void setNeedAddToShowContainer(boolean need) {
        this.needAddToShowContainer = need;
    }

    /**
     * 获取加载提示间隔，返回{上间隔, 下间隔}
     */
    private int[] getMargin() {
        int top = 0;
        int bottom = 0;

        if (needSetStatusBarMargin) {
            initBarHeight(getContext());
            top += sStatusBarHeight;
            bottom += sNavigationBarHeight;
        }

        if (needSetHeadBarMargin) {
            top += getResources().getDimensionPixelSize(R.dimen.p_head_height);
        }
        return new int[]{top, bottom};
    }


    @Override
    public void setShowPageLoading(boolean showPageLoading) {
        this.showPageLoading = showPageLoading;
    }

    @Override
    public void showPageLoading() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // A prompt that is still animating is kept, so repeated calls do not stack
                // prompts; one that is not animating is removed and rebuilt as a fresh loading
                // prompt.
                if (mFullView != null && mExceptionalSituationPromptView != null) {
                    if (!isPageLoading()) {
                        removeFullView();
                    } else {
                        return;
                    }
                }

                // With no container set nothing is shown. mRoot comes only from the container
                // constructors or setShowPageLoadingContainer.
                if (showPageLoading && mRoot != null) {
                    // Inflated without a parent, so the layout params built below are the ones
                    // that apply.
                    mFullView = View.inflate(getContext(), R.layout.view_p_full_page_loading, null);
                    mExceptionalSituationPromptView = (ExceptionalSituationPromptView) mFullView.findViewById(R.id.espv);
                    LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                    int[] margins = getMargin();
                    layoutParams.setMargins(0, margins[0], 0, margins[1]);
                    addView(mFullView, layoutParams);

                    if (needAddToShowContainer) {
                        //移除视图，避免重复添加出现IllegalStateException
                        ViewParent viewParent = getParent();
                        if (viewParent != null) {
                            ((ViewGroup) viewParent).removeView(PageLoadingView.this);
                        }
                        // Appended as the last child of mRoot.
                        mRoot.addView(PageLoadingView.this);
                    }

                    mExceptionalSituationPromptView.setPromptClickListener(PageLoadingView.this);
                    mExceptionalSituationPromptView.showExceptionType(ExceptionalSituationPromptView.ExceptionType.LOADING);
                }
            }
        });

    }

    @Override
    public boolean isPageLoading() {
        // Reads state directly rather than through the handler, so right after showPageLoading it
        // can still return false until the posted task has run.
        return mFullView != null && mExceptionalSituationPromptView != null && mExceptionalSituationPromptView.isAnimating();
    }

    @Override
    public void stopPageLoading() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mFullView != null && mExceptionalSituationPromptView != null) {
                    removeFullView();
                }
            }
        });

    }

    /**
     * Callers must check that both prompt fields are non-null first. Clearing the fields
     * afterwards is what later checks treat as "no prompt".
     */
    private void removeFullView() {
        mExceptionalSituationPromptView.hidePrompt();
        removeView(mFullView);
        if (needAddToShowContainer) {
            mRoot.removeView(PageLoadingView.this);
        }
        mExceptionalSituationPromptView = null;
        mFullView = null;
    }

    @Override
    public void showNetworkError() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // Only switches a prompt that is already attached; with no prompt the call is
                // dropped.
                if (mFullView != null && mExceptionalSituationPromptView != null) {
                    mExceptionalSituationPromptView.showExceptionType(ExceptionalSituationPromptView.ExceptionType.LOAD_FAILED);
                }
            }
        });
    }

    @Override
    public void showNetworkErrorWithRefresh() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mFullView != null && mExceptionalSituationPromptView != null) {
                    mExceptionalSituationPromptView.showExceptionType(ExceptionalSituationPromptView.ExceptionType.LOAD_FAILED);
                }
            }
        });

    }

    @Override
    public void setLocalLoadingCancelable(boolean cancelable) {
        localLoadingCancelable = cancelable;
    }

    @Override
    public void showLocalLoading(String text) {
        // Null or empty text falls back to the default string resource.
        if (TextUtils.isEmpty(text)) {
            text = getResources().getString(R.string.str_p_local_loading_default_txt);
        }
        // Without a dialog from setLoadingDialog, every local-loading call does nothing and
        // isLocalLoading returns false.
        if (mLoadingDialog != null) {
            mLoadingDialog.setStyle(LoadingDialog.LoadingDialogStyle.SPECIALSTYLE);
            if (localLoadingCancelable) {
                mLoadingDialog.show(text, localLoadingCancelable);
            } else {
                // Non-cancelable dialogs go through showWithoutTimeout instead of show.
                mLoadingDialog.showWithoutTimeout(text, localLoadingCancelable);
            }
        }
    }

    @Override
    public boolean isLocalLoading() {
        return mLoadingDialog != null && mLoadingDialog.isDialogShowing();
    }


    @Override
    public void stopLocalLoading() {
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
        }
    }

    /**
     * Runs on the calling thread, not through the handler. The listener is called even when no
     * prompt is attached.
     */
    @Override
    public void tryRefreshAgain() {
        if (mFullView != null && mExceptionalSituationPromptView != null) {
            mExceptionalSituationPromptView.showExceptionType(ExceptionalSituationPromptView.ExceptionType.LOADING);
        }

        if (mOnPageLoadingViewListener != null) {
            mOnPageLoadingViewListener.onTryRefreshAgain();
        }
    }

    @Override
    public void promptClick() {
        tryRefreshAgain();
    }

    private static void initBarHeight(Context context) {
        // If either value is still negative, both are read again. getStatusBarHeight falls back to
        // 0, so the status bar value is never negative after a read.
        if (sNavigationBarHeight < 0 || sStatusBarHeight < 0) {
            sStatusBarHeight = getStatusBarHeight(context);
            sNavigationBarHeight = NavigationBarUtils.getNavigationBarHeight(context);
        }
    }

    private static int getStatusBarHeight(Context context) {
        int result = 0;
        // Looks up the platform dimension by name; a result of 0 means it was not found, and the
        // height then stays 0.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    public interface OnPageLoadingViewListener {
        void onTryRefreshAgain();
    }

}
