package com.iflytek.elpmobile.paper.widget.pagerSlidingTabStrip;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;

import com.iflytek.elpmobile.pocket.ui.widget.PagerSlidingTabStrip;

/**
 * Gives the report page's tab strip its look: 16sp tabs, dark grey text, green selected text,
 * a 2dp indicator and no dividers.
 */
public class TabStripHelper {

    public static void setupTabStrip(PagerSlidingTabStrip strip, Activity activity) {
        if (strip == null || activity == null) {
            return;
        }
        float density = activity.getResources().getDisplayMetrics().density;
        float scaled = activity.getResources().getDisplayMetrics().scaledDensity;
        strip.setTextSize((int) (16 * scaled));
        strip.setSelectedTextColor(Color.parseColor("#05C1AE"));
        strip.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
        strip.setIndicatorHeight((int) (2 * density));
        strip.setDividerWidth(0);
        strip.setTabPaddingLeftRight((int) (12 * density));
    }
}
