/*
 * Shows a parent-facing report of well and poorly mastered knowledge points as two asymmetric
 * grids. getContentView inflates the layout and configures both grids. It must run before setData,
 * because it also stores the row height used to size the poorly mastered rows. setData fills the
 * good grid with one label cell per point and the bad grid with a header plus three cells per
 * point. It shows the no-data layout only when both sections end up hidden. Move touch events
 * never reach the grids.
 */
package com.iflytek.elpmobile.paper.ui.exam;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.felipecsl.asymmetricgridview.library.model.AsymmetricItem;
import com.felipecsl.asymmetricgridview.library.widget.AsymmetricGridViewAdapter;
import com.iflytek.elpmobile.AppResources;
import com.iflytek.elpmobile.paper.ui.exam.model.ExamReportEnums;
import com.iflytek.elpmobile.paper.ui.exam.model.ScoreFormatter;
import com.iflytek.elpmobile.paper.ui.exam.model.SubjectKnowledgeData;
import com.iflytek.elpmobile.paper.ui.exam.tableview.KnowledgePointAsymmetricGridView;
import com.iflytek.elpmobile.paper.ui.exam.tableview.KnowledgePointAsymmetricItem;
import com.iflytek.elpmobile.paper.ui.exam.tableview.KnowledgePointMasterRateAsymmetricItem;
import com.iflytek.elpmobile.paper.ui.exam.tableview.KnowledgePointMasterRateTitleAsymmetricItem;
import com.iflytek.elpmobile.paper.ui.exam.tableview.adapter.BaseKnowledgePointGridViewAdapter;
import com.iflytek.elpmobile.paper.ui.exam.tableview.adapter.KnowledgePointBadDetaliGridViewAdapter;
import com.iflytek.elpmobile.paper.ui.exam.tableview.adapter.KnowledgePointGridViewAdapter;

import java.util.ArrayList;
import java.util.List;

public class ParentKnowledgePointDetailView extends ExamBaseView<SubjectKnowledgeData> {
	
	
	private KnowledgePointAsymmetricGridView mGoodGridview, mBadGridview;
	private TextView mBadDetailTextView, mBadScoreTextView;
	private LinearLayout mGoodLayout,mBadLayout, mNoDataLayout;
	/**
	 * Row height of the good grid. It is also the divisor that turns wrapped label lines into row
	 * spans in the bad grid.
	 */
	private int rowHeight;

	public ParentKnowledgePointDetailView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ParentKnowledgePointDetailView(Context context) {
		super(context);
	}


	/**
	 * Left empty: this view ignores the 3-or-X mode, the argument bundle and data type switches.
	 */
	@Override
	public void set3orXView(boolean is3orX) {

	}

	@Override
	public void setArgs(Bundle args) {
		
	}

	@Override
	protected View getContentView() {
		setPadding(0, getResources().getDimensionPixelSize(AppResources.DimenIds.knowledge_detail_padding_top), 0, 0);
		setTitle("知识点掌握情况", getResources().getDimensionPixelSize(AppResources.DimenIds.knowledge_detail_title_size));
		View contentView = LayoutInflater.from(getContext()).inflate(AppResources.LayoutIds.view_parent_knowledge_point_detail, null);
		mGoodLayout = (LinearLayout) contentView.findViewById(AppResources.IdRes.good_knowledge_layout);
		mGoodGridview = (KnowledgePointAsymmetricGridView) contentView.findViewById(AppResources.IdRes.good_knowledge_gridview);
		rowHeight = getResources().getDimensionPixelSize(AppResources.DimenIds.knowledge_good_row_height);
		mGoodGridview.setRequestedRowHight(rowHeight);
		mGoodGridview.setDivider(getResources().getDrawable(AppResources.DrawableIds.knowledge_good_divider_vertical));
		mGoodGridview.setDividerHorizontalResid(AppResources.DrawableIds.knowledge_good_divider_horizontal);
		mGoodGridview.setDividerVerticalResid(AppResources.DrawableIds.knowledge_good_divider_vertical);
		mGoodGridview.setDividerHeight(getResources().getDimensionPixelSize(AppResources.DimenIds.knowledge_divider_size));

		mBadLayout = (LinearLayout) contentView.findViewById(AppResources.IdRes.bad_knowledge_layout);
		mBadDetailTextView = (TextView) contentView.findViewById(AppResources.IdRes.bad_knowledge_detail_text);
		mBadScoreTextView =  (TextView) contentView.findViewById(AppResources.IdRes.bad_knowledge_score_text);
		mBadGridview = (KnowledgePointAsymmetricGridView) contentView.findViewById(AppResources.IdRes.bad_knowledge_gridview);
		mBadGridview.setRequestedRowHight(getResources().getDimensionPixelSize(AppResources.DimenIds.knowledge_bad_row_height));
		// Sixteen columns must match columnCount in setBadKnowledgeDatas, where each row's three
		// cells span 6, 3 and 7 columns and fill the row exactly.
		mBadGridview.setRequestedColumnCount(16);
		mBadGridview.setBackgroundColor(Color.parseColor("#ececec"));
		mBadGridview.setDivider(getResources().getDrawable(AppResources.DrawableIds.knowledge_bad_divider_vertical));
		mBadGridview.setDividerHorizontalResid(AppResources.DrawableIds.knowledge_bad_divider_horizontal);
		mBadGridview.setDividerVerticalResid(AppResources.DrawableIds.knowledge_bad_divider_vertical);
		mNoDataLayout = (LinearLayout)contentView.findViewById(AppResources.IdRes.knowledge_no_data_layout);
		return contentView;
	}

	@Override
	protected void switchDataType(ExamReportEnums.ExamDataType type) {
		
	}

	@Override
	public void setData(SubjectKnowledgeData data) {
		setGoodKnowledgeDatas(data.getGoodKnowledges());
		setBadKnowledgeDatas(data.getBadKnowledges(), data.getText());

		// Relies on the two setters above having just set each section's visibility; the
		// placeholder appears only when both are hidden.
		if(mGoodLayout.getVisibility() != View.VISIBLE && mBadLayout.getVisibility() != View.VISIBLE){
			mNoDataLayout.setVisibility(View.VISIBLE);
		}else {
			mNoDataLayout.setVisibility(View.GONE);
		}

	}

	public void setGoodKnowledgeDatas(List<SubjectKnowledgeData.SubjectKnowledgeInfo> datas){
		if(datas != null && datas.size() != 0){
			mGoodLayout.setVisibility(VISIBLE);
			TextPaint mPaint = new TextPaint();
			mPaint.setTextSize(getResources().getDimensionPixelOffset(AppResources.DimenIds.knowledge_text_size));
			mGoodGridview.setRequestedHorizontalSpacing(getResources().getDimensionPixelOffset(AppResources.DimenIds.knowledge_divider_size));
			float columnWidth = mGoodGridview.getColumnWidth();
			List<AsymmetricItem> asymmetricGridItems = new ArrayList<AsymmetricItem>();
			int col = 0;
			for (int i = 0; i < datas.size(); i++) {
				if (datas.get(i) != null) {
					// Only the last segment of a ">>" path is shown, so "Algebra>>Equations"
					// becomes "Equations"; a name without ">>" is used whole.
					String[] s = datas.get(i).getKnowledgeName().split(">>");
					String label = s[s.length-1];
					// The span is the label width in columns plus one, truncated. A 130-pixel
					// label over 50-pixel columns gives 2.6 + 1 = 3.6, so 3 columns. The span is
					// then capped at the grid's column count.
					col = (int) ((mPaint.measureText(label)/ columnWidth) + 1.0F);
					if(col > mGoodGridview.getRequestedColumnCount()){
						col = mGoodGridview.getRequestedColumnCount();
					}	
					// Every good cell is one row high.
					asymmetricGridItems.add(new KnowledgePointAsymmetricItem(col, 1,label));
				}
			}
			setGoodGridViewDatas(asymmetricGridItems);
		}else{
			mGoodLayout.setVisibility(GONE);
		}
	}
	
	
	public void setGoodGridViewDatas(List<AsymmetricItem> items) {
		// A new adapter pair is built on each call and replaces whatever the grid showed before.
		BaseKnowledgePointGridViewAdapter adapter = new KnowledgePointGridViewAdapter(getContext(),items);
		adapter.setTextColor(0xff4b4b4b);
		adapter.setBackGround(getResources().getDrawable(AppResources.DrawableIds.knowledge_good_item_background));
		AsymmetricGridViewAdapter simpleAdapter = new AsymmetricGridViewAdapter(getContext(), mGoodGridview, adapter);
		mGoodGridview.setAdapter(simpleAdapter);
	}

	public void setBadKnowledgeDatas(List<SubjectKnowledgeData.SubjectKnowledgeInfo> datas, String text){
		if(datas != null && datas.size() != 0){
			mBadLayout.setVisibility(VISIBLE);

			// Column spans below use integer arithmetic on this count: 16 * 3 / 8 = 6 for the
			// name, 16 * 3 / 16 = 3 for the score and 16 * 7 / 16 = 7 for the two rates.
			int columnCount = 16;
			TextPaint mPaint = new TextPaint();
			mPaint.setTextSize(getResources().getDimensionPixelOffset(AppResources.DimenIds.knowledge_text_size));
			float columnWidth = mBadGridview.getColumnWidth();
			List<AsymmetricItem> asymmetricGridItems = new ArrayList<AsymmetricItem>();
			int col = 0;
			int row = 1;
			double score = 0;
			int myMasterRate = 0, sameCityMasterRate = 0;


			// The header row goes first, so the column titles sit above the data rows.
			asymmetricGridItems.add(new KnowledgePointAsymmetricItem((int) (columnCount * 3 / 8), 1,
					"知识点"));
			asymmetricGridItems.add(new KnowledgePointAsymmetricItem((int) (columnCount * 3 / 16), 1,
					"所占分值"));
			asymmetricGridItems.add(new KnowledgePointMasterRateTitleAsymmetricItem((int) (columnCount * 7 / 16), 1,
					"我的掌握率", "本市平均掌握率"));
			for (int i = 0; i < datas.size(); i++) {
				if (datas.get(i) != null) {
					String[] s = datas.get(i).getKnowledgeName().split(">>");
					String label = s[s.length-1];
					//首先设置最大列数，再根据所要计算的文字长度使用的比例计算实际的列数，
					//同样，行数也可以用计算列数的方式计算下来，行高设定是固定的所以行数也是确定的
					mPaint.setTextSize(getResources().getDimensionPixelOffset(AppResources.DimenIds.knowledge_text_size));
					// Estimates how many lines the label wraps to inside the 6-column name cell:
					// label width plus padding, divided by that cell's width, plus one, truncated.
					// For example, 400 + 20 pixels over 6 * 20-pixel columns gives 3.5 + 1, so 4
					// lines.
					col = (int) ((mPaint.measureText(label)
							+ getResources().getDimensionPixelSize(AppResources.DimenIds.knowledge_name_padding))
							/ (((int) (columnCount * 3 / 8)) * columnWidth) + 1.0F);
					// Converts lines to a row span with integer division. Four lines of 30 pixels
					// over a 60-pixel rowHeight gives 120 / 60 + 1 = 3 rows.
					row = col * getResources().getDimensionPixelSize(AppResources.DimenIds.knowledge_line_height)/ rowHeight + 1;
					score = datas.get(i).getTotalScore();
					myMasterRate = datas.get(i).getScoreRatio();
					sameCityMasterRate = datas.get(i).getCityScoreRatio();
					// All three cells of a point share one row span, so the row stays aligned
					// across the columns.
					asymmetricGridItems.add(new KnowledgePointAsymmetricItem(
							(int) (columnCount * 3 / 8), row, label));
					asymmetricGridItems.add(new KnowledgePointAsymmetricItem(
							(int) (columnCount * 3 / 16), row, ScoreFormatter.withoutPointZero((float)score)));
					asymmetricGridItems.add(new KnowledgePointMasterRateAsymmetricItem(
							(int) (columnCount * 7 / 16), row, myMasterRate,
							sameCityMasterRate));
				}
			}

			// The extra score line is hidden when the text is null or empty.
			if(!TextUtils.isEmpty(text)){
				mBadScoreTextView.setVisibility(VISIBLE);
				mBadScoreTextView.setText(text);
			}else{
				mBadScoreTextView.setVisibility(GONE);
			}

			// The count is the list size, which includes any null entries skipped when building
			// rows.
			mBadDetailTextView.setText("孩子掌握的不是很好的知识点有"+datas.size()+"个");
			setBadGridViewDatas(asymmetricGridItems);
		}else{
			mBadLayout.setVisibility(GONE);
		}
	}

	public void setBadGridViewDatas(List<AsymmetricItem> items) {
		// Bad grid cells get a plain white background color, while good cells get a drawable
		// background.
		BaseKnowledgePointGridViewAdapter adapter = new KnowledgePointBadDetaliGridViewAdapter(getContext(),items);
		adapter.setTextColor(0xff4b4b4b);
		adapter.setBackColor(0xffffffff);
		AsymmetricGridViewAdapter simpleAdapter = new AsymmetricGridViewAdapter(getContext(), mBadGridview, adapter);
		mBadGridview.setAdapter(simpleAdapter);
	}
	
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Move events are consumed here and never dispatched to the grids or other children. Down,
		// up and other actions go through normal dispatch.
		if(ev.getAction() == MotionEvent.ACTION_MOVE){
			return true;
		}else {
			return super.dispatchTouchEvent(ev);
		}
	}

}
