/*
 * List view that tells a ScrollListener when a header above it should be shown or hidden. It
 * judges this both from finger drags in onTouchEvent and from flings seen in onScroll. The one-
 * and two-argument constructors register a PauseOnScrollListener, which pauses image loading
 * during scrolls and flings and forwards scroll events back to this view. The three-argument
 * constructor registers the view directly. The scroll state saved in onScrollStateChanged lets
 * onScroll react only to flings.
 */
package com.iflytek.elpmobile.smartlearning.ui.community.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.ListView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

/**
 * 面板用listview
 */
public class BoardListView extends ListView implements AbsListView.OnScrollListener {

    /**
     * Pixels the finger must travel from the down point before a drag counts as a show or hide
     * gesture.
     */
    int minDistance = 10;
    float startY = 0, currentY = 0;
    int lastDelta = 0, delta = 0;
    int lastFirstVisible = 0;
    int scrollState = 0;

    private ScrollListener listener;

    public BoardListView(Context context) {
        super(context);
        setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, true,this));
    }

    public BoardListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, true,this));
    }

    public BoardListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOnScrollListener(this);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startY = ev.getY();
                currentY = ev.getY();
                delta = 0;
                lastDelta = 0;
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                delta = 0;
                lastDelta = 0;
                break;

            case MotionEvent.ACTION_MOVE:
                // Drags are ignored while the first row is on screen; in that case onScroll
                // reports the header as shown.
                if (this.getFirstVisiblePosition() > 0) {
                    float y = ev.getY();
                    if (Math.abs(y - startY) > minDistance) {
                        currentY = y;
                        delta = (int) (currentY - startY);
                        // lastDelta is only ever reset to 0, so this passes for any nonzero delta
                        // and the callback fires on every qualifying move. Example: down at y=100,
                        // move to y=85 gives delta -15, beyond 10, so the header is hidden; move
                        // to y=120 gives delta 20, so it is shown.
                        if (lastDelta != delta) {
                            if (delta < 0) {// 上推
                                if (listener != null)
                                    listener.onHeaderVisibilityChanged(false);
                            } else {// 下拉
                                if (listener != null)
                                    listener.onHeaderVisibilityChanged(true);
                            }
                        }
                    }
                }
                break;

        }
        // The parent still handles every event, so the list scrolls normally whatever was
        // reported.
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        this.scrollState = scrollState;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                         int totalItemCount) {
        if (firstVisibleItem == 0 && listener != null) {
            listener.onHeaderVisibilityChanged(true);
        }

        if (firstVisibleItem > 0) {
            // During a fling, a larger first visible index than last time means the content moved
            // up, which hides the header; a smaller one shows it.
            if (firstVisibleItem > lastFirstVisible && scrollState == OnScrollListener.SCROLL_STATE_FLING) {
                if (listener != null)
                    listener.onHeaderVisibilityChanged(false);
            }

            if (firstVisibleItem < lastFirstVisible && scrollState == OnScrollListener.SCROLL_STATE_FLING) {
                if (listener != null)
                    listener.onHeaderVisibilityChanged(true);
            }
        }
        // Stored after each call so that the next onScroll can tell the fling direction.
        lastFirstVisible = firstVisibleItem;
    }

    public void setListener(ScrollListener listener) {
        this.listener = listener;
    }

    public interface ScrollListener {
        void onHeaderVisibilityChanged(boolean visibility);
    }
}
