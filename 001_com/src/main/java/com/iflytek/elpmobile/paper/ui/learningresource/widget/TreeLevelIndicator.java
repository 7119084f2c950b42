/*
 * Shows one icon whose image and size depend on a tree node's level and whether the node is
 * normal, expanded or folded. The base size is scaled once to the screen against a 720 by 1280
 * design, and each deeper level divides it by a further 1.25. setIndicator picks the icon from the
 * arrays for the type, resizes the inner image and remembers the type and level, so that repeated
 * calls with the same values do nothing.
 */
package com.iflytek.elpmobile.paper.ui.learningresource.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.iflytek.elpmobile.R;

public class TreeLevelIndicator extends LinearLayout {

    private Context context;
    private int level = 0;
    /**
     * Each level shrinks the icon by this factor more than the level above it.
     */
    private final float scaleFactor = 1.25f;
    /**
     * Icon edge length in pixels for level 0; updateBaseSize scales it to the screen.
     */
    private int baseSize = 35;
    /**
     * Null until the first setIndicator, so the first call always applies an icon.
     */
    private IndicatorType type;
    /**
     * Icons for levels 0, 1 and 2; deeper levels reuse the last one.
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

    private final float designWidth = 720f;
    private final float designHeight = 1280f;

    private ImageView imageView;

    public enum IndicatorType {
        Normal,
        Expand,
        Fold
    }

    public TreeLevelIndicator(Context context) {
        super(context);
        init();
    }

    public TreeLevelIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        context = getContext();
        // Scaling runs before the image view exists, since it reads only the display metrics.
        updateBaseSize();
        setGravity(Gravity.CENTER);
        imageView = new ImageView(context);
        addView(imageView);
    }


    public void setIndicator(IndicatorType type, int level) {
        // Skips both the image and the size update when nothing changed.
        if (this.type == type && this.level == level) return;
        int resId = 0;
        switch (type) {
            case Expand:
                // Levels above 2 are clamped to index 2 for the icon, but applyLevelSize still
                // uses the real level, so deeper nodes keep shrinking.
                resId = expandIcons[level <= 2 ? level : 2];
                break;
            case Fold:
                resId = foldIcons[level <= 2 ? level : 2];
                break;
            case Normal:
                resId = normalIcons[level <= 2 ? level : 2];
                break;
        }
        imageView.setImageResource(resId);
        applyLevelSize(level);
        this.level = level;
        this.type = type;
    }


    private void applyLevelSize(int level) {
        // With a base of 35, level 1 gives 35 / 1.25 = 28, level 2 gives 35 / 1.5625, truncated to
        // 22, and level 3 gives 17.
        float scale = (float) Math.pow(scaleFactor, level);
        int size = (int) (baseSize / scale);
        ViewGroup.LayoutParams lp = imageView.getLayoutParams();
        lp.height = size;
        lp.width = size;
        imageView.setLayoutParams(lp);
    }


    public void updateBaseSize() {
        DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
        float deviceWidth = dm.widthPixels;
        float deviceHeight = dm.heightPixels;
        float coef = (deviceWidth / designWidth + deviceHeight / designHeight) / 2;
        // Averages the width and height ratios: a 1080 by 1920 screen gives (1.5 + 1.5) / 2 = 1.5,
        // so 35 becomes 52 after truncation. The result multiplies the current baseSize, so each
        // call scales it again.
        baseSize = (int) (baseSize * coef);
    }

}
