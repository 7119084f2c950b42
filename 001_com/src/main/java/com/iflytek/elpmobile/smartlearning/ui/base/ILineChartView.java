/*
 * A compound view that inflates a line-chart layout and feeds its PointChartView. setChartData
 * copies each history item's label and rate into a ChartPoint, in list order, and passes the list
 * to the chart, which redraws.
 */
package com.iflytek.elpmobile.smartlearning.ui.base;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.iflytek.elpmobile.smartlearning.R;
import com.iflytek.elpmobile.smartlearning.grade.HistoryItem;
import com.iflytek.elpmobile.smartlearning.ui.component.PointChartView;

import java.util.ArrayList;
import java.util.List;

public class ILineChartView extends LinearLayout{

	private PointChartView chartView;
	
	public ILineChartView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.view_line_chart, this);
		// The inflated layout must contain a PointChartView with this id, or the cast fails.
		chartView = (PointChartView)findViewById(R.id.chart_point);
	}

	@SuppressLint("NewApi") 
	public ILineChartView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		LayoutInflater.from(context).inflate(R.layout.view_line_chart, this);
		chartView = (PointChartView)findViewById(R.id.chart_point);
	}

	public final void setChartData(ArrayList<HistoryItem> data){
		List<ChartPoint> points = new ArrayList<ChartPoint>();
		// A null list throws here; an empty list leaves the chart drawing only its grid.
		for(HistoryItem item: data){
			ChartPoint point = new ChartPoint(this);
			point.label = item.getLabel();
			point.rate = item.getRate();
			points.add(point);
		}
		chartView.setPoints(points);
	}
}
