package com.iflytek.elpmobile.assignment.ui.component;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.assignment.ui.listener.IndexSelectListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Horizontal, scrollable row of titles (subjects, categories) with an indicator line under the
 * selected one. Tapping a title reports its index to the IndexSelectListener; a pager moving
 * between pages can slide the indicator (setScrollOffset / updateIndicator / scrollIndicator).
 * The row tells its StateListener when its width is known, so a host can show a "more" image when
 * the titles don't fit (shouldShowRightImage).
 */
public class StudyNavigateListView extends HorizontalScrollView {

    /** Told when the row has been laid out (and so whether it scrolls is known). */
    public interface StateListener {
        void onStateChanged();
    }

    private static final int COLOR_NORMAL = Color.parseColor("#666666");
    private static final int COLOR_SELECTED = Color.parseColor("#05c1ae");

    private final LinearLayout container;
    private final List<TextView> items = new ArrayList<TextView>();
    private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private IndexSelectListener indexSelectListener;
    private StateListener stateListener;
    private int selectedIndex;
    /** Indicator position: page index plus the fraction towards the next page. */
    private float indicatorPosition;
    private boolean active = true;
    private int lastWidth = -1;

    public StudyNavigateListView(Context context, AttributeSet attrs) {
        this(context, attrs, new ArrayList<String>());
    }

    public StudyNavigateListView(Context context, List<String> titles) {
        this(context, null, titles);
    }

    private StudyNavigateListView(Context context, AttributeSet attrs, List<String> titles) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        setOverScrollMode(OVER_SCROLL_NEVER);
        setFillViewport(false);
        setWillNotDraw(false);
        indicatorPaint.setColor(COLOR_SELECTED);
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.HORIZONTAL);
        addView(container, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        int padding = dp(14);
        for (int i = 0; titles != null && i < titles.size(); i++) {
            final int index = i;
            TextView item = new TextView(context);
            item.setText(titles.get(i));
            item.setGravity(Gravity.CENTER);
            item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            item.setPadding(padding, 0, padding, 0);
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!active) {
                        return;
                    }
                    selectIndex(index);
                    if (indexSelectListener != null) {
                        indexSelectListener.onIndexSelected(index);
                    }
                }
            });
            container.addView(item, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
            items.add(item);
        }
        updateItems();
    }

    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    public void setIndexSelectListener(IndexSelectListener listener) {
        this.indexSelectListener = listener;
    }

    public void setOnIndexSelectListener(IndexSelectListener listener) {
        this.indexSelectListener = listener;
    }

    public void setStateListener(StateListener listener) {
        this.stateListener = listener;
    }

    /** Selects (highlights) a title and scrolls it into view; does not call the listener. */
    public void selectIndex(int index) {
        if (index < 0 || index >= items.size()) {
            return;
        }
        selectedIndex = index;
        indicatorPosition = index;
        updateItems();
        scrollToItem(index);
        invalidate();
    }

    public void setSelectedIndex(int index) {
        selectIndex(index);
    }

    public void setCurrentIndex(int index) {
        selectIndex(index);
    }

    public void updateIndex(int index) {
        selectIndex(index);
    }

    /** Moves the indicator between page position and position + 1 (offset 0..1). */
    public void setScrollOffset(int position, float offset) {
        if (items.isEmpty()) {
            return;
        }
        indicatorPosition = Math.max(0, Math.min(items.size() - 1, position + offset));
        if (offset == 0f) {
            selectIndex(position);
        } else {
            invalidate();
        }
    }

    public void updateIndicator(int position, float offset) {
        setScrollOffset(position, offset);
    }

    public void scrollIndicator(int position, float offset) {
        setScrollOffset(position, offset);
    }

    public void setItemAlpha(int index, float alpha) {
        if (index >= 0 && index < items.size()) {
            items.get(index).setAlpha(alpha);
        }
    }

    /** Inactive rows ignore taps and are drawn dimmed. */
    public void setActive(boolean active) {
        this.active = active;
        container.setAlpha(active ? 1.0f : 0.5f);
    }

    /** Left / right padding of every title. */
    public void setItemPadding(int left, int right) {
        for (TextView item : items) {
            item.setPadding(left, item.getPaddingTop(), right, item.getPaddingBottom());
        }
    }

    /** True when the titles are wider than the row, so some are scrolled out of sight. */
    public boolean shouldShowRightImage() {
        return container.getWidth() > getWidth() && getWidth() > 0;
    }

    private void updateItems() {
        for (int i = 0; i < items.size(); i++) {
            items.get(i).setTextColor(i == selectedIndex ? COLOR_SELECTED : COLOR_NORMAL);
        }
    }

    private void scrollToItem(final int index) {
        post(new Runnable() {
            @Override
            public void run() {
                if (index >= items.size()) {
                    return;
                }
                View item = items.get(index);
                int center = item.getLeft() + item.getWidth() / 2 - getWidth() / 2;
                smoothScrollTo(Math.max(0, center), 0);
            }
        });
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (getWidth() != lastWidth) {
            lastWidth = getWidth();
            if (stateListener != null) {
                stateListener.onStateChanged();
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (items.isEmpty()) {
            return;
        }
        int first = (int) Math.floor(indicatorPosition);
        float fraction = indicatorPosition - first;
        View from = items.get(first);
        View to = items.get(Math.min(first + 1, items.size() - 1));
        float left = from.getLeft() + (to.getLeft() - from.getLeft()) * fraction;
        float right = from.getRight() + (to.getRight() - from.getRight()) * fraction;
        float inset = (right - left) / 4;
        int height = dp(2);
        canvas.drawRect(left + inset, getHeight() - height, right - inset, getHeight(), indicatorPaint);
    }
}
