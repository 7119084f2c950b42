package com.iflytek.elpmobile.smartlearning.composition.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

/**
 * Pull-to-refresh container around a scrollable view (made by the subclass in
 * createRefreshableView). Pulling down at the start of the content shows the header loading
 * layout, pulling up at its end the footer one; released past the layout's pull height the
 * listener is told (onPullDownToRefresh / onPullUpToRefresh) and the layout shows it is loading
 * until onRefreshComplete. Vertical pulls only.
 */
public abstract class PullToRefreshBase<T extends View> extends FrameLayout implements PullToRefreshView<T> {

    /** Which ends may be pulled. */
    public enum Mode {
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH;

        boolean permitsPullFromStart() {
            return this == PULL_FROM_START || this == BOTH;
        }

        boolean permitsPullFromEnd() {
            return this == PULL_FROM_END || this == BOTH;
        }
    }

    public enum State {
        RESET, PULL_TO_REFRESH, RELEASE_TO_REFRESH, REFRESHING, MANUAL_REFRESHING
    }

    /** Told when a pull at either end is released far enough. */
    public interface OnRefreshListener<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    /** Pull distance is the finger's distance divided by this (a pull feels heavier). */
    private static final float FRICTION = 2.0f;

    protected T refreshableView;

    private final LoadingLayout headerLayout;
    private final LoadingLayout footerLayout;

    private Mode mode = Mode.PULL_FROM_START;
    private Mode currentMode = Mode.PULL_FROM_START;
    private State state = State.RESET;
    private OnRefreshListener<T> refreshListener;
    private Interpolator scrollInterpolator;
    private boolean scrollingWhileRefreshing = true;
    private boolean overScrollEnabled = true;
    private boolean showHeaderOnPull = true;
    private boolean loadingEnabled = true;

    private final int touchSlop;
    private float initialY;
    private float lastY;
    private boolean beingDragged;

    @SuppressWarnings("unchecked")
    public PullToRefreshBase(Context context) {
        super(context);
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        addView(column, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        headerLayout = new LoadingLayout(context, Mode.PULL_FROM_START);
        footerLayout = new LoadingLayout(context, Mode.PULL_FROM_END);
        refreshableView = (T) createRefreshableView(context, null);
        column.addView(headerLayout, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        column.addView(refreshableView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        column.addView(footerLayout, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        headerLayout.setVisibility(View.GONE);
        footerLayout.setVisibility(View.GONE);
    }

    /** Makes the scrollable view this container wraps. */
    protected abstract View createRefreshableView(Context context, AttributeSet attrs);

    /** Whether the content is at its start, so a pull down may begin. */
    protected abstract boolean isReadyForPullStart();

    /** Whether the content is at its end, so a pull up may begin. */
    protected abstract boolean isReadyForPullEnd();

    public Orientation getOrientation() {
        return Orientation.VERTICAL;
    }

    // --- touch handling ---

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (!isPullEnabled() || (isRefreshing() && !scrollingWhileRefreshing)) {
            return isRefreshing();
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                initialY = lastY = event.getY();
                beingDragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (isRefreshing()) {
                    return false;
                }
                float dy = event.getY() - initialY;
                if (Math.abs(dy) > touchSlop) {
                    if (dy > 0 && mode.permitsPullFromStart() && isReadyForPullStart()) {
                        currentMode = Mode.PULL_FROM_START;
                        beingDragged = true;
                    } else if (dy < 0 && mode.permitsPullFromEnd() && isReadyForPullEnd()) {
                        currentMode = Mode.PULL_FROM_END;
                        beingDragged = true;
                    }
                    lastY = event.getY();
                }
                break;
            default:
                break;
        }
        return beingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isPullEnabled()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                initialY = lastY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (beingDragged) {
                    lastY = event.getY();
                    pullEvent();
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (beingDragged) {
                    beingDragged = false;
                    if (state == State.RELEASE_TO_REFRESH && refreshListener != null) {
                        setState(State.REFRESHING);
                    } else if (!isRefreshing()) {
                        setState(State.RESET);
                    }
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    private void pullEvent() {
        LoadingLayout layout = currentMode == Mode.PULL_FROM_START ? headerLayout : footerLayout;
        float distance = Math.abs(lastY - initialY) / FRICTION;
        float scale = distance / Math.max(1, layout.getPullHeight());
        if (showHeaderOnPull) {
            layout.setVisibility(View.VISIBLE);
        }
        layout.onPull(scale);
        if (scale >= 1f && state != State.RELEASE_TO_REFRESH) {
            state = State.RELEASE_TO_REFRESH;
            layout.onReleaseToRefresh();
        } else if (scale < 1f && state != State.PULL_TO_REFRESH) {
            state = State.PULL_TO_REFRESH;
            layout.onReset();
        }
    }

    // --- state ---

    public void setState(State newState) {
        state = newState;
        switch (newState) {
            case RESET:
                headerLayout.onReset();
                footerLayout.onReset();
                headerLayout.setVisibility(View.GONE);
                footerLayout.setVisibility(View.GONE);
                break;
            case REFRESHING:
            case MANUAL_REFRESHING:
                LoadingLayout layout = currentMode == Mode.PULL_FROM_START ? headerLayout : footerLayout;
                if (loadingEnabled) {
                    layout.setVisibility(View.VISIBLE);
                    layout.onRefreshing();
                }
                if (refreshListener != null) {
                    if (currentMode == Mode.PULL_FROM_START) {
                        refreshListener.onPullDownToRefresh(this);
                    } else {
                        refreshListener.onPullUpToRefresh(this);
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void setScrollAnimationInterpolator(Interpolator interpolator) {
        scrollInterpolator = interpolator;
    }

    @Override
    public void setMode(Mode mode) {
        this.mode = mode == null ? Mode.DISABLED : mode;
        if (this.mode != Mode.BOTH && this.mode != Mode.DISABLED) {
            currentMode = this.mode;
        }
    }

    @Override
    public void setOnRefreshListener(OnRefreshListener<T> listener) {
        this.refreshListener = listener;
    }

    /** Shows the start's loading layout and starts a refresh (doScroll is not animated here). */
    @Override
    public void setRefreshing(boolean doScroll) {
        if (!isRefreshing()) {
            currentMode = Mode.PULL_FROM_START;
            setState(State.MANUAL_REFRESHING);
        }
    }

    @Override
    public void setScrollingWhileRefreshingEnabled(boolean allowScrollingWhileRefreshing) {
        scrollingWhileRefreshing = allowScrollingWhileRefreshing;
    }

    @Override
    public void setOverScrollEnabled(boolean overScrollEnabled) {
        this.overScrollEnabled = overScrollEnabled;
    }

    @Override
    public void setShowHeaderOnPull(boolean show) {
        showHeaderOnPull = show;
    }

    @Override
    public void setLoadingEnabled(boolean enabled) {
        loadingEnabled = enabled;
    }

    @Override
    public Mode getMode() {
        return mode;
    }

    @Override
    public boolean isPullEnabled() {
        return mode != Mode.DISABLED;
    }

    @Override
    public Mode getCurrentMode() {
        return currentMode;
    }

    @Override
    public T getRefreshableView() {
        return refreshableView;
    }

    @Override
    public boolean isRefreshing() {
        return state == State.REFRESHING || state == State.MANUAL_REFRESHING;
    }

    @Override
    public State getState() {
        return state;
    }

    @Override
    public boolean canPullFromStart() {
        return mode.permitsPullFromStart();
    }

    @Override
    public boolean canPullFromEnd() {
        return mode.permitsPullFromEnd();
    }

    @Override
    public boolean isScrollingWhileRefreshing() {
        return scrollingWhileRefreshing;
    }

    @Override
    public boolean isOverScrollEnabled() {
        return overScrollEnabled;
    }

    @Override
    public void onRefreshComplete() {
        if (state != State.RESET) {
            setState(State.RESET);
        }
    }

    @Override
    public void startRefresh() {
        setRefreshing(true);
    }
}
