package com.iflytek.elpmobile.paper.ui.learningresource.widget.stickyheadersrecyclerview;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.iflytek.elpmobile.paper.ui.learningresource.widget.stickyheadersrecyclerview.decoration.LinearOrientationProvider;
import com.iflytek.elpmobile.paper.ui.learningresource.widget.stickyheadersrecyclerview.decoration.OrientationProvider;

import java.util.HashMap;
import java.util.Map;

/**
 * Item decoration for a vertical list: leaves room above the first row of each header group, draws
 * that group's header there, and pins the header of the top group to the top of the list (pushed up
 * by the next group's header).
 */
public class StickyHeaderDecoration extends RecyclerView.ItemDecoration {

    private final StickyHeaderAdapter adapter;
    private final OrientationProvider orientationProvider = new LinearOrientationProvider();
    private final Map<Long, RecyclerView.ViewHolder> headerCache = new HashMap<Long, RecyclerView.ViewHolder>();
    private final Map<Long, Rect> headerRects = new HashMap<Long, Rect>();

    public StickyHeaderDecoration(StickyHeaderAdapter adapter) {
        this.adapter = adapter;
    }

    /** Drops the cached header views, so they are built and bound again. */
    public void invalidateHeaders() {
        headerCache.clear();
        headerRects.clear();
    }

    @SuppressWarnings("unchecked")
    private RecyclerView.ViewHolder getHeader(RecyclerView parent, int position) {
        long key = adapter.getHeaderId(position);
        RecyclerView.ViewHolder holder = headerCache.get(key);
        if (holder == null) {
            holder = adapter.onCreateHeaderViewHolder(parent);
            adapter.onBindHeaderViewHolder(holder, position);
            View header = holder.itemView;
            int widthSpec = View.MeasureSpec.makeMeasureSpec(parent.getWidth(), View.MeasureSpec.EXACTLY);
            int heightSpec = View.MeasureSpec.makeMeasureSpec(parent.getHeight(), View.MeasureSpec.UNSPECIFIED);
            ViewGroup.LayoutParams lp = header.getLayoutParams();
            int childWidth = ViewGroup.getChildMeasureSpec(widthSpec, parent.getPaddingLeft() + parent.getPaddingRight(),
                    lp == null ? ViewGroup.LayoutParams.MATCH_PARENT : lp.width);
            int childHeight = ViewGroup.getChildMeasureSpec(heightSpec, parent.getPaddingTop() + parent.getPaddingBottom(),
                    lp == null ? ViewGroup.LayoutParams.WRAP_CONTENT : lp.height);
            header.measure(childWidth, childHeight);
            header.layout(0, 0, header.getMeasuredWidth(), header.getMeasuredHeight());
            headerCache.put(key, holder);
        }
        return holder;
    }

    private boolean hasHeader(int position) {
        return position >= 0 && adapter.getHeaderId(position) >= 0;
    }

    private boolean isFirstOfGroup(int position) {
        return position == 0 || adapter.getHeaderId(position - 1) != adapter.getHeaderId(position);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int top = 0;
        if (hasHeader(position) && isFirstOfGroup(position)
                && orientationProvider.getOrientation2(parent) == RecyclerView.VERTICAL) {
            top = getHeader(parent, position).itemView.getHeight();
        }
        outRect.set(0, top, 0, 0);
    }

    @Override
    public void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        headerRects.clear();
        int count = parent.getChildCount();
        long previousId = -1;
        for (int layoutPos = 0; layoutPos < count; layoutPos++) {
            View child = parent.getChildAt(layoutPos);
            int position = parent.getChildAdapterPosition(child);
            if (!hasHeader(position)) {
                continue;
            }
            long headerId = adapter.getHeaderId(position);
            if (layoutPos != 0 && headerId == previousId) {
                continue;
            }
            previousId = headerId;
            View header = getHeader(parent, position).itemView;
            int headerHeight = header.getHeight();
            int top = Math.max(0, child.getTop() - headerHeight);
            if (layoutPos == 0) {
                // The top group's header stays pinned until the next group's row pushes it up.
                for (int next = 1; next < count; next++) {
                    View nextChild = parent.getChildAt(next);
                    int nextPos = parent.getChildAdapterPosition(nextChild);
                    if (hasHeader(nextPos) && adapter.getHeaderId(nextPos) != headerId) {
                        int nextHeaderTop = nextChild.getTop() - getHeader(parent, nextPos).itemView.getHeight();
                        top = Math.min(top, nextHeaderTop - headerHeight);
                        break;
                    }
                }
            }
            canvas.save();
            canvas.translate(parent.getPaddingLeft(), top);
            header.draw(canvas);
            canvas.restore();
            headerRects.put(headerId, new Rect(parent.getPaddingLeft(), top,
                    parent.getPaddingLeft() + header.getWidth(), top + headerHeight));
        }
    }

    /**
     * @return the adapter position of the first row of the header drawn at (x, y), or -1
     */
    public int findHeaderPositionUnder(RecyclerView parent, int x, int y) {
        for (Map.Entry<Long, Rect> entry : headerRects.entrySet()) {
            if (entry.getValue().contains(x, y)) {
                for (int i = 0; i < parent.getAdapter().getItemCount(); i++) {
                    if (adapter.getHeaderId(i) == entry.getKey()) {
                        return i;
                    }
                }
            }
        }
        return -1;
    }

    public View getHeaderView(RecyclerView parent, int position) {
        return getHeader(parent, position).itemView;
    }

    public long getHeaderId(int position) {
        return adapter.getHeaderId(position);
    }
}
