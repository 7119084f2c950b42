/*
 * Describes a load-more footer as four display states mapped onto the loading, failure and end
 * views of a subclass-supplied layout. Callers set the state, then call updateViews with the
 * footer's holder so that only the matching view shows. A separate finished flag, together with
 * whether an end view exists, decides isLoadCompleted.
 */
package com.iflytek.elpmobile.paper.widget.recyclerView.d;

import android.support.annotation.IdRes;
import android.support.annotation.LayoutRes;

import com.iflytek.elpmobile.paper.widget.recyclerView.BaseViewHolder;

public abstract class LoadMoreView {

    /**
     * STATE_NORMAL hides all three views; each other state shows only its own view.
     */
    public static final int STATE_NORMAL = 1;
    public static final int STATE_LOADING = 2;
    public static final int STATE_FAIL = 3;
    public static final int STATE_END = 4;

    private int state = STATE_NORMAL;
    private boolean finished = false;

    public void setState(int state) {
        this.state = state;
    }

    public int getState() {
        return state;
    }

    public void updateViews(BaseViewHolder holder) {
        switch (state) {
            case STATE_NORMAL:
                setLoadingVisible(holder, false);
                setFailVisible(holder, false);
                setEndVisible(holder, false);
                break;
            case STATE_LOADING:
                setLoadingVisible(holder, true);
                setFailVisible(holder, false);
                setEndVisible(holder, false);
                break;
            case STATE_FAIL:
                setLoadingVisible(holder, false);
                setFailVisible(holder, true);
                setEndVisible(holder, false);
                break;
            case STATE_END:
                setLoadingVisible(holder, false);
                setFailVisible(holder, false);
                setEndVisible(holder, true);
                break;
            // An unknown state leaves the views as they were.
            default:
                break;
        }
    }

    private void setLoadingVisible(BaseViewHolder holder, boolean visible) {
        holder.setVisible(getLoadingViewId(), visible);
    }

    private void setFailVisible(BaseViewHolder holder, boolean visible) {
        holder.setVisible(getFailViewId(), visible);
    }

    private void setEndVisible(BaseViewHolder holder, boolean visible) {
        int endViewId = getEndViewId();
        // An end view id of 0 means the layout has no end view, so its visibility is left alone.
        if (endViewId != 0) {
            holder.setVisible(endViewId, visible);
        }
    }

    public final void setFinished(boolean finished) {
        this.finished = finished;
    }

    public final boolean isLoadCompleted() {
        // Without an end view, loading counts as complete at all times; with one, it counts as
        // complete only after setFinished(true).
        return getEndViewId() == 0 || finished;
    }

    @Deprecated
    public boolean isFinished() {
        return finished;
    }

    @LayoutRes
    public abstract int getLayoutId();

    @IdRes
    protected abstract int getLoadingViewId();

    @IdRes
    protected abstract int getFailViewId();

    @IdRes
    protected abstract int getEndViewId();

}
