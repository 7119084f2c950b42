/*
 * Shows a single square icon chosen by indicator type and tree level, and shrinks the icon at
 * deeper levels. The base size is scaled at construction from the screen size relative to a
 * 720x1280 design, and setIndicator then picks the drawable and sets the size from that base.
 */
package com.iflytek.elpmobile.assignment.ui.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.iflytek.elpmobile.assignment.R;

public class TreeLevelIndicator extends LinearLayout {

    public enum IndicatorType {
        Normal,
        Expand,
        Fold
    }

    private int level = 0;
    private IndicatorType type;

    private final float scaleFactor = 1.25f;
    /**
     * This is the level-0 size in pixels for the design screen; updateBaseSize rescales it for the
     * actual display.
     */
    private int baseSize = 35;

    /**
     * Each table covers levels 0 to 2, and deeper levels reuse the last entry.
     */
    private int[] normalIcons = new int[] {
            R.drawable.ic_indicator_1,
            R.drawable.ic_indicator_2,
            R.drawable.ic_indicator_3
    };
    private int[] expandIcons = new int[] {
            R.drawable.ic_indicator_expand_1,
            R.drawable.ic_indicator_expand_2,
            R.drawable.ic_indicator_expand_3
    };
    private int[] foldIcons = new int[] {
            R.drawable.ic_indicator_fold_1,
            R.drawable.ic_indicator_fold_2,
            R.drawable.ic_indicator_fold_3
    };

    private final float designWidth = 720;
    private final float designHeight = 1280;

    private Context context;
    private ImageView indicatorView;

    public TreeLevelIndicator(Context context) {
        super(context);
        init();
    }

    public TreeLevelIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        this.context = getContext();

        updateBaseSize();

        setGravity(Gravity.CENTER);

        indicatorView = new ImageView(context);
        addView(indicatorView);
    }

    /**
     * Does nothing when type and level are unchanged. Levels above 2 reuse the level-2 icon but
     * still shrink further in applySize.
     */
    public void setIndicator(IndicatorType type, int level) {
        if (this.type == type && this.level == level) return;

        int pos = 0;
        int icon = 0;

        pos = (level <= 2) ? level : 2;

        switch (type) {
            case Normal:
                icon = normalIcons[pos];
                break;
            case Expand:
                icon = expandIcons[pos];
                break;
            case Fold:
                icon = foldIcons[pos];
                break;
        }

        indicatorView.setImageResource(icon);

        applySize(level);

        this.level = level;
        this.type = type;
    }

    /**
     * The size is baseSize / 1.25^level, truncated: with base 35, level 2 gives 35 / 1.5625 =
     * 22.4, so 22 px. The layout params exist because init added the view to this layout.
     */
    private void applySize(int level) {
        float factor = (float)Math.pow(scaleFactor, level);
        int newSize = (int) (baseSize / factor);
        ViewGroup.LayoutParams layoutParams = indicatorView.getLayoutParams();
        layoutParams.width = newSize;
        layoutParams.height = newSize;
        indicatorView.setLayoutParams(layoutParams);
    }

    /**
     * Averages the width and height ratios to the design screen: on 1080x1920 both ratios are 1.5,
     * so 35 becomes 52. Each call multiplies the current base, so a second call scales it again.
     */
    public void updateBaseSize() {
        int screenWidth = getContext().getResources().getDisplayMetrics().widthPixels;
        int screenHeight = getContext().getResources().getDisplayMetrics().heightPixels;
        float resizeFactor = (screenWidth / designWidth + screenHeight / designHeight) / 2f;

        baseSize = (int)(baseSize * resizeFactor);
    }

}
