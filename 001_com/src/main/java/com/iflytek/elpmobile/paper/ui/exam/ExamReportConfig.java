/*
 * Holds pixel sizes for the exam report views in static fields. init computes every value for the
 * given context, and each getter only returns the stored field. init must therefore run before any
 * getter, which otherwise returns 0. Calling init again overwrites all the values.
 */
package com.iflytek.elpmobile.paper.ui.exam;

import android.content.Context;

import com.iflytek.elpmobile.AppResources;
import com.iflytek.elpmobile.framework.utils.DensityUtils;

public class ExamReportConfig {
	
	/**
	 * Screen height minus the px135 dimension resource, computed in init.
	 */
	private static int sCoverHeight;
	
	private static int sTitleHeight;
	
	private static int sSummaryMargin;
	
	private static int sOutlineHeight ;
	
	private static int sFreeOutlineHeight;
	
	private static int sClassCompareViewHeight;
	
	private static int sClassWidth;
	
	private static int sReachStandardViewHeight;
	
	private static int sScoreTrendViewHeight;
	
	private static int sDifficultyHeight;

	private static int sDifficultyItemMaxHeight;

	private static int sDifficultyFoldedWidth;

	private static int sReasonHeight;

	private static int sQuestionTypeHeight;

	private static int sHowToDoHeight;

	private static int sGuideItemWidth;

	private static int sGuideViewHeight;


	/**
	 * Most values are dp figures passed to DensityUtils.dip2px with this context. The cover height
	 * and the guide item width come from dimension resources instead.
	 */
	public static void init(Context context) {
		// The result depends on DensityUtils.getScreenHeight being ready when init runs.
		// getDimensionPixelSize returns the resource already in pixels, so it is subtracted
		// directly.
		sCoverHeight = DensityUtils.getScreenHeight() - context.getResources().getDimensionPixelSize(AppResources.dimen.px135);
		
		sTitleHeight = DensityUtils.dip2px(context, 16);
		
		sSummaryMargin = DensityUtils.dip2px(context, 15);
		
		// This is the only fractional dp figure here, so how it becomes whole pixels is decided by
		// dip2px.
		sOutlineHeight = DensityUtils.dip2px(context, 101.5f);
		
		sFreeOutlineHeight = DensityUtils.dip2px(context, 80);
		
		sClassCompareViewHeight = DensityUtils.dip2px(context, 325);
		
		sClassWidth = DensityUtils.dip2px(context, 47);
		
		sReachStandardViewHeight = DensityUtils.dip2px(context, 280);
		
		sScoreTrendViewHeight = DensityUtils.dip2px(context, 260);
		
		sDifficultyHeight = DensityUtils.dip2px(context, 175);

		sDifficultyItemMaxHeight = DensityUtils.dip2px(context, 111);

		// A narrow width of 6dp, read through getDifficultyFoldedWidth, unlike the heights around
		// it.
		sDifficultyFoldedWidth = DensityUtils.dip2px(context, 6);

		sReasonHeight = DensityUtils.dip2px(context, 200);

		sQuestionTypeHeight = DensityUtils.dip2px(context, 200);

		sHowToDoHeight = DensityUtils.dip2px(context, 400);

		// Read as a pixel dimension resource like px135 above, not converted from dp.
		sGuideItemWidth = context.getResources().getDimensionPixelSize(AppResources.dimen.px145);

		sGuideViewHeight = DensityUtils.dip2px(context, 180);

	}

	public static int getReasonHeight() {
		return sReasonHeight;
	}

	public static int getDifficultyFoldedWidth() {
		return sDifficultyFoldedWidth;
	}

	public static int getDifficultyHeight() {
		return sDifficultyHeight;
	}
	
	public static int getDifficultyItemMaxHeight() {
		return sDifficultyItemMaxHeight;
	}
	
	public static int getsScoreTrendViewHeight() {
		return sScoreTrendViewHeight;
	}
	
	public static int getsTitleHeight() {
		return sTitleHeight;
	}
	
	public static int getsSummaryMargin() {
		return sSummaryMargin;
	}
	
	public static int getsOutlineHeight() {
		return sOutlineHeight;
	}
	
	public static int getsReachStandardViewHeight() {
		return sReachStandardViewHeight;
	}
	
	public static int getsCoverHeight() {
		return sCoverHeight;
	}
	
	public static int getsFreeOutlineHeight() {
		return sFreeOutlineHeight;
	}
	
	public static int getsClassCompareViewHeight() {
		return sClassCompareViewHeight;
	}
	
	public static int getsClassWidth() {
		return sClassWidth;
	}

	public static int getQuestionTypeHeight() {
		return sQuestionTypeHeight;
	}

	public static int getsHowToDoHeight() {
		return sHowToDoHeight;
	}

	public static int getsGuideItemWidth() {
		return sGuideItemWidth;
	}

	public static int getsGuideViewHeight() {
		return sGuideViewHeight;
	}

}
