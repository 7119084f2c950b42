/*
 * Draws a bitmap indicator under the tabs of a support-library TabLayout and sizes every tab
 * itself. The constructor loads the default indicator, reads the display width and registers a
 * layout listener. The first time a layout happens with children present, that listener runs
 * layoutTabs once. layoutTabs reaches TabLayout's private tab strip by reflection, gives each tab
 * an equal share of the screen (fewer than five tabs) or a fixed dimen_156 width, and then
 * computes where the indicator starts. setScrollOffset shifts the indicator by whole tab widths,
 * and dispatchDraw paints it under the tab views.
 */
package com.iflytek.app_student.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.iflytek.app_student.R;

import java.lang.reflect.Field;

/**
 * 自定义TabLayout，在标签下方绘制图片指示器
 */
public class CustomTabLayoutNew extends TabLayout
{
    private static final float INDICATOR_RATIO = 0.55F;

    //开关，用来保证只在第一次布局变化时进行一次布局
    private boolean laidOut = false;

    /**
     * When null, dispatchDraw draws nothing and updateIndicatorPosition leaves the position fields
     * unchanged.
     */
    private Bitmap indicatorBitmap;
    /**
     * indicatorStartX centres the bitmap under the first tab, indicatorOffset moves it across
     * later tabs, and indicatorTop keeps its bottom edge on this view's bottom edge.
     */
    private int indicatorStartX;
    private int indicatorTop;
    private int indicatorOffset;

    private int screenWidth;//屏幕总宽度
    private int tabWidth;//每个TAB的屏幕宽度
    private static final int DEFAULT_TABS_PER_SCREEN = 4;
    private int tabsPerScreen = 4;
    /**
     * Tab widths divide by this when it is below 5, and the default of 1 gives the whole screen
     * width to each tab; layoutTabs reads whatever value it holds when it runs.
     */
    private int tabCount = 1;

    public CustomTabLayoutNew(Context context)
    {
        this(context, null);
    }

    public CustomTabLayoutNew(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public CustomTabLayoutNew(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        // Loading a default here lets dispatchDraw draw an indicator before any setter is called.
        indicatorBitmap = loadBitmap(getContext(), R.drawable.tab_indicator);
        // This is the display width, not this view's width, so the computed tab widths assume the
        // layout spans the screen.
        screenWidth = getResources().getDisplayMetrics().widthPixels;

        addOnLayoutChangeListener(
                new OnLayoutChangeListener()
                {
                    @Override
                    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom)
                    {
                        // The flag is set only after a layout that found children, so earlier
                        // layouts with no children leave it false and the next layout tries again.
                        if (!laidOut)
                        {
                            //开始布局
                            if (getChildCount() > 0 && getChildAt(0) != null)
                            {
                                layoutTabs();
                                // Requests a redraw so dispatchDraw uses the indicator position
                                // that layoutTabs has just computed.
                                postInvalidate();

                                //布局完成后将开关置为true
                                laidOut = true;
                            }
                        }
                    }
                });
    }

    private static Bitmap loadBitmap(Context context, int idRes){
        Bitmap bitmap;
        // Above LOLLIPOP the drawable is drawn into an ARGB_8888 bitmap at its intrinsic size,
        // which also works for drawables that are not encoded images; the older path decodes the
        // resource file directly.
        if(Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP){
            Drawable d = context.getDrawable(idRes);

            bitmap = Bitmap.createBitmap(d.getIntrinsicWidth(), d.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            d.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            d.draw(canvas);
        } else {
            bitmap = BitmapFactory.decodeResource(context.getResources(), idRes);
        }
        return bitmap;
    }

    private static Bitmap createBitmapSized(Context context, int idRes, int width, int height){
        Bitmap bitmap;
        if(Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP){
            Drawable d = context.getDrawable(idRes);

            // Only this branch uses the requested width and height; the pre-LOLLIPOP branch
            // returns the resource at its decoded size.
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            d.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            d.draw(canvas);
        } else {
            bitmap = BitmapFactory.decodeResource(context.getResources(), idRes);
        }
        return bitmap;
    }

    /**
     * 通过反射，设置TabLayout的默认宽度 <br/>
     * 如果该布局 Tab 个数 少于等于 DEFAULT_TABS_PER_SCREEN ，则平分屏幕的宽度（暂不考虑 containerinsets、visualtabgutterwidth 的问题)
     * 若个数大于 DEFAULT_TABS_PER_SCREEN ，则使用固定宽度 dimen_156;
     */
    private void applyRequestedTabWidths()
    {
        // Setting min and max to the same value fixes each tab's width; for example, 4 tabs on a
        // 1080 px screen gives 270 px, and 5 or more tabs get dimen_156. Any reflection failure is
        // printed and swallowed, so any field set before the failure keeps its new value.
        Field maxWidth = null;
        Field minWidth = null;

        try
        {
            //通过反射获取到TabLayout的私有mRequestedTabMaxWidth变量和mRequestedTabMinWidth
            maxWidth = TabLayout.class.getDeclaredField("mRequestedTabMaxWidth");
            minWidth = TabLayout.class.getDeclaredField("mRequestedTabMinWidth");
            maxWidth.setAccessible(true);
            if (tabCount < 5)
            {
                maxWidth.set(this, screenWidth / tabCount);
            }
            else
            {
                maxWidth.set(this, getResources().getDimensionPixelOffset(R.dimen.dimen_156));
            }
            minWidth.setAccessible(true);
            if (tabCount < 5)
            {
                minWidth.set(this, screenWidth / tabCount);
            }
            else
            {
                minWidth.set(this, getResources().getDimensionPixelOffset(R.dimen.dimen_156));
            }
        }
        catch (NoSuchFieldException e)
        {
            e.printStackTrace();
        }
        catch (SecurityException e)
        {
            e.printStackTrace();
        }
        catch (IllegalArgumentException e)
        {
            e.printStackTrace();
        }
        catch (IllegalAccessException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * 计算底部指示器的起始位置，如果传入的positionOffset值为0， 那么说明此时完全停留在position所对应的页上
     */
    public void setScrollOffset(int position, float positionOffset)
    {
        //标签页被选中后传给底部指示器的偏移量
        indicatorOffset = (int) ((position + positionOffset) * tabWidth);
        // The redraw uses the new offset; for example, position 1 with positionOffset 0.5 and
        // tabWidth 270 gives indicatorOffset (1 + 0.5) * 270 = 405 px.
        invalidate();
    }

    public void setIndicatorBitmap(Bitmap bitmap)
    {
        this.indicatorBitmap = bitmap;
        invalidate();
    }

    public void setIndicatorResource(int indicatorRes)
    {
        this.indicatorBitmap = loadBitmap(getContext(), indicatorRes);
        invalidate();
    }

    @Nullable
    public LinearLayout getTabStrip()
    {
        //TabLayout所使用的TabStrip是私有的
        Field mTabStripField = null;
        try
        {
            // This relies on the private field name inside TabLayout and returns null if that
            // field is absent.
            mTabStripField = TabLayout.class.getDeclaredField("mTabStrip");
        }
        catch (NoSuchFieldException e)
        {
            e.printStackTrace();
            return null;
        }
        mTabStripField.setAccessible(true);
        LinearLayout mTabStrip = null;
        try
        {
            mTabStrip = (LinearLayout) mTabStripField.get(this);
        }
        catch (IllegalAccessException e)
        {
            e.printStackTrace();
        }
        //允许 tabStrip 的 child 越过自身边框进行绘制
        mTabStrip.setClipChildren(false);

        return mTabStrip;
    }

    //绘制外观
    @Override
    protected void dispatchDraw(Canvas canvas)
    {
        if (indicatorBitmap != null)
        {
            //移动Canvas画布，并将图形画在画布上

            canvas.save();
            // The save and restore pair keeps this translation from shifting the tabs. Because the
            // bitmap is drawn before super.dispatchDraw, the tab views paint on top of it.
            canvas.translate((float) (indicatorStartX + indicatorOffset), (float) indicatorTop);
            canvas.drawBitmap(indicatorBitmap, 0.0F, 0.0F, null);
            canvas.restore();
        }
        super.dispatchDraw(canvas);
    }

    /**
     * 设置每个Tab的宽度，并计算底部指示器的起始位置
     */
    public void layoutTabs()
    {
        // This reads the strip by reflection on every call, so callers outside the layout listener
        // can also rerun the sizing.
        LinearLayout mTabStrip = getTabStrip();

        if (mTabStrip != null)
        {
            LinearLayout tabView;
            for (int i = 0; i < mTabStrip.getChildCount(); ++i)
            {
                // Every strip child is cast to LinearLayout, and its width follows the same
                // tabCount rule as updateIndicatorPosition, so the indicator steps match the tab
                // widths.
                tabView = (LinearLayout) mTabStrip.getChildAt(i);

                //设置每个Tab的宽度
                tabView.setLayoutParams(tabCount < 5
                        ? new LinearLayout.LayoutParams(screenWidth / tabCount, LinearLayout.LayoutParams.WRAP_CONTENT)
                        : new LinearLayout.LayoutParams(getResources().getDimensionPixelOffset(R.dimen.dimen_156), LinearLayout.LayoutParams.WRAP_CONTENT));

                //移除Tab的裁剪区，使其不会去裁剪显示其范围之外的部分
                tabView.setClipChildren(false);
                tabView.setClipToPadding(false);
            }

            // screenWidth, not the measured width, is the total here, matching the width used for
            // the tabs.
            updateIndicatorPosition(mTabStrip, screenWidth);
        }
    }

    private void updateIndicatorPosition(LinearLayout mTabStrip, int totalWidth)
    {
        if (indicatorBitmap != null)
        {
            if (tabCount < 5)
            {
                // setScrollOffset later multiplies this value, so it must equal the width just
                // given to each tab.
                tabWidth = totalWidth / tabCount;
            }
            else
            {
                tabWidth = getResources().getDimensionPixelOffset(R.dimen.dimen_156);
            }

            //计算底部指示器的起始位置
            View firstTab = mTabStrip.getChildAt(0);
            if (firstTab != null)
            {
                // For example, a first tab at left 0 with tabWidth 270 and a 40 px bitmap gives 0
                // + 135 - 20 = 115.
                indicatorStartX = firstTab.getLeft() + tabWidth / 2 - indicatorBitmap.getWidth() / 2;
                // For example, a view 120 px tall and a bitmap 10 px tall give a top of 110, which
                // puts the bitmap's bottom on the view's bottom edge.
                indicatorTop = this.getBottom() - this.getTop() - indicatorBitmap.getHeight();
            }
        }
    }

    public void setTabCount(int tabCount)
    {
        // This only stores the count; the widths change only when layoutTabs next runs.
        this.tabCount = tabCount;
    }
}
