/*
 * A ViewPager adapter that makes the pager loop by surrounding the real items with a copy of the
 * last one at the front and of the first one at the back. When scrolling settles on one of those
 * padding pages, it jumps without animation to the matching real page. It also advances pages on a
 * main-thread Handler every interval, pausing while the pager is touched. Subclasses supply the
 * real count, items, page views and indicator updates, and must call notifyDataSetChanged after
 * their data changes to rebuild the padded list. For example, real items A, B, C become pages [C,
 * A, B, C, A], with real pages at positions 1 to 3.
 */
package com.iflytek.elpmobile.framework.ui.adapter;

import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseLoopPagerAdapter extends PagerAdapter implements ViewPager.OnPageChangeListener, View.OnTouchListener, Runnable {

    private static final int DEFAULT_INTERVAL = 5 * 1000;

    private final ViewPager viewPager;
    private int interval = DEFAULT_INTERVAL;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * The padded list: empty, a single entry for one real item (no padding), or realCount + 2
     * entries.
     */
    private final List items = new ArrayList();
    /**
     * Views for the edge-mapped positions (0, 1, size-2, size-1), cached per pager position so
     * re-instantiating those pages reuses the same view; cleared on every refresh.
     */
    private final SparseArray<View> views = new SparseArray<View>();
    /**
     * Counts how many upcoming getItemPosition calls should answer POSITION_NONE, which forces the
     * pager to drop and recreate its existing pages after a refresh.
     */
    private int pendingRefreshCount;
    private boolean autoScrolling;

    public abstract View getView(int position, View convertView, ViewGroup parent);

    public abstract Object getItem(int position);

    public abstract void setCurrentIndicator(int position);

    public abstract int getRealCount();

    public BaseLoopPagerAdapter(ViewPager viewPager) {

        this.viewPager = viewPager;
        // Installs this adapter as the pager's touch listener, replacing any earlier one, so
        // touches pause and resume auto-scroll.
        this.viewPager.setOnTouchListener(this);
    }

    public void onPageScrolled(int p1, float p2, int p3) {
    }

    public void onPageSelected(int p1) {
        // Padding positions are skipped; the silent jump from a padding page selects the real
        // page, which then updates the indicator. With 5 pages, positions 1..3 map to indicator
        // 0..2.
        if ((p1 > 0) && (p1 < items.size() - 1)) {
            setCurrentIndicator(p1 - 1);
        }
    }

    public void onPageScrollStateChanged(int scrollState) {
        // Size above 3 means at least two real items; a single item has no padding to jump from.
        if ((scrollState == ViewPager.SCROLL_STATE_IDLE) && (items.size() > 3)) {
            // jump silently from the padding pages to their real counterparts
            if (viewPager.getCurrentItem() == 0) {
                viewPager.setCurrentItem(items.size() - 2, false);
            } else if (viewPager.getCurrentItem() == items.size() - 1) {
                viewPager.setCurrentItem(1, false);
            }
        }
    }

    @Override
    public void notifyDataSetChanged() {
        // Cached views belong to the old data, so they are dropped before any page is rebuilt.
        views.clear();
        int realCount = getRealCount();
        // With no real items, the list is emptied, every page is removed and auto-scroll stops.
        if (realCount > 0) {
            if (realCount == 1) {
                // The list is rebuilt only when the expected size no longer matches; if the real
                // count is unchanged, the existing entries are kept.
                if (realCount != items.size()) {
                    items.clear();
                    items.add(getItem(0));
                }
            } else if (realCount > 1) {
                if (realCount + 2 != items.size()) {
                    items.clear();
                    items.add(getItem(realCount - 1));
                    for (int i = 0; i < realCount; i++) {
                        items.add(getItem(i));
                    }
                    items.add(getItem(0));
                }
            }
            super.notifyDataSetChanged();
            // One POSITION_NONE answer for each page so every currently attached page is
            // recreated.
            pendingRefreshCount = getCount();
            // Position 0 is the padding copy of the last item, so the pager is moved to the first
            // real page unless there is only one page.
            if ((viewPager.getCurrentItem() == 0) && (pendingRefreshCount != 1)) {
                viewPager.setCurrentItem(1, false);
            }
            // Stopping before starting resets the timer, so the next automatic move comes a full
            // interval after the refresh.
            stopAutoScroll();
            startAutoScroll();
        } else {
            stopAutoScroll();
            // Taken before clearing so each old page is still reported as removed.
            pendingRefreshCount = items.size();
            items.clear();
            super.notifyDataSetChanged();
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        int index;
        // Maps the pager position to a real index; it is only used below for positions whose view
        // is not cached.
        if (position == 0) {
            index = getRealCount() - 1;
        } else if (position == items.size() - 1) {
            index = 0;
        } else if ((position > 0) && (position < items.size() - 1)) {
            index = position - 1;
        } else {
            index = 0;
        }

        View child = null;

        // Positions 0 and size-2 both show the last real item, and 1 and size-1 both show the
        // first. With A, B, C (size 5), positions 0 and 3 get views of C, and 1 and 4 get views of
        // A, each cached under its own position.
        if ((position == 0) || (position == items.size() - 2)) {
            child = getCachedView(position, getRealCount() - 1, container);

        } else if ((position == 1) || (position == items.size() - 1)) {
            child = getCachedView(position, 0, container);
        } else {
            child = getView(index, null, container);
        }
        container.addView(child);
        return child;
    }

    private View getCachedView(int pos, int index, ViewGroup container) {
        if (views.get(pos) == null) {
            views.put(pos, getView(index, null, container));
        }
        return views.get(pos);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    /**
     * Same mapping as instantiateItem, applied to the pager's current page; yields 0 if the pager
     * is null or the position is out of range.
     */
    protected int getRealPosition() {
        int position = 0;
        if (viewPager != null) {
            int positon = viewPager.getCurrentItem();
            if (positon == 0) {
                position = getRealCount() - 1;
            } else if (positon == items.size() - 1) {
                position = 0;
            } else if ((positon > 0) && (positon < items.size() - 1)) {
                position = positon - 1;
            }
        }
        return position;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    public boolean onTouch(View v, MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            stopAutoScroll();
        } else if ((ev.getAction() == MotionEvent.ACTION_UP) || (ev.getAction() == MotionEvent.ACTION_CANCEL)) {
            startAutoScroll();
        }
        // Returning false leaves the event to the pager, so swiping still works.
        return false;
    }

    public void run() {
        int position = this.viewPager.getCurrentItem();
        // Moves one page forward only from a real page, and reschedules only in that case. If the
        // next page would be the trailing padding, it instead jumps without animation to position
        // 1; with 5 pages, position 3 goes to 1.
        if ((position > 0) && (position < items.size() - 1)) {

            if (position + 1 == items.size() - 1) {
                viewPager.setCurrentItem(1, false);
            } else {
                viewPager.setCurrentItem(position + 1, true);
            }
            scheduleNextScroll();
        }
    }

    public void setInterval(int interval) {
        this.interval = interval;
        // Non-positive values fall back to 5000 ms; the new value takes effect at the next
        // scheduled post.
        if (this.interval <= 0) {
            this.interval = DEFAULT_INTERVAL;
        }
    }

    public void startAutoScroll() {
        // The flag keeps at most one pending post from this path on the handler.
        if (!this.autoScrolling) {
            scheduleNextScroll();
            this.autoScrolling = true;
        }
    }

    public void stopAutoScroll() {
        if (this.autoScrolling) {
            this.handler.removeCallbacks(this);
            this.autoScrolling = false;
        }
    }

    private void scheduleNextScroll() {
        this.handler.postDelayed(this, this.interval);
    }

    @Override
    public int getItemPosition(Object object) {
        // Spends one of the refresh answers set in notifyDataSetChanged; once they run out, the
        // default answer applies.
        if (pendingRefreshCount > 0) {
            pendingRefreshCount--;
            return POSITION_NONE;
        }
        return super.getItemPosition(object);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    /**
     * Removes every pending post and message on the handler and drops the cached views.
     */
    public void release() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (views != null) {
            views.clear();
        }

    }
}
