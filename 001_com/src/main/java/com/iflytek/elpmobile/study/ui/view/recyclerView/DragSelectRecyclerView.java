package com.iflytek.elpmobile.study.ui.view.recyclerView;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.iflytek.elpmobile.study.videostudy.adapter.SelectableAdapter;

/**
 * RecyclerView whose rows can be selected by dragging a finger over them while its adapter is in
 * select mode: every row between the one the drag started on and the one under the finger takes
 * the start row's new selection state.
 */
public class DragSelectRecyclerView extends RecyclerView {

    private SelectableAdapter<?> selectAdapter;
    private int dragStart = NO_POSITION;
    private int dragLast = NO_POSITION;
    private boolean dragSelect;

    public DragSelectRecyclerView(Context context) {
        super(context);
    }

    public DragSelectRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSelectAdapter(SelectableAdapter<?> adapter) {
        selectAdapter = adapter;
        setAdapter(adapter);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        if (selectAdapter == null || !selectAdapter.isSelectMode()) {
            return super.onInterceptTouchEvent(e);
        }
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
            dragStart = positionAt(e);
            dragLast = dragStart;
            dragSelect = dragStart != NO_POSITION && !selectAdapter.isSelected(dragStart);
        } else if (e.getActionMasked() == MotionEvent.ACTION_MOVE && dragStart != NO_POSITION
                && positionAt(e) != dragStart) {
            // A move onto another row turns the gesture into a drag selection.
            return true;
        }
        return super.onInterceptTouchEvent(e);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (selectAdapter == null || !selectAdapter.isSelectMode() || dragStart == NO_POSITION) {
            return super.onTouchEvent(e);
        }
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                int position = positionAt(e);
                if (position != NO_POSITION && position != dragLast) {
                    int from = Math.min(dragStart, position);
                    int to = Math.max(dragStart, position);
                    for (int i = from; i <= to; i++) {
                        selectAdapter.setSelected(i, dragSelect);
                    }
                    dragLast = position;
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragStart = NO_POSITION;
                dragLast = NO_POSITION;
                return true;
            default:
                return super.onTouchEvent(e);
        }
    }

    private int positionAt(MotionEvent e) {
        View child = findChildViewUnder(e.getX(), e.getY());
        return child == null ? NO_POSITION : getChildAdapterPosition(child);
    }
}
