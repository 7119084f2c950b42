package com.iflytek.elpmobile.paper.widget.recyclerView;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.iflytek.elpmobile.paper.ui.videostudy.adapter.BaseSelectAdapter;

/**
 * RecyclerView whose rows can be selected by dragging a finger across them while its
 * BaseSelectAdapter is in edit mode: the row where the drag started and every row up to the one
 * under the finger are selected, rows left behind are unselected again.
 */
public class DragSelectRecyclerView extends RecyclerView {

    private BaseSelectAdapter adapter;
    private int firstIndex = -1;
    private int lastIndex = -1;
    private int minReached = -1;
    private int maxReached = -1;

    public DragSelectRecyclerView(Context context) {
        super(context);
    }

    public DragSelectRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DragSelectRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setDragSelectAdapter(BaseSelectAdapter adapter) {
        this.adapter = adapter;
        setAdapter(adapter);
    }

    private int indexUnder(MotionEvent e) {
        View child = findChildViewUnder(e.getX(), e.getY());
        return child == null ? -1 : getChildAdapterPosition(child);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        if (adapter == null || !adapter.isEditMode()) {
            return super.dispatchTouchEvent(e);
        }
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                firstIndex = indexUnder(e);
                lastIndex = firstIndex;
                minReached = firstIndex;
                maxReached = firstIndex;
                break;
            case MotionEvent.ACTION_MOVE:
                int index = indexUnder(e);
                if (firstIndex >= 0 && index >= 0 && index != lastIndex) {
                    adapter.selectRange(firstIndex, index, minReached, maxReached);
                    lastIndex = index;
                    minReached = Math.min(minReached, index);
                    maxReached = Math.max(maxReached, index);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                firstIndex = -1;
                lastIndex = -1;
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(e);
    }
}
