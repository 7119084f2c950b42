/*
 * Shows one centered icon whose drawable is chosen by indicator type and tree level. Each deeper
 * level shrinks the icon by a factor of 1.25. The base size starts at 35 and is scaled to the
 * screen against a 720x1280 design when the view is built.
 */
package com.iflytek.elpmobile.study.component;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.iflytek.elpmobile.AppResources;

public class TreeLevelIndicator extends LinearLayout {

    public enum IndicatorType {
        Normal, Expand, Fold
    }

    /**
     * Each level divides the icon size by this factor once more.
     */
    private final float scaleFactor = 1.25f;
    private Context context;
    private ImageView indicatorImage;
    /**
     * The type starts as null, so the first setIndicator call never matches the early return.
     */
    private int currentLevel = 0;
    /**
     * computeBaseIconSize multiplies this value in place, so each further call compounds the
     * scaling.
     */
    private int baseIconSize = 35;
    private int[] normalIcons = { AppResources.drawable.ic_indicator_1,
            AppResources.drawable.ic_indicator_2,
            AppResources.drawable.ic_indicator_3 };
    private int[] expandIcons = { AppResources.drawable.ic_indicator_expand_1,
            AppResources.drawable.ic_indicator_expand_2,
            AppResources.drawable.ic_indicator_expand_3 };
    private int[] foldIcons =  { AppResources.drawable.ic_indicator_fold_1,
            AppResources.drawable.ic_indicator_fold_2,
                    AppResources.drawable.ic_indicator_fold_3};

    private final float designWidth = 720f;
    private final float designHeight = 1280f;
    private TreeLevelIndicator.IndicatorType type;

    public TreeLevelIndicator(Context context) {
        super(context);
        init();
    }

    public TreeLevelIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        context = this.getContext();
        computeBaseIconSize();
        this.setGravity(Gravity.CENTER);
        indicatorImage = new ImageView(context);
        addView(indicatorImage);
    }

    public void setIndicator(TreeLevelIndicator.IndicatorType type, int level) {
        // A repeated call with the same type and level does nothing.
        if (this.type == type && this.currentLevel == level) {
            return;
        }
        int resId = 0;
        switch (type) {
            case Normal:
                // Levels above 2 reuse the third icon. A negative level indexes outside the array
                // and throws.
                resId = normalIcons[level <= 2 ? level : 2];
                break;
            case Expand:
                resId = expandIcons[level <= 2 ? level : 2];
                break;
            case Fold:
                resId = foldIcons[level <= 2 ? level : 2];
                break;
        }
        indicatorImage.setImageResource(resId);
        updateIconSize(level);
        currentLevel = level;
        this.type = type;
    }

    private void updateIconSize(int level) {
        // For example, a base of 35 at level 2 gives 35 / 1.5625, which is 22 after truncation.
        float scale = (float) Math.pow(scaleFactor, level);
        int size = (int)(baseIconSize / scale);
        // The params are not null because the image was added with addView in init.
        ViewGroup.LayoutParams params = indicatorImage.getLayoutParams();
        params.height = size;
        params.width = size;
        indicatorImage.setLayoutParams(params);
    }

    public void computeBaseIconSize() {
        DisplayMetrics dm = this.getContext().getResources().getDisplayMetrics();
        // The factor averages the width and height ratios. A 1080x1920 screen gives (1.5 + 1.5) /
        // 2 = 1.5, turning 35 into 52.
        float factor = (dm.widthPixels / designWidth + dm.heightPixels / designHeight) / 2;
        baseIconSize = (int)(baseIconSize * factor);
    }
}
