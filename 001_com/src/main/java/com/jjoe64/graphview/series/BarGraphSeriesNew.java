package com.jjoe64.graphview.series;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.Log;

import com.jjoe64.graphview.GraphView;
import com.jjoe64.graphview.ValueDependentColor;
import com.jjoe64.graphview.helper.StaticLabelsFormatter;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.SortedSet;
import java.util.TreeSet;

/**
 * a bar chart.
 */
public class BarGraphSeriesNew<E extends DataPointInterface> extends
		BaseSeries<E> {

	private static class Styles {
		/**
		 * the size of the value on top of the bar
		 */
		private float valueTextSize = 20;

		private int valueTextColor = Color.BLACK;

		private float valueTitleTextSize = 16;

		/**
		 * if true, draw the values of the bars on top
		 */
		private boolean drawValueText = true;

		/**
		 * corner radius of the bars
		 */
		float cornerRadius = 0f;

	}

	private Styles mStyles;
	private Paint mPaint;
	private Paint mPaintValue;
	private Paint mPaintTitle;
	private ValueDependentColor<E> mValueDependentColor;
	private int mSpacing;
	private boolean mDrawValuesOnTop;
	private int mValuesOnTopColor;
	private float mValuesOnTopSize;
	public String[] subjects;
	/**
	 * This maps each drawn bar's rectangle to its data point so findDataPoint can hit-test
	 * touches. draw fills it and resetDataPoints empties it.
	 */
	public Map<RectF, E> mDataPoints;

	public BarGraphSeriesNew() {
		mStyles = new Styles();
		mDataPoints = new HashMap<RectF, E>();
		init();
	}

	public BarGraphSeriesNew(E[] data) {
		super(data);
		mStyles = new Styles();
		mDataPoints = new HashMap<RectF, E>();
		init();
	}

	public String[] getSubjects() {
		return subjects;
	}

	public void setSubjects(String[] subjects) {
		this.subjects = subjects;
	}

	private void init() {
		mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mPaintValue = new Paint(Paint.ANTI_ALIAS_FLAG);
		mPaintValue.setTextAlign(Paint.Align.CENTER);
		mPaintTitle = new Paint(Paint.ANTI_ALIAS_FLAG);
	}

	public Map<RectF, E> getDataPoints() {
		return mDataPoints;
	}

	@Override
	public void draw(GraphView graphView, Canvas canvas, boolean isSecondScale) {
		mPaint.setTextAlign(Paint.Align.CENTER);
		// A size of 0 means it has not been set, so the first draw takes the grid label size and
		// keeps it.
		if (mValuesOnTopSize == 0)
			mValuesOnTopSize = graphView.getGridLabelRenderer().getTextSize();
		mPaint.setTextSize(mValuesOnTopSize);
		mPaintValue.setColor(graphView.getGridLabelRenderer().getStyles().horizontalLabelsColor);
		mPaintValue.setTextSize(graphView.getGridLabelRenderer().getStyles().horizontalLabelsTextSize);
		mPaintTitle.setColor(graphView.getGridLabelRenderer().getStyles().verticalLabelsColor);
		mPaintTitle.setTextSize(graphView.getGridLabelRenderer().getStyles().verticalLabelsTextSize);
		// get data
		double maxX = graphView.getViewport().getMaxX(false);
		double minX = graphView.getViewport().getMinX(false);
		double maxY;
		double minY;
		if (isSecondScale) {
			maxY = graphView.getSecondScale().getMaxY();
			minY = graphView.getSecondScale().getMinY();
		} else {
			maxY = graphView.getViewport().getMaxY(false);
			minY = graphView.getViewport().getMinY(false);
		}

		// measuring the distance between bars
		SortedSet<Double> xVals = new TreeSet<Double>();
		int totalBarSeries = 0;
		int currentSeriesOrdinal = 0;
		int totalDataPoints = 0;
		// This loop gathers the x values of every visible bar series so that columns line up
		// across series. It also records this series' slot among the bar series and counts only
		// this series' own points.
		for (Series s : graphView.getSeries()) {
			if (s instanceof BarGraphSeriesNew) {
				boolean isSeries = s == this;
				if (isSeries)
					currentSeriesOrdinal = totalBarSeries;
				totalBarSeries++;

				Iterator<? extends DataPointInterface> values = s.getValues(minX, maxX);
				if (values.hasNext()) {
					xVals.add(values.next().getX());
					if (isSeries)
						totalDataPoints++;
					while (values.hasNext()) {
						xVals.add(values.next().getX());
						if (isSeries)
							totalDataPoints++;
					}
				}
			}
		}

		// When none of this series' points are visible, nothing is drawn and mDataPoints keeps its
		// previous entries.
		if (totalDataPoints == 0)
			return;

		Double prev = null;
		double diffAv = 0;
		// This finds the smallest positive gap between distinct x values. For x values 1, 2 and 4,
		// diffAv is 1.
		for (Double xVal : xVals) {
			if (prev != null) {
				double diff = Math.abs(xVal - prev);
				if (diffAv == 0 || (diff > 0 && diff < diffAv)) {
					diffAv = diff;
				}
			}
			prev = xVal;
		}
		int numBars;
		// With x running from 0 to 4 and a gap of 1, numBars is 5, and the width is split into 4
		// column widths. A single x value gets the whole width.
		if (diffAv == 0) {
			numBars = 1;
		} else {
			numBars = (int) Math.round((maxX - minX) / diffAv) + 1;
		}
		Iterator<E> values = getValues(minX, maxX);
		final float colwidth;
		if (numBars == 1) {
			colwidth = graphView.getGraphContentWidth();
		} else {
			colwidth = graphView.getGraphContentWidth() / (numBars - 1);
		}

		Log.d("BarGraphSeries", "numBars=" + numBars);
		// spacing
		float spacing = Math.min(mSpacing * colwidth / 100, colwidth * 0.98f);

		float oneBarWitdh = (colwidth - spacing) / (float) totalBarSeries;
		float offset = colwidth / 2;

		double diffY = maxY - minY;
		double diffX = maxX - minX;
		// The top tenth of the content height is kept free above the bars.
		int barTopPadding = graphView.getGraphContentHeight() / 10;
		// half of the remaining height, positive bars above and negative bars below the zero line
		float graphHeight = ((graphView.getGraphContentHeight() - barTopPadding) / 2);

		// if it is no padding bar graph,then the horizonal padding should do
		// the same calculation
		if (graphView.getBarGraphNoPadding())
			graphView.setDataHorizonalPadding(oneBarWitdh / 2);

		// Besides the padding on both sides, four vertical-label text sizes are taken off the
		// usable width.
		float viewableWidth = graphView.getGraphContentWidth() - 2 * graphView.getDataHorizonalPadding() - 4*(graphView.getGridLabelRenderer().getStyles().verticalLabelsTextSize);
		float left = graphView.getGraphContentLeft() + graphView.getDataHorizonalPadding();
		float top = graphView.getGraphContentTop() + barTopPadding;
		int count = 0;
		while (values.hasNext()) {
			E value = values.next();
			if (value.getY() < 0) {
				float valY = (float) ((value.getY() - minY) / diffY * graphHeight);
				float zeroY = (float) ((0d - minY) / diffY * graphHeight);

				// data point position and size
				float posX = (float) ((value.getX() - minX) / diffX * viewableWidth);
				if (mValueDependentColor != null) {
					mPaint.setColor(mValueDependentColor.get(value));
				} else {
					mPaint.setColor(getNegatuveColor());
				}

				// The bar is centred on posX, moved right by half the spacing and by this series'
				// slot in the column.
				float left_in = (float) (posX + left - offset + spacing / (float) 2 + currentSeriesOrdinal * oneBarWitdh);
				float top_in = top - valY + graphHeight;
				float right_in = (left_in + oneBarWitdh);
				// zeroY - 2 for no margin bettwen bar and bottom line
				float bottom_in = top - zeroY + graphHeight - 2;
				// after the swap top_in holds the lower edge of the bar
				if (!(top_in > bottom_in)) {
					float temp = top_in;
					top_in = bottom_in;
					bottom_in = temp;
				}

				// make sure the lower edge does not go below the last vertical label
				int maX = (int) (graphView.getGraphContentTop() + barTopPadding);
				int numVerticalLabels = graphView.getGridLabelRenderer().getNumVerticalLabels();
				float coef = 2 * graphHeight;
				float step_val = coef / (numVerticalLabels - 1);

				// maX ends up near top + 2 * graphHeight, and it is truncated to int at each step.
				// For example, graphHeight 200 with 5 labels gives steps of 100 and maX = top +
				// 400.
				for (int curLabel = 0; curLabel < numVerticalLabels - 1;) {
					maX = (int) (maX + step_val);
					curLabel++;
				}
				if (top_in > maX) {
					top_in = maX;
				}

				Log.e("BarGraphView", "before reverse top=" + bottom_in + " bottom="
						+ top_in + " value.getTitle()=" + value.getTitle());
				// The bar is never drawn above the padded top.
				float barTop = Math.max(bottom_in, top);
				mDataPoints.put(new RectF(left_in, barTop, right_in, top_in),
						value);
				Log.e("BarGraphView", "top=" + barTop + " bottom=" + top_in
						+ " value.getTitle()=" + value.getTitle());
				canvas.drawRoundRect(new RectF(left_in, barTop, right_in,
						top_in), mStyles.cornerRadius, mStyles.cornerRadius,
						mPaint);
				if (mStyles.drawValueText) {
					canvas.drawText(
							String.valueOf(value.getTitle()),
							(right_in + left_in) / 2,
							barTop - mStyles.valueTextSize,
							mPaintValue);
				}

				// The label formatter must be a StaticLabelsFormatter, and it needs at least as
				// many horizontal labels as there are visible points, because labels are indexed
				// by count.
				subjects = (((StaticLabelsFormatter) graphView
						.getGridLabelRenderer().getLabelFormatter())
						.getHorizontalLabels());
				setSubjects(subjects);
				Paint.FontMetrics fm = mPaintValue.getFontMetrics();
				// fm.top is negative and fm.bottom is positive, so subtracting half their sum
				// centres the text vertically on the given y.
				float offetValue = fm.top + fm.bottom;
				// draw subject text
				canvas.drawText(subjects[count],
						left_in + (right_in - left_in) / 2,
						(barTop - mStyles.valueTextSize)
								- offetValue
								/ 2
						, mPaintValue);
				if (mDrawValuesOnTop) {
					mPaint.setColor(mValuesOnTopColor);
					mPaint.setTextSize(mValuesOnTopSize);
					canvas.drawText(graphView.getGridLabelRenderer().getLabelFormatter().formatLabel(value.getY(), false), (left_in+right_in)/2, barTop, mPaint);
				}
				// The chart title is drawn only once, together with the first point.
				if (count == 0) {
					canvas.drawText("与平均水平的差距", graphView.getGraphContentLeft(),
							top - mStyles.valueTextSize, mPaintTitle);
				}
			} else {
				float valY = (float) ((value.getY() - minY) / diffY * graphHeight);
				float zeroY = (float) ((0d - minY) / diffY * graphHeight);

				// data point position and size
				float posX = (float) ((value.getX() - minX) / diffX * viewableWidth);
				if (mValueDependentColor != null) {
					mPaint.setColor(mValueDependentColor.get(value));
				} else {
					mPaint.setColor(getColor());
				}

				// zeroY - 2 for no margin bettwen bar and bottom line
				float left_in = (float) (posX + left - offset + spacing / (float) 2 + currentSeriesOrdinal * oneBarWitdh);
				float top_in = top - valY + graphHeight;
				float right_in = (left_in + oneBarWitdh);
				float bottom_in = top - zeroY + graphHeight - 2;

				// A value that maps below the zero line becomes a zero-height bar instead of an
				// upside-down one.
				if (top_in > bottom_in) {
					top_in = bottom_in;
				}

				Log.e("BarGraphView", "before reverse top="
						+ top_in + " bottom=" + bottom_in + " value.getTitle()="
						+ value.getTitle());
				// The same clamp applies here: the bar top stays inside the padded area.
				top_in = top_in > top ? top_in
						: top;
				mDataPoints.put(new RectF(left_in, top_in, right_in,
						bottom_in), value);
				Log.e("BarGraphView", "top="
						+ top_in + " bottom=" + bottom_in + " value.getTitle()="
						+ value.getTitle());
				canvas.drawRoundRect(new RectF(left_in, top_in, right_in, bottom_in),
						mStyles.cornerRadius, mStyles.cornerRadius, mPaint);
				if (mStyles.drawValueText) {

					canvas.drawText(String.valueOf(value.getTitle()),
							(right_in + left_in) / 2, top_in  - mStyles.valueTextSize,
							mPaintValue);
				}
				subjects = (((StaticLabelsFormatter) graphView.getGridLabelRenderer().getLabelFormatter()).getHorizontalLabels());
				setSubjects(subjects);
				Paint.FontMetrics fm = mPaintValue.getFontMetrics();
				float offetValue = fm.top + fm.bottom;
				// draw subject text
				canvas.drawText(subjects[count], (right_in + left_in) / 2,
						( bottom_in + mStyles.valueTextSize )- offetValue / 2,
						mPaintValue);

				if(mDrawValuesOnTop){
					mPaint.setColor(mValuesOnTopColor);
					mPaint.setTextSize(mValuesOnTopSize);
					canvas.drawText(graphView.getGridLabelRenderer().getLabelFormatter().formatLabel(value.getY(), false), (left_in+right_in)/2, top_in, mPaint);
				}
				float x = graphView.getGraphContentLeft();
				if (count == 0)
				{canvas.drawText("与平均水平的差距", x,top-mStyles.valueTextSize,	mPaintTitle);}
			}


			count++;
		}
	}

	public ValueDependentColor<E> getValueDependentColor() {
		return mValueDependentColor;
	}

	/**
	 * set color over the value.
	 * 
	 * @param valueDependentColor
	 */
	public void setValueDependentColor(
			ValueDependentColor<E> valueDependentColor) {
		mValueDependentColor = valueDependentColor;
	}

	public int getSpacing() {
		return mSpacing;
	}

	/**
	 * @param spacing
	 *            percentage value (0 - 100) of the width the bar, that will be
	 *            used as space between the bars
	 */
	public void setSpacing(int spacing) {
		mSpacing = spacing;
	}

	public boolean isDrawValuesOnTop() {
		return mDrawValuesOnTop;
	}

	/**
	 * @param drawValuesOnTop
	 *            true: draws the values on top of the bar
	 */
	public void setDrawValuesOnTop(boolean drawValuesOnTop) {
		mDrawValuesOnTop = drawValuesOnTop;
	}

	public int getValuesOnTopColor() {
		return mValuesOnTopColor;
	}

	/**
	 * @param valuesOnTopColor
	 *            color of the values on top
	 */
	public void setValuesOnTopColor(int valuesOnTopColor) {
		mValuesOnTopColor = valuesOnTopColor;
	}

	public float getValuesOnTopSize() {
		return mValuesOnTopSize;
	}

	/**
	 * @param size
	 *            set the size of the values on top of the bars
	 */
	public void setValuesOnTopSize(float size) {
		mValuesOnTopSize = size;
	}

	/**
	 * set the corner radius of the bars to make smooth edges.
	 * 
	 * @param radius
	 *            0 will disable corners
	 */
	public void setCornerRadius(float radius) {
		mStyles.cornerRadius = radius;
	}

	public float getCornerRadius() {
		return mStyles.cornerRadius;
	}

	/**
	 * resets the data points.
	 */
	@Override
	protected void resetDataPoints() {
		mDataPoints.clear();
	}

	/**
	 * Finds a data point on the specific x-y-position This will return only a
	 * datapoint, if the point hits
	 * 
	 * @return data point on position x-y or null if there is no point
	 */
	@Override
	protected E findDataPoint(float x, float y) {
		// Edges count as hits. If rectangles overlap, the HashMap's iteration order decides which
		// point is returned.
		for (Map.Entry<RectF, E> entry : mDataPoints.entrySet()) {
			if (x >= entry.getKey().left && x <= entry.getKey().right
					&& y >= entry.getKey().top && y <= entry.getKey().bottom) {
				return entry.getValue();
			}
		}

		return null;
	}

	public void setValueTextSize(float size) {
		mStyles.valueTextSize = size;
	}

	public void setValueTextColor(int color) {
		mStyles.valueTextColor = color;
	}

	/**
	 * @param d_in
	 *            true -> data values will be written above the bars
	 */
	public void setDrawValueText(boolean d_in) {
		mStyles.drawValueText = d_in;
	}
}
