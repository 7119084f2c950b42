/*
 * Shows a row of dot images as a page indicator, one dot per page, built only when there is more
 * than one page. setPageCount rebuilds the dots and must come before setCurrentPage, which enables
 * only the dot for the given page so the selector drawable can show it apart from the others. The
 * index must be below the page count.
 */
package com.iflytek.elpmobile.assignment.ui.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.iflytek.elpmobile.assignment.R;

import java.util.ArrayList;

public class PagerIndicatorDots extends LinearLayout{

    private Context context;
    private int pageCount = 0;
    private ArrayList<ImageView> dots = new ArrayList<ImageView>();
    public PagerIndicatorDots(Context context) {
        this(context, null);
    }

    public PagerIndicatorDots(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public void setPageCount(int pageCount){
        this.pageCount = pageCount;
        removeAllViews();
        dots.clear();
        // With zero or one page no dots are made, and setCurrentPage then does nothing either.
        if(this.pageCount > 1) {
            for (int i = 0; i < pageCount; i++) {
                ImageView dot = new ImageView(context);
                dot.setImageResource(R.drawable.dots_pager_indicator_selector);
                // Each dot gets px10 padding on its left and right, spacing the row evenly.
                int padding = (int) context.getResources().getDimension(R.dimen.px10);
                dot.setPadding(padding, 0, padding, 0);
                dots.add(dot);
                addView(dot);
            }
        }
    }

    public void setCurrentPage(int index){
        if(pageCount > 1) {
            // All dots are disabled, then the chosen one is enabled; with 3 pages and index 1,
            // dots 0 and 2 are off and dot 1 is on.
            for (int i = 0; i < pageCount; i++) {
                dots.get(i).setEnabled(false);
            }
            dots.get(index).setEnabled(true);
        }
    }
}
