/*
 * A custom view that draws a percentage line chart: six dashed grid rows labelled 100% down to 0%,
 * then up to five ChartPoint values plotted and joined by a thick line. Sizes come from dpToPx,
 * which scales against a 720x1280 design screen rather than the display density. onDraw recomputes
 * the row height from the view's height each time. setPoints replaces the list and invalidates the
 * view to trigger a redraw.
 */
package com.iflytek.elpmobile.smartlearning.ui.component;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.os.Build;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

import com.iflytek.elpmobile.smartlearning.ui.base.ChartPoint;

import java.util.ArrayList;
import java.util.List;

public class PointChartView extends View {

	/**
	 * Reference screen size used by dpToPx for scaling.
	 */
	private final int designWidth = 720;
	private final int designHeight = 1280;

	// 辅助线行高
	private int rowHeight = 70;
	// 百分比步长
	private int percentStep = 20;

	private List<ChartPoint> points;

	private Paint gridPaint, percentPaint, labelPaint, linePaint, pointPaint;

	/**
	 * init overwrites leftMargin with the width of the "100%" label; the other margins stay as raw
	 * pixels.
	 */
	private int topMargin = 28, leftMargin = 50, rightMargin = 20,
			bottomMargin = 30;
	private float labelTextSize = 20, percentTextSize = 20, lineWidth;
	private int outerRadius, innerRadius;

	public PointChartView(Context context, AttributeSet attrs) {
		super(context, attrs);

		init();
	}

	public PointChartView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		init();
	}

	private void init() {
		points = new ArrayList<ChartPoint>();

		percentTextSize = dpToPx(26);
		labelTextSize = dpToPx(26);
		lineWidth = dpToPx(7);
		outerRadius = dpToPx(8);
		innerRadius = dpToPx(4);

		gridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		gridPaint.setColor(Color.rgb(0xB5, 0xB5, 0xB5));
		gridPaint.setStrokeWidth(1.0f);
		gridPaint.setStyle(Paint.Style.STROKE);
		gridPaint.setAlpha(90);
		// Dashes are 16 pixels long with 6-pixel gaps, and the pattern starts 1 pixel in.
		DashPathEffect dashPathEffect = new DashPathEffect(new float[] { 16, 6 },
				1);
		gridPaint.setPathEffect(dashPathEffect);

		percentPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		percentPaint.setTextSize(percentTextSize);
		percentPaint.setTextAlign(Paint.Align.RIGHT);

		labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		labelPaint.setTextAlign(Paint.Align.LEFT);
		labelPaint.setTextSize(labelTextSize);

		linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		linePaint.setStyle(Paint.Style.STROKE);
		linePaint.setColor(Color.rgb(0xF0, 0xB3, 0x37));
		linePaint.setStrokeWidth(lineWidth);

		pointPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		pointPaint.setColor(Color.rgb(0xF0, 0xB3, 0x37));

		// Right-aligned percent labels end at leftMargin, so sizing it to the widest label keeps
		// the labels on screen.
		leftMargin = (int) percentPaint.measureText("100%");

		// setLayerType exists only from Honeycomb on, so older versions skip it.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
			setLayerType(View.LAYER_TYPE_SOFTWARE, null);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// Five row gaps fit between topMargin and the label band; e.g. height 500 with label size
		// 26 gives (500-30-26-28)/5 = 83.
		rowHeight = (int) ((getMeasuredHeight() - bottomMargin - labelTextSize - topMargin) / 5.0f);

		int startX = 0, startY = topMargin;
		for (int i = 0; i <= 100; i += percentStep) {
			// The label is 100 - i, so the top row reads 100%; its baseline sits 10 pixels below
			// the grid line.
			canvas.drawText((100 - i) + "%", leftMargin, startY + 10,
					percentPaint);
			canvas.drawLine(startX, startY, getMeasuredWidth(), startY, gridPaint);
			startY += rowHeight;
		}

		// The loop leaves startY one row past the last line, so stepping back puts it on the 0%
		// line, which serves as the baseline.
		startY -= rowHeight;
		if (points.size() > 0) {
			// Only the first five points are drawn; later ones are ignored.
			int len = points.size() > 5 ? 5 : points.size();
			float[] pxArray = new float[len], pyArray = new float[len];

			// The plot width is split evenly among the drawn points; e.g. width 720, leftMargin 60
			// and len 5 give (720-60-20)/5 = 128.
			int pw = (getMeasuredWidth() - leftMargin - rightMargin) / len;
			startX = leftMargin + rightMargin;
			for (int i = 0; i < len; i++) {
				// The last point gets a fixed caption instead of its own label.
				if (i == len - 1)
					canvas.drawText("本次", startX, startY + bottomMargin, labelPaint);
				else
					canvas.drawText(points.get(i).label, startX, startY + bottomMargin,
							labelPaint);

				pxArray[i] = startX + 10;
				// rate is a fraction: 1 maps to the 100% line at topMargin and 0 to the baseline;
				// e.g. 0.75 lies a quarter of the way down.
				pyArray[i] = (1.0f - points.get(i).rate) * (startY - topMargin)
						+ topMargin;

				startX += pw;
			}

			// Segments are drawn before the dots, so the dots cover the line ends.
			for (int i = 0; i < len - 1; i++)
				canvas.drawLine(pxArray[i], pyArray[i], pxArray[i + 1], pyArray[i + 1],
						linePaint);

			for (int i = 0; i < len; i++) {
				pointPaint.setColor(Color.rgb(240, 179, 55));
				canvas.drawCircle(pxArray[i], pyArray[i], outerRadius, pointPaint);
				// Every point except the last gets a white centre, which makes it a ring; the last
				// stays a filled dot.
				if (i != len - 1) {
					pointPaint.setColor(Color.WHITE);
					canvas.drawCircle(pxArray[i], pyArray[i], innerRadius, pointPaint);
				}
			}
		}
	}

	private int dpToPx(float dp) {
		DisplayMetrics metrics = getContext().getResources().getDisplayMetrics();
		int screenWidth = metrics.widthPixels;
		int screenHeight = metrics.heightPixels;
		// Averages the width and height ratios to the design screen; e.g. 1080x1920 gives (1.5 +
		// 1.5)/2 = 1.5, so 26 becomes (int)39.5 = 39.
		float density = ((screenWidth / (float) designWidth) + (screenHeight / (float) designHeight)) / 2;
		return (int) ((dp * density) + 0.5f);
	}

	public final void setPoints(List<ChartPoint> newPoints) {
		// Copies the entries into the view's own list, so later changes to newPoints do not affect
		// the chart.
		points.clear();
		points.addAll(newPoints);
		invalidate();
	}
}
