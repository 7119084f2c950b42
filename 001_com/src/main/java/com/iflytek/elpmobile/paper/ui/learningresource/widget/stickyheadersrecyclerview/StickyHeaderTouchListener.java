package com.iflytek.elpmobile.paper.ui.learningresource.widget.stickyheadersrecyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Reports taps on the headers that a StickyHeaderDecoration draws.
 */
public class StickyHeaderTouchListener implements RecyclerView.OnItemTouchListener {

    public interface OnHeaderClickListener {
        void onHeaderClick(View header, int position, long headerId);
    }

    private final RecyclerView recyclerView;
    private final StickyHeaderDecoration decoration;
    private final GestureDetector tapDetector;
    private OnHeaderClickListener listener;

    public StickyHeaderTouchListener(final RecyclerView recyclerView, final StickyHeaderDecoration decoration) {
        this.recyclerView = recyclerView;
        this.decoration = decoration;
        this.tapDetector = new GestureDetector(recyclerView.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                int position = decoration.findHeaderPositionUnder(recyclerView, (int) e.getX(), (int) e.getY());
                if (position != -1 && listener != null) {
                    View header = decoration.getHeaderView(recyclerView, position);
                    listener.onHeaderClick(header, position, decoration.getHeaderId(position));
                    recyclerView.playSoundEffect(android.view.SoundEffectConstants.CLICK);
                    return true;
                }
                return false;
            }
        });
    }

    public void setOnHeaderClickListener(OnHeaderClickListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView view, MotionEvent e) {
        if (listener != null && tapDetector.onTouchEvent(e)) {
            return true;
        }
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView view, MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
