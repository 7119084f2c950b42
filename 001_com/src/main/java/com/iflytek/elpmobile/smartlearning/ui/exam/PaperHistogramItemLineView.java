/*
 * Vertical stack of identical bar images whose number is fixed when the view is constructed. Each
 * image is centred horizontally, sized from the bar image dimensions, and has a top margin from a
 * dimension and a right margin of half the ChartDimens bar width.
 */
package com.iflytek.elpmobile.smartlearning.ui.exam;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.iflytek.elpmobile.smartlearning.R;

public class PaperHistogramItemLineView extends LinearLayout{

	private Context context;
	
	private int barCount;
	
	private int barImageRes = R.drawable.paper_histogram_bar_image;

	public PaperHistogramItemLineView(Context context, AttributeSet attrs,
			int count) {
		super(context, attrs);
		this.context = context;
		this.barCount = count;
		setOrientation(VERTICAL);
		addBars(this.barCount);
	}

	public PaperHistogramItemLineView(Context context, int count) {
		this(context, null, count);
	}
	
	/**
	 * Adds nothing when barCount is zero or negative; every image gets equal size and margins, so
	 * the stack height grows linearly with the count.
	 */
	private void addBars(int barCount) {
		for (int i = 0; i < barCount; i++) {
			ImageView image = new ImageView(context);
			image.setImageResource(barImageRes);
			int imageWidth = (int) context.getResources().getDimension(R.dimen.paper_histogram_bar_image_width);
			int imageHeiht = (int) context.getResources().getDimension(R.dimen.paper_histogram_bar_image_height);
			LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(imageWidth, imageHeiht);
			int margin = (int) context.getResources().getDimension(R.dimen.paper_histogram_bar_margin_top);
			int marginRight = ChartDimens.getBarWidth() / 2;
			imageParams.setMargins(0, margin, marginRight, 0);
			imageParams.gravity = Gravity.CENTER_HORIZONTAL;
			addView(image, imageParams);
		}
	}
	
}
