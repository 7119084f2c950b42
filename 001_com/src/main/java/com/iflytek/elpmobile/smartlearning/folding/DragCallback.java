package com.iflytek.elpmobile.smartlearning.folding;

import android.support.v4.widget.ViewDragHelper;
import android.view.View;

/**
 * Lets the folding button (and only it) be dragged inside the layout; where it is let go is kept
 * (FoldPosition) and it snaps to the nearer side.
 */
public class DragCallback extends ViewDragHelper.Callback {
    private final FoldingViewLayout layout;

    public DragCallback(FoldingViewLayout layout, byte unused) {
        this.layout = layout;
    }

    @Override
    public boolean tryCaptureView(View child, int pointerId) {
        return child == layout.getFoldView() && child.getVisibility() == View.VISIBLE;
    }

    @Override
    public int clampViewPositionHorizontal(View child, int left, int dx) {
        return Math.max(0, Math.min(left, layout.getWidth() - child.getWidth()));
    }

    @Override
    public int clampViewPositionVertical(View child, int top, int dy) {
        return Math.max(0, Math.min(top, layout.getHeight() - child.getHeight()));
    }

    @Override
    public int getViewHorizontalDragRange(View child) {
        return layout.getWidth() - child.getWidth();
    }

    @Override
    public int getViewVerticalDragRange(View child) {
        return layout.getHeight() - child.getHeight();
    }

    @Override
    public void onViewReleased(View releasedChild, float xvel, float yvel) {
        FoldPosition.getInstance().set(Math.max(1, releasedChild.getLeft()), Math.max(1, releasedChild.getTop()));
        layout.layoutFoldView();
        layout.invalidate();
    }
}
