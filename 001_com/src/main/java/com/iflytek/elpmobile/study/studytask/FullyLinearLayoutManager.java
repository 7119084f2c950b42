/*
 * A LinearLayoutManager that measures every adapter item during onMeasure, so the RecyclerView can
 * size itself to hold all its content. Along the orientation axis it sums the item sizes, and
 * across it takes the first item's size. An EXACTLY spec on either axis replaces the computed size
 * there. Each item is taken from the recycler, measured with unbounded specs and handed back.
 */
package com.iflytek.elpmobile.study.studytask;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.iflytek.elpmobile.framework.utils.logger.Logger;

public class FullyLinearLayoutManager extends LinearLayoutManager {
    private static final String TAG = "FullyLinearLayoutManager";

    public FullyLinearLayoutManager(Context context){
        super(context);
    }

    public FullyLinearLayoutManager(Context context, int orientation, boolean reverseLayout){
        super(context, orientation, reverseLayout);
    }

    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
        int widthMode = View.MeasureSpec.getMode(widthSpec);
        int heightMode = View.MeasureSpec.getMode(heightSpec);
        int widthSize = View.MeasureSpec.getSize(widthSpec);
        int heightSize = View.MeasureSpec.getSize(heightSpec);
        int width = 0;
        int height = 0;

        Logger.debug(TAG, "onMeasure called. \nwidthMode " + widthMode
        + " \nheightMode " + heightMode
        + " \nwidthSize " + widthSize
        + " \nheightSize " + heightSize
        + " \ngetItemCount() " + getItemCount());

        // Example for a vertical list of three items whose heights with margins are 40, 50 and 60:
        // height becomes 150, and width is the first item's width plus its margins.
        for(int i= 0; i < getItemCount(); i++){
            // UNSPECIFIED mode keeps the parent's limit from capping the child, so each item
            // reports its natural size.
            measureChild(recycler, i, View.MeasureSpec.makeMeasureSpec(widthSize, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(heightSize, View.MeasureSpec.UNSPECIFIED), mChildSize);
            if(getOrientation() == OrientationHelper.HORIZONTAL){
                width += mChildSize[0];
                if(i == 0){
                    height = mChildSize[1];
                }
            }else{
                height += mChildSize[1];
                if(i == 0){
                    width = mChildSize[0];
                }
            }
        }

        // Only EXACTLY overrides the sum. AT_MOST does not clamp, so the measured width can exceed
        // widthSize.
        switch (widthMode){
            case View.MeasureSpec.EXACTLY:
                width = widthSize;
            case View.MeasureSpec.AT_MOST:
            case View.MeasureSpec.UNSPECIFIED:
        }

        switch (heightMode){
            case View.MeasureSpec.EXACTLY:
                height = heightSize;
            case View.MeasureSpec.AT_MOST:
            case View.MeasureSpec.UNSPECIFIED:
        }

        setMeasuredDimension(width, height);
    }

    /**
     * Scratch buffer overwritten by each successful measureChild call: index 0 holds width, index
     * 1 holds height, both including margins.
     */
    private int[] mChildSize = new int[2];
    private void measureChild(RecyclerView.Recycler recycle, int position, int widthUsed, int heightUsed, int[] measurdDimension){
        try {
            View child = recycle.getViewForPosition(position);
            if(child != null){
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
                // getChildMeasureSpec removes this manager's padding from the given spec and
                // combines the rest with the child's layout width or height.
                int widthSpec = ViewGroup.getChildMeasureSpec(widthUsed, getPaddingLeft() + getPaddingRight(), params.width);
                int heightSpec = ViewGroup.getChildMeasureSpec(heightUsed, getPaddingTop() + getPaddingBottom(), params.height);

                child.measure(widthSpec, heightSpec);
                measurdDimension[0] = child.getMeasuredWidth() + params.leftMargin + params.rightMargin;
                measurdDimension[1] = child.getMeasuredHeight() + params.bottomMargin + params.topMargin;
                // Hands the view back to the recycler so the later layout pass can reuse it.
                recycle.recycleView(child);
            }
        }catch (Exception e){
           e.printStackTrace();
        }
    }
}
