/*
 * Builds a bar background from two ImageViews: the paper image at exactly width by height, and a
 * folded-corner image 6dp wide and px30 tall. The corner's left margin equals width, so it sits
 * directly right of the paper's edge at the top; the parent must be at least width plus 6dp wide
 * to show it.
 */
package com.iflytek.elpmobile.paper.ui.exam;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.iflytek.elpmobile.AppResources;
import com.iflytek.elpmobile.framework.utils.DensityUtils;

/** 试卷直方图项--背景图.
 * 包含 试卷、折角
 * 
 *
 */
public class PaperHistogramItemBackgroud extends FrameLayout {

    private ImageView mPaper;
    private ImageView mFolded;
    
    public PaperHistogramItemBackgroud(Context context, int width, int height){
        super(context);
        mPaper = new ImageView(context);
        mPaper.setImageResource(AppResources.drawable.paper_histogram_item_bg);
        FrameLayout.LayoutParams defaultlp = new FrameLayout.LayoutParams(width, height);
        addView(mPaper, defaultlp);
        
        mFolded = new ImageView(context);
        mFolded.setImageResource(AppResources.drawable.paper_histogram_item_folded_bg);
        FrameLayout.LayoutParams mFoldedlp = new FrameLayout.LayoutParams(
        										DensityUtils.dp2px(context, 6), 
        										(int)context.getResources().getDimension(AppResources.dimen.px30));
        mFoldedlp.leftMargin = width;
        addView(mFolded, mFoldedlp);
    }
}
