/*
 * Draws one histogram bar as three stacked FrameLayout children, added in this order so each draws
 * over the one before: PaperHistogramItemBackgroud sized width by height, a
 * PaperHistogramItemLineView whose row count grows with height, and a small white title centered
 * at the bottom. The 111dp maximum height is used only to scale the row count.
 */
package com.iflytek.elpmobile.paper.ui.exam;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.AppResources;
import com.iflytek.elpmobile.framework.utils.DensityUtils;
import com.iflytek.elpmobile.smartlearning.ui.exam.PaperHistogramItemLineView;

/**
 * 试卷直方图项(包含：背景图、纹理、标题)
 */
public class PaperHistogramItem extends FrameLayout {
	
    private Context mContext;
    private String mTitle;
    private int mWidth;
    private int mHeight;
    private int mMaxHeight;
    private TextView mTitleView;
    private PaperHistogramItemBackgroud mBackgroud;
    private PaperHistogramItemLineView mLineView;

    public PaperHistogramItem(Context context, String title, int width, int height) {
        super(context);
        mContext = context;
        mTitle = title;
        mWidth = width;
        mHeight = height;
        // Reference height that calculateLineRowCount scales against; a bar this tall gets 4 rows.
        mMaxHeight = DensityUtils.dp2px(mContext, 111);
        setBackgroud(mWidth, mHeight);
        addLineView(calculateLineRowCount(mHeight, mMaxHeight));
        addTitle(mTitle);
    }

    /** 背景图.
     * 
     * */
    private void setBackgroud(int width, int height) {
    	mBackgroud = new PaperHistogramItemBackgroud(mContext, width, height);
    	addView(mBackgroud);
    }

    /** 纹理.
     * 
     * */
    private void addLineView(int rowCount) {
    	mLineView = new PaperHistogramItemLineView(mContext, rowCount);
    	// setLayerType with LAYER_TYPE_SOFTWARE renders this view in software; the call exists
    	// from API 11, hence the TargetApi annotation on the helper.
    	closeHardwareAccelerate(mLineView);
        FrameLayout.LayoutParams defaultLp = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        // The px23 top margin keeps the rows off the top strip of the bar.
        defaultLp.topMargin = (int)mContext.getResources().getDimension(AppResources.dimen.px23);
        addView(mLineView, defaultLp);
    }

    /** 关闭硬件加速.
     * 
     * */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void closeHardwareAccelerate(View view) {
        view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }
    
    /** 标题.
     * 
     * */
    private void addTitle(String title) {
        mTitleView = new TextView(mContext);
        mTitleView.setTextSize(10);
        mTitleView.setTextColor(Color.WHITE);
        mTitleView.setGravity(Gravity.CENTER);
        mTitleView.setText(mTitle);
        FrameLayout.LayoutParams textLp = new FrameLayout.LayoutParams(
    			FrameLayout.LayoutParams.WRAP_CONTENT,
    			FrameLayout.LayoutParams.WRAP_CONTENT); 
        // Right margin is half the 6dp width that PaperHistogramItemBackgroud gives its folded
        // corner, shifting the title left of the full item's center.
        textLp.setMargins(0, 0, DensityUtils.dp2px(mContext, 6)/2, (int)mContext.getResources().getDimension(AppResources.dimen.px15));
        textLp.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        addView(mTitleView, textLp);
    }
    
    /** 计算纹理行数
     * 
     * */
    private int calculateLineRowCount(int height, int maxHeight){
    	int gap = (int)mContext.getResources().getDimension(AppResources.dimen.px60);
    	// Maps height linearly between gap and maxHeight onto 0 to 4 rows, truncating: height
    	// equal to maxHeight gives 4, equal to gap gives 0, and halfway between gives 2. Heights
    	// below gap give zero or negative counts, and maxHeight must exceed gap.
    	int lineRowCount = 4*(height - gap)/(maxHeight - gap);
    	return lineRowCount;
    }

}
