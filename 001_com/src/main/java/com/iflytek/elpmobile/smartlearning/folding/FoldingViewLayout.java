/*
 * A frame layout that holds a full-size content view and a small draggable view whose placement
 * comes from the shared FoldPosition singleton. ViewDragHelper moves the view: it is fed by the
 * intercept and touch callbacks and uses DragCallback as its policy, and computeScroll keeps its
 * settle animation running frame by frame. While the stored position is (0,0), onLayout puts the
 * draggable view in the bottom-right corner above bottomMargin; otherwise it snaps the view to the
 * nearer side edge at the stored y. wrapView must run before the first layout, because onLayout
 * always lays out foldView.
 */
package com.iflytek.elpmobile.smartlearning.folding;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

public class FoldingViewLayout extends FrameLayout {
    /**
     * 可折叠的按钮距离底部边界的距离
     */
    int bottomMargin = 0;
    /**
     * 保存原有的边界距离
     */
    int savedBottomMargin = 0;
    View foldView = null;
    private View contentView = null;
    private ViewDragHelper dragHelper = null;

    public FoldingViewLayout(Context context) {
        this(context, null);
    }

    public FoldingViewLayout(Context paramContext, AttributeSet paramAttributeSet) {
        super(paramContext, paramAttributeSet);
        // getDimension returns pixels as a float, and the cast drops the fraction.
        bottomMargin = (int) paramContext.getResources().getDimension(2131230748);
        savedBottomMargin = bottomMargin;
        dragHelper = ViewDragHelper.create(this, 1.0f, new DragCallback(this, (byte) 0));
    }

    @Override
    protected void onLayout(boolean paramBoolean, int paramInt1, int paramInt2, int paramInt3, int paramInt4) {
        super.onLayout(paramBoolean, paramInt1, paramInt2, paramInt3, paramInt4);
        if (contentView != null) {
            // Forces the content to fill the whole layout, whatever its own layout params say.
            contentView.layout(0, 0, getMeasuredWidth(), getMeasuredHeight());
        }
        // A stored position of exactly (0,0) counts as unset, so a view dragged to the very
        // top-left corner also goes back to the default corner. Example: a 1080x1920 layout with a
        // 100x100 fold view and bottomMargin 50 gives bounds 980,1770,1080,1870.
        if ((FoldPosition.getInstance().getX() == 0) && (FoldPosition.getInstance().getY() == 0)) {
            // 默认情况下可折叠视图在右下角
            foldView.layout(getMeasuredWidth() - foldView.getMeasuredWidth(),
                    getMeasuredHeight() - foldView.getMeasuredHeight() - bottomMargin,
                    getMeasuredWidth(), getMeasuredHeight() - bottomMargin);
        } else {
            layoutFoldView();
        }
    }

    @Override
    public void computeScroll() {
        // continueSettling returns true while a settle is in progress; invalidating asks for
        // another frame, and that frame calls computeScroll again until the settle ends.
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent paramMotionEvent) {
        return dragHelper.shouldInterceptTouchEvent(paramMotionEvent);
    }

    @Override
    public boolean onTouchEvent(MotionEvent paramMotionEvent) {
        dragHelper.processTouchEvent(paramMotionEvent);
        // Always consumes the event, so this layout keeps receiving the rest of the gesture for
        // the drag helper.
        return true;
    }

    /**
     * The side is picked by comparing the stored x with half the current width. With width 1080, x
     * 400 docks left at 0 and x 600 docks right. In both cases the stored y is used as the top.
     */
    final void layoutFoldView() {
        // 判断可折叠视图当前X位置
        if (FoldPosition.getInstance().getX() < getWidth() / 2) {
            // 贴左边
            foldView.layout(0, FoldPosition.getInstance().getY(), foldView.getMeasuredWidth(),
                    FoldPosition.getInstance().getY() + foldView.getMeasuredHeight());

        } else {
            foldView.layout(getMeasuredWidth() - foldView.getMeasuredWidth(), FoldPosition.getInstance().getY(),
                    getMeasuredWidth(), FoldPosition.getInstance().getY() + foldView.getMeasuredHeight());
        }

    }

    /**
     * Puts content in this layout (filling it) and returns the layout to use in its place. The
     * draggable view is an empty, hidden one: these screens have no folding button.
     */
    public View wrapView(View content) {
        // addView throws if the child already has a parent, so the content is detached first.
        if (content.getParent() instanceof android.view.ViewGroup) {
            ((android.view.ViewGroup) content.getParent()).removeView(content);
        }
        contentView = content;
        addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Added after the content, so it sits above it in drawing order; because it is GONE, it is
        // not drawn.
        foldView = new View(getContext());
        foldView.setVisibility(GONE);
        addView(foldView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        return this;
    }

    /** The view that can be dragged, if any. */
    View getFoldView() {
        return foldView;
    }
}
