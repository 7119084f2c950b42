/*
 * A container that shows its first child as an indicator a third of its own width wide and slides
 * it sideways by scrolling its content, so it assumes three equal pages.
 */
package com.iflytek.elpmobile.smartlearning.pointstore.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Scroller;

public class ViewPagerTab extends ViewGroup{

    private Context context;
    private int pageWidth;
    private int pageHeight;
    private Scroller scroller;

    public ViewPagerTab(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        scroller = new Scroller(this.context);
    }


    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if(getChildCount() > 0){
            View child = getChildAt(0);
            // Only the first child is placed, always at the left third; movement comes from
            // scrollTo, not from a new layout.
            child.layout(0, 0, pageWidth/3, pageHeight);
        }
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Stored for scrollToPage; until the first measure pass the width is 0 and scrolling has
        // no effect.
        pageWidth = MeasureSpec.getSize(widthMeasureSpec);
        pageHeight = MeasureSpec.getSize(heightMeasureSpec);
        Log.d("haizhang", "onMeasure mWidth = " + pageWidth);
    }


    public final void scrollToPage(int position, float offset){

        // A negative x shifts the content right. With width 900, position 1 and offset 0.5:
        // -(900/3) - round(150) = -450, so the bar starts at x 450.
        scrollTo((0 - (position * pageWidth/3) - Math.round((pageWidth * offset/3)) ), 0);

        Log.d("haizhang", "position" + position + "positionOffset" + offset);
    }
}
