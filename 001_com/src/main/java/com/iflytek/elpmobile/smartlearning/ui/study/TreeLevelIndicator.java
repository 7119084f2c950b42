/*
 * Draws one centred icon that marks a tree node as a plain, expanded or folded node at a given
 * depth. The icon set is chosen by state and the depth picks one of three drawables. The icon's
 * side length comes from a base size scaled to the screen and shrinks by a factor of 1.25 per
 * level.
 */
package com.iflytek.elpmobile.smartlearning.ui.study;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.iflytek.elpmobile.smartlearning.R;

public class TreeLevelIndicator extends LinearLayout {

    /**
     * 树状图指示器
     */
    public enum IndicatorType {
        /***
         * 普通
         */
        Normal,

        /***
         * 展开
         */
        Expand,

        /***
         * 折叠
         */
        Fold
    }

    private IndicatorType indicatorType;
    private ImageView iconView;
    private Context context;
    private int level = 0;
    /**
     * Icon size in pixels on a 720 by 1280 screen; the constructor rescales it.
     */
    private int baseSize = 35;

    /**
     * One drawable per level 0 to 2; deeper levels reuse the last one.
     */
    private int[] normalIcons = new int[]{R.drawable.icon_indicator, R.drawable.icon_indicator_2, R.drawable.icon_indicator_3};

    private int[] expandIcons = new int[]{R.drawable.icon_indicator_open_1, R.drawable.icon_indicator_open_2, R.drawable.icon_indicator_open_3};

    private int[] foldIcons = new int[]{R.drawable.icon_indicator_off_1, R.drawable.icon_indicator_off_2, R.drawable.icon_indicator_off_3};

    private final float designWidth = 720f;

    private final float designHeight = 1280f;

    private final float zoomFactor = 1.25f;

    public TreeLevelIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = getContext();
        Resources resource = getContext().getResources();

        DisplayMetrics metrics = resource.getDisplayMetrics();

        int width = metrics.widthPixels;

        int height = metrics.heightPixels;

        float widthScale = width / designWidth;

        float heightScale = height / designHeight;

        // The average of the width and height ratios, truncated. On 1080 by 1920 both ratios are
        // 1.5, so 35 becomes 52.
        baseSize = (int) (baseSize * (widthScale + heightScale) / 2);

        setGravity(Gravity.CENTER);

        iconView = new ImageView(this.context);
        addView(iconView);
    }

    /**
     * @param Type  指示器类型
     * @param level 指示器层级
     */
    public final void setIndicator(IndicatorType Type, int level) {
        // Repeated calls with the same state and level change nothing. indicatorType starts null,
        // so the first call always sets an icon.
        if (this.indicatorType == Type && this.level == level) {
            return;
        }
        int resourceId = 0;
        int finalIndex = 0;
        switch (Type) {
            case Normal:
                // The icon index is capped at 2, while the size below keeps shrinking with the
                // uncapped level.
                finalIndex = level > 2 ? 2 : level;
                resourceId = this.normalIcons[finalIndex];
                break;
            case Expand:
                finalIndex = level > 2 ? 2 : level;
                resourceId = this.expandIcons[finalIndex];
                break;
            case Fold:
                finalIndex = level > 2 ? 2 : level;
                resourceId = this.foldIcons[finalIndex];
                break;

        }
        iconView.setImageResource(resourceId);
        // With base 52: level 0 gives 52; level 2 gives 52 / 1.5625 = 33; level 3 gives 52 / 1.953
        // = 26.
        float zoomRadio = (float) Math.pow(zoomFactor, level);
        int offset = (int) (baseSize / zoomRadio);
        // The params are non-null because addView in the constructor gave the icon default
        // LinearLayout params.
        ViewGroup.LayoutParams params = iconView.getLayoutParams();
        params.height = offset;
        params.width = offset;
        iconView.setLayoutParams(params);
        this.level = level;
        this.indicatorType = Type;
    }
}
