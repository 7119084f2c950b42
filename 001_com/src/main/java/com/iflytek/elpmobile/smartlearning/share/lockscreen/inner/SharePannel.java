/*
 * Builds a share panel in code: share targets in rows of unitsPerLine cells, then a divider and a
 * cancel row. showShareItems rebuilds the whole panel on each call. It creates one ShareUnitView
 * per target, which reports taps to the given ShareCallback, while the cancel row calls that
 * callback's cancel method. The panel takes every touch that reaches it, so taps on it do not fall
 * through to views behind.
 */
package com.iflytek.elpmobile.smartlearning.share.lockscreen.inner;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.smartlearning.R;

class SharePannel extends RelativeLayout {
	/**
	 * Cells per row. It starts at ShareConfig.UNIT_PER_LINE and must be positive, since the row
	 * count divides by it.
	 */
	private int unitsPerLine  = ShareConfig.UNIT_PER_LINE;

	private Context context;

	public SharePannel(Context context) {
		super(context);
		this.context = context;
	}

	public SharePannel(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public void setUnitsPerLine(int unitsPerLine) {
		this.unitsPerLine = unitsPerLine;
	}

	public void showShareItems(final ShareInfo[] items, final ShareCallback callback) {
		// Null or empty input returns early and keeps whatever the panel showed before.
		if (items == null || items.length == 0) {
			return;
		}

		// Clearing first keeps repeated calls from stacking panels.
		removeAllViews();

		final int size = items.length;
		// Rounds up so a partial last row is kept. For example, 7 targets with 3 per row gives 7 /
		// 3 = 2, plus 1 for the remainder, so 3 rows. One target gives one row.
		int lineCount = size > 1 ? (size % unitsPerLine == 0 ? (size / unitsPerLine) : (size / unitsPerLine + 1))
				: size;

		LayoutParams lpContainer = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		lpContainer.topMargin = getResources().getDimensionPixelOffset(R.dimen.px48);
		LinearLayout.LayoutParams lineConfigParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// Each cell gets weight 1, so every row splits its width into unitsPerLine equal shares.
		LinearLayout.LayoutParams unitParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1);
		LinearLayout lineContainer = new LinearLayout(context);
		lineContainer.setOrientation(LinearLayout.VERTICAL);
		lineContainer.setLayoutParams(lpContainer);
		addView(lineContainer);
		for (int i = 0; i < lineCount; i++) {
			LinearLayout lineLayout = new LinearLayout(context);
			lineLayout.setPadding(getResources().getDimensionPixelOffset(R.dimen.px40), getResources()
					.getDimensionPixelOffset(R.dimen.px25), getResources().getDimensionPixelOffset(R.dimen.px40),
					getResources().getDimensionPixelOffset(R.dimen.px30));
			lineLayout.setOrientation(LinearLayout.HORIZONTAL);
			lineLayout.setLayoutParams(lineConfigParams);
			for (int l = 0; l < unitsPerLine; l++) {
				// Row i, column l maps to target i * unitsPerLine + l, walking the targets row by
				// row.
				int unitIndex = i * unitsPerLine + l;
				LinearLayout lineConfigView = new LinearLayout(context);
				lineConfigView.setOrientation(LinearLayout.VERTICAL);
				lineConfigView.setGravity(Gravity.CENTER);
				lineConfigView.setLayoutParams(unitParams);
				// Cells past the last target stay empty but still take their share, so a short
				// last row lines up with the rows above. In the 7-target example, the third row
				// holds one unit and two blanks.
				if (unitIndex < size) {
					ShareUnitView unit = new ShareUnitView(context, items[unitIndex].inticon, items[unitIndex].name,
							items[unitIndex].media, callback);
					lineConfigView.addView(unit, lineConfigParams);
				}
				lineLayout.addView(lineConfigView);
			}
			lineContainer.addView(lineLayout);
		}

		// A thin divider below the rows separates them from the cancel row.
		View segmentView = new View(context);
		segmentView.setBackgroundColor(getResources().getColor(R.color.color_f4f4f4));
		LinearLayout.LayoutParams segmentParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				getResources().getDimensionPixelOffset(R.dimen.px1));
		segmentParams.topMargin = getResources().getDimensionPixelOffset(R.dimen.px55);
		lineContainer.addView(segmentView, segmentParams);

		TextView cancelTv = new TextView(context);
		LinearLayout.LayoutParams cancelParas = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		cancelTv.setGravity(Gravity.CENTER);
		cancelTv.setTextColor(getResources().getColor(R.color.color_333333));
		cancelTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.px12));
		cancelTv.setText(getResources().getString(R.string.dialog_CANCEL));
		cancelTv.setPadding(0, getResources().getDimensionPixelOffset(R.dimen.px25), 0, getResources()
				.getDimensionPixelOffset(R.dimen.px25));
		cancelTv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The callback must be non-null here, as it is called without a check.
				callback.cancel();
			}
		});
		lineContainer.addView(cancelTv, cancelParas);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return true;
	}
}
