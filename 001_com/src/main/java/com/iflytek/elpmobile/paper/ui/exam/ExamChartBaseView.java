/*
 * Chart view base that gives subclasses padding arrays for bar/line and pie charts, each ordered
 * left, top, right, bottom.
 */
package com.iflytek.elpmobile.paper.ui.exam;

import android.content.Context;
import android.util.AttributeSet;

import com.iflytek.elpmobile.AppResources;
import com.org.xclcharts.common.DensityUtil;
import com.org.xclcharts.view.ChartView;

public class ExamChartBaseView extends ChartView {

	/**
	 * Bottom padding in pixels for bar and line charts; it stays 0 until a subclass sets it.
	 */
	private int barLnBottomSpadding = 0;
	
	public ExamChartBaseView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

	}

	public ExamChartBaseView(Context context, AttributeSet attrs) {
		super(context, attrs);

	}

	public ExamChartBaseView(Context context) {
		super(context);
	}

	protected void setBarLnBottomSpadding(int padding){
		barLnBottomSpadding = padding;
	}
	
	/**
	 * Left and right come from the same dimension resource, so the horizontal padding is
	 * symmetric. Only the bottom value comes from the setter.
	 */
	protected int[] getBarLnDefaultSpadding() {
		int[] ltrb = new int[4];

		ltrb[0] = getResources().getDimensionPixelOffset(AppResources.DimenIds.chart_horizontal_padding); //left
		ltrb[1] = getResources().getDimensionPixelOffset(AppResources.DimenIds.chart_top_padding); //top
		ltrb[2] = getResources().getDimensionPixelOffset(AppResources.DimenIds.chart_horizontal_padding); //right
		ltrb[3] = barLnBottomSpadding; //bottom

		return ltrb;
	}

	protected int[] getPieDefaultSpadding() {
		int[] ltrb = new int[4];
		
		// Pie padding is fixed in dp and converted for the device density: 65 dp on top and 20 dp
		// on the other sides.
		ltrb[0] = DensityUtil.dip2px(getContext(), 20.0F); //left
		ltrb[1] = DensityUtil.dip2px(getContext(), 65.0F); //top
		ltrb[2] = DensityUtil.dip2px(getContext(), 20.0F); //right
		ltrb[3] = DensityUtil.dip2px(getContext(), 20.0F); //bottom			
		
		return ltrb;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
	}

}
