package com.iflytek.elpmobile.smartlearning.ui.base;

import android.support.v4.widget.ViewDragHelper;
import android.view.View;

/**
 * Drags the main page of a DragLayout sideways between 0 and its maximum offset; on release the
 * page settles open or closed, whichever is nearer or flung towards.
 */
class DragHelperCallback extends ViewDragHelper.Callback {

    private final DragLayout layout;

    DragHelperCallback(DragLayout layout) {
        this.layout = layout;
    }

    @Override
    public boolean tryCaptureView(View child, int pointerId) {
        return true;
    }

    @Override
    public int getViewHorizontalDragRange(View child) {
        return layout.maxOffset;
    }

    @Override
    public int clampViewPositionHorizontal(View child, int left, int dx) {
        if (child == layout.mainPage) {
            if (left < 0) {
                return 0;
            }
            return Math.min(left, layout.maxOffset);
        }
        return left;
    }

    @Override
    public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
        if (changedView == layout.mainPage) {
            layout.dragOffset = left;
        } else {
            // a drag on the left layout moves the main page instead
            layout.dragOffset = Math.max(0, Math.min(layout.dragOffset + dx, layout.maxOffset));
            layout.leftLayout.layout(0, 0, layout.contentWidth, layout.contentHeight);
        }
        layout.requestLayout();
        DragLayout.dispatchDragEvent(layout, layout.dragOffset);
    }

    @Override
    public void onViewReleased(View releasedChild, float xvel, float yvel) {
        if (xvel > 0 || (xvel == 0 && layout.dragOffset > layout.maxOffset / 2)) {
            layout.open();
        } else {
            layout.close();
        }
    }
}
