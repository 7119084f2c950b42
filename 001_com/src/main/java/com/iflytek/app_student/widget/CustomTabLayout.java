/*
 * Extends the support TabLayout so that every tab shares one width with 40px side margins, and
 * draws a bitmap indicator beneath the tabs. On the first layout that has a child, the listener
 * runs layoutTabs. layoutTabs reaches TabLayout's private tab strip and each tab's text view by
 * reflection, picks the shared width, and places the indicator under the first tab. Callers then
 * move the indicator by passing a tab index and fraction to updateIndicatorOffset, and
 * dispatchDraw paints the bitmap at indicatorX plus that offset. tabWidth, set in layoutTabs,
 * feeds both the offset and the indicator position.
 */
package com.iflytek.app_student.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.iflytek.app_student.R;

import java.lang.reflect.Field;

public class CustomTabLayout extends TabLayout {

    /**
     * indicatorX and indicatorY place the bitmap under the first tab; indicatorOffset is added to
     * X to follow the selection.
     */
    private int indicatorY;
    private int indicatorX;
    private int indicatorOffset;
    private int tabWidth;
    private int screenWidth;
    private Bitmap indicatorBitmap = loadBitmap(getContext(), R.drawable.tab_indicator);
    /**
     * minTabCount + tabRatio is the divisor for crowded tabs: 1080px / 5.5 gives 196px, so about
     * five and a half tabs fit across the screen.
     */
    private int minTabCount = 5;
    private float tabRatio = 0.5f;
    private static final int DEFAULT_MIN_TAB_COUNT = 5;
    private static final float DEFAULT_TAB_RATIO = 0.5f;
    /**
     * Set after the first tab layout, so later layout changes do not resize tabs or move the
     * indicator again.
     */
    private boolean layoutDone = false;

    public CustomTabLayout(Context context) {
        this(context, null);
    }

    public CustomTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        addOnLayoutChangeListener(new OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                if(!layoutDone) {
                    // Waits until the layout has a child; layoutDone is set even if layoutTabs
                    // returned early.
                    if(getChildCount() > 0 && getChildAt(0)!= null) {
                        layoutTabs();
                        postInvalidate();
                        layoutDone = true;
                    }
                }
            }
        });
    }

    private static Bitmap loadBitmap(Context context, int drawableId) {
        Bitmap bitmap;
        // Above API 21 the drawable is rendered at its intrinsic size, so non-bitmap drawables
        // work too. Below that the resource is decoded directly; if it cannot be decoded the
        // result is null, and dispatchDraw then draws no indicator.
        if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.LOLLIPOP) {
            Drawable drawable = context.getDrawable(drawableId);
            bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), android.graphics.Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
        } else {
            Resources res = context.getResources();
            bitmap = BitmapFactory.decodeResource(res, drawableId);
        }
        return bitmap;
    }

    /**
     * Like loadBitmap, but renders at the given width and height on newer API levels; below that
     * the resource is decoded at its own size and the size arguments are ignored.
     */
    private static Bitmap createBitmap(Context context, int drawableId, int width, int height) {
        Bitmap bitmap;
        if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.LOLLIPOP) {
            Drawable drawable = context.getDrawable(drawableId);
            bitmap = Bitmap.createBitmap(width, height, android.graphics.Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
        } else {
            Resources res = context.getResources();
            bitmap = BitmapFactory.decodeResource(res, drawableId);
        }
        return bitmap;
    }

    /**
     * 调整宽度
     */
    private void adjustTabWidths() {

        // Writing the same value into TabLayout's private max and min width fields fixes each tab
        // at screenWidth / (minTabCount + tabRatio). If a field is missing or cannot be set, the
        // error is printed and the remaining steps are skipped.
        Field mRequestedTabMaxWidthField;  // 最大宽度
        Field mRequestedTabMinWidthField; // 最小宽度

        try {
            mRequestedTabMaxWidthField = TabLayout.class.getDeclaredField("mRequestedTabMaxWidth");
            mRequestedTabMinWidthField = TabLayout.class.getDeclaredField("mRequestedTabMinWidth");

            mRequestedTabMaxWidthField.setAccessible(true);
            mRequestedTabMaxWidthField.set(this, (int) (screenWidth / (minTabCount + tabRatio)));

            mRequestedTabMinWidthField.setAccessible(true);
            mRequestedTabMinWidthField.set(this, (int) (screenWidth / (minTabCount + tabRatio)));

        } catch (NoSuchFieldException e) {
            ThrowableExtension.printStackTrace(e);
        } catch (SecurityException e) {
            ThrowableExtension.printStackTrace(e);
        } catch (IllegalArgumentException e) {
            ThrowableExtension.printStackTrace(e);
        } catch (IllegalAccessException e) {
            ThrowableExtension.printStackTrace(e);
        }

    }

    /**
     * i is the tab index and v the fraction toward the next tab; until layoutTabs sets tabWidth,
     * each step is only the 80px of margins.
     */
    public void updateIndicatorOffset(int i, float v) {
        // Each tab step adds tabWidth plus two 40px margins. With tabWidth 196, i = 1 and v = 0.5,
        // the offset is 1.5 * (196 + 80) = 414.
        indicatorOffset = (int) ((i + v) * (tabWidth + 2 * 40));
        invalidate();
    }

    public void setIndicatorBitmap(Bitmap bitmap) {
        indicatorBitmap = bitmap;
        invalidate();
    }

    public void setIndicatorResource(int resId) {
        indicatorBitmap = loadBitmap(getContext(), resId);
        invalidate();
    }

    @Nullable
    public LinearLayout getTabStrip() {
        Field tabStripField = null;
        try {
            // Reads TabLayout's private tab strip by name; a missing or unreadable field yields
            // null, so callers must handle null.
            tabStripField = TabLayout.class.getDeclaredField("mTabStrip");
        } catch (NoSuchFieldException e) {
            ThrowableExtension.printStackTrace(e);
        }
        if (tabStripField == null)
            return null;
        tabStripField.setAccessible(true);

        LinearLayout tabStrip = null;
        try {
            tabStrip = (LinearLayout) tabStripField.get(this);
        } catch (IllegalAccessException e) {
            ThrowableExtension.printStackTrace(e);
        }

        if (tabStrip == null)
            return null;
        tabStrip.setClipChildren(false);

        return tabStrip;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Without an indicator, only the tabs are drawn.
        if (indicatorBitmap == null) {
            super.dispatchDraw(canvas);
            return;
        }

        // The bitmap is drawn before the tabs, so tab content paints over it; save and restore
        // undo the translation.
        canvas.save();
        canvas.translate(indicatorX + indicatorOffset, indicatorY);
        canvas.drawBitmap(indicatorBitmap, 0, 0, null);
        canvas.restore();
        super.dispatchDraw(canvas);
    }

    private void layoutTabs() {
        LinearLayout tabStrip = getTabStrip();
        if (tabStrip == null)
            return;

        tabStrip.setGravity(Gravity.CENTER_HORIZONTAL);

        int count = tabStrip.getChildCount();

        int spacing = 40;
        // Counts both 40px margins of every tab.
        int horizontalSpacing = 2 * count * spacing;
        int preferWidth = 0;
        int tabWidthTotal = 0;
        int maxTabWidth = 0;
        for (int i = 0; i < count; i++) {
            LinearLayout tabViewImpl = (LinearLayout) tabStrip.getChildAt(i);
            try {
                // Each tab's text view is read through its private mTextView field, and its
                // measured width is taken as that tab's text width.
                Field mTextViewField = tabViewImpl.getClass().getDeclaredField("mTextView");
                mTextViewField.setAccessible(true);
                TextView textView = (TextView) mTextViewField.get(tabViewImpl);
                textView.setGravity(Gravity.CENTER);
                int tabWidth = textView.getMeasuredWidth();
                maxTabWidth = Math.max(maxTabWidth, tabWidth);
                tabWidthTotal += tabWidth;
                // The choice is made again on every pass, so the value after the last tab reflects
                // the full total. Example: on a 1080px screen with three 150px tabs, 450 + 240 ≤
                // 1080, so each tab gets (1080 − 240) / 3 = 280px. Had the total overflowed, each
                // would get 1080 / 5.5 = 196px.
                if (tabWidthTotal + horizontalSpacing > screenWidth) {
                    preferWidth = (int) (screenWidth / (minTabCount + tabRatio));
                } else {
                    preferWidth = (int) ((screenWidth * 1.0f - horizontalSpacing) / count);
                }
            } catch (NoSuchFieldException e) {
                ThrowableExtension.printStackTrace(e);
            } catch (IllegalAccessException e) {
                ThrowableExtension.printStackTrace(e);
            }

        }

        // Still 0 when no text view could be read or there are no tabs; the tab views' own
        // measured widths are then used instead.
        if (preferWidth == 0) {
            for (int i = 0; i < count; i++) {
                LinearLayout tabViewImpl = (LinearLayout) tabStrip.getChildAt(i);
                int tabWidth = tabViewImpl.getMeasuredWidth();
                maxTabWidth = Math.max(maxTabWidth, tabWidth);
                tabWidthTotal += tabWidth;
            }

            if (tabWidthTotal + horizontalSpacing > screenWidth) {
                preferWidth = (int) (screenWidth / (minTabCount + tabRatio));
            } else {
                preferWidth = (int) ((screenWidth * 1.0f - horizontalSpacing) / count);
            }
        }


        // Tabs are never narrower than the widest text, so long labels are not squeezed to the
        // preferred width.
        tabWidth = Math.max(maxTabWidth, preferWidth);

        for (int i = 0; i < count; i++) {
            LinearLayout tabViewImpl = (LinearLayout) tabStrip.getChildAt(i);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(tabWidth,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            // Keep in step with spacing above and with the 2 * 40 in updateIndicatorOffset.
            lp.leftMargin = 40;
            lp.rightMargin = 40;
            // The new params replace the old ones, giving each tab the shared width and both
            // margins from the next layout pass on.
            tabViewImpl.setLayoutParams(lp);
            tabViewImpl.setClipChildren(false);
            tabViewImpl.setClipToPadding(false);
        }

        updateIndicatorPosition(tabStrip);
    }

    private void updateIndicatorPosition(LinearLayout tabStrip) {
        if (indicatorBitmap == null)
            return;

        // The indicator is centered under the first tab, with its bottom edge on this view's
        // bottom. With margin 40, tab left 0, tabWidth 280 and a 40px bitmap, X = 40 + 0 + 140 −
        // 20 = 160.
        View currentTab = tabStrip.getChildAt(0);
        if (currentTab == null)
            return;

        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) currentTab.getLayoutParams();
        indicatorX = layoutParams.leftMargin + currentTab.getLeft() + tabWidth / 2 - indicatorBitmap.getWidth() / 2;
        indicatorY = getBottom() - getTop() - indicatorBitmap.getHeight();
    }

}
