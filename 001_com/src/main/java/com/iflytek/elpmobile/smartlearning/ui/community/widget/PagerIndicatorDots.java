/*
 * Draws one dot per pager page in a horizontal row. `setPageCount` must be called before
 * `setSelectedIndex`, because it builds the dots and stores the count that `setSelectedIndex`
 * loops over. With one page or fewer, no dots are shown and selection does nothing.
 */
package com.iflytek.elpmobile.smartlearning.ui.community.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.iflytek.elpmobile.smartlearning.R;

import java.util.ArrayList;

public class PagerIndicatorDots extends LinearLayout {

    private Context context;
    private ArrayList<ImageView> dots;
    /**
     * Holds the page count from `setPageCount`, not a selected position.
     */
    private int selectedPage;

    public PagerIndicatorDots(Context context) {
        this(context, null);
    }

    public PagerIndicatorDots(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        selectedPage = 0;
        dots = new ArrayList<ImageView>();
        this.context = context;
    }

    public void setPageCount(int total) {
        // Each call discards the old dots and rebuilds them from scratch.
        selectedPage = total;
        removeAllViews();
        dots.clear();
        // With a count of 0 or 1 no dots are created, which also keeps `setSelectedIndex` from
        // indexing an empty list.
        if (selectedPage > 1) {
            for (int i = 0; i < total; i++) {
                ImageView view = new ImageView(context);
                view.setImageResource(R.drawable.dots_pager_indicator_selector);
                int padding = (int) context.getResources().getDimension(R.dimen.px10);
                view.setPadding(padding, 0, padding, 0);
                dots.add(view);
                addView(view);
            }
        }
    }

    public void setSelectedIndex(int index) {
        if (selectedPage > 1) {
            for (int i = 0; i < selectedPage; i++) {
                // Every dot is disabled and only the chosen one enabled, so the selector
                // drawable's enabled state marks the current page.
                dots.get(i).setEnabled(false);
            }
            // The index must be in [0, page count) or `get` throws.
            dots.get(index).setEnabled(true);
        }
    }
}
