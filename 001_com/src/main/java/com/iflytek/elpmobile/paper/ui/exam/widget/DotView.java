/*
 * Page-indicator row: setCount rebuilds one small View per page, each with a selector background,
 * and select marks the highlighted one through the selected state.
 */
package com.iflytek.elpmobile.paper.ui.exam.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.iflytek.elpmobile.R;

public class DotView extends LinearLayout {

    public DotView(Context context) {
        this(context, null);
    }

    public DotView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCount(int count) {
        removeAllViews();
        // Zero or one page needs no indicator, so the row is hidden; for example, setCount(1)
        // leaves no children and sets the row to GONE.
        if (count > 1) {
            setVisibility(VISIBLE);
            for (int i = 0; i < count; i++) {
                // each dot needs its own params so the margin applies only to dots after the first
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(getResources()
                        .getDimensionPixelSize(R.dimen.px48), getResources()
                        .getDimensionPixelSize(R.dimen.px6));
                View tmp = new View(getContext());
                tmp.setBackgroundResource(R.drawable.dots_exam_report_selector);
                if (i > 0) {
                    lp.leftMargin = getResources().getDimensionPixelSize(R.dimen.px11);
                }
                // Only the first dot starts selected, and it stays that way until select is
                // called.
                tmp.setSelected(i == 0);
                addView(tmp, lp);
            }
        } else {
            setVisibility(GONE);
        }
    }

    /**
     * Selects exactly the child at index; an index outside 0..childCount-1 leaves every dot
     * unselected.
     */
    public void select(int index) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i == index);
        }
    }
}
