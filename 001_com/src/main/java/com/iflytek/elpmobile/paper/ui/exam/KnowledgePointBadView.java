/*
 * Builds a recommendation panel that lays knowledge-point names out in an asymmetric grid, with
 * each cell's width chosen from how wide its name renders. getContentView inflates the layout,
 * sets the title and padding, and sets up the grid's row height and dividers. setData depends on
 * that setup: it reads the grid's column width and fills the two text views found there. Current
 * and holiday knowledge lists are merged, each name is cut down to its last ">>" segment, and the
 * resulting items go to the grid through the adapter pair built in setGridViewDatas. setArgs,
 * set3orXView and switchDataType have empty bodies.
 */
package com.iflytek.elpmobile.paper.ui.exam;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.felipecsl.asymmetricgridview.library.widget.AsymmetricGridViewAdapter;
import com.iflytek.elpmobile.AppResources;
import com.iflytek.elpmobile.paper.ui.exam.model.ExamReportEnums;
import com.iflytek.elpmobile.paper.ui.exam.model.LearnKnowledgeData;
import com.iflytek.elpmobile.paper.ui.exam.tableview.KnowledgePointAsymmetricGridView;
import com.iflytek.elpmobile.paper.ui.exam.tableview.KnowledgePointAsymmetricItem;
import com.iflytek.elpmobile.paper.ui.exam.tableview.adapter.BaseKnowledgePointGridViewAdapter;
import com.iflytek.elpmobile.paper.ui.exam.tableview.adapter.KnowledgePointBadGridViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述：考查考点-补习推荐页
 */
public class KnowledgePointBadView extends ExamBaseView<LearnKnowledgeData> {

	protected KnowledgePointAsymmetricGridView mGridview;
	protected TextView mParentTextView;
	protected TextView mDetailTextView;

	public KnowledgePointBadView(Context context) {
		super(context);
	}

	@Override
	public void setArgs(Bundle args) {

	}

	@Override
	protected View getContentView() {
		setPadding(
				0,
				getResources()
						.getDimensionPixelSize(AppResources.Dimen.px60), 0, 0);
		setTitle("根据您孩子的情况\n我们推荐补习以下内容",
				getResources().getDimensionPixelSize(AppResources.Dimen.px60));

		View view = LayoutInflater.from(getContext()).inflate(
				AppResources.Layout2.paper_exam_knowledgepoint_bad_layout,
				mContainer, false);

		mDetailTextView = (TextView) view.findViewById(AppResources.Id.exam_knowledgepoint_bad_text_detail);
		mParentTextView = (TextView) view.findViewById(AppResources.Id.exam_knowledgepoint_bad_text_parent);

		mGridview = (KnowledgePointAsymmetricGridView) view
				.findViewById(AppResources.Id.exam_knowledgepoint_bad_asymmetric_gridview_new);

		// Every item spans exactly one row, so this height fixes each row of the grid.
		mGridview.setRequestedRowHight(getResources().getDimensionPixelSize(AppResources.Dimen.px56));

		// The grid gets the vertical divider as a drawable and both dividers as resource ids; it
		// may use them in different places.
		mGridview.setDivider(getResources().getDrawable(AppResources.Drawable.knowledgepoint_bad_asymmetric_gridview_item_divider_vertical));
		mGridview.setDividerHorizontalResid(AppResources.Drawable.knowledgepoint_bad_asymmetric_gridview_item_divider_horizontal);
		mGridview.setDividerVerticalResid(AppResources.Drawable.knowledgepoint_bad_asymmetric_gridview_item_divider_vertical);

		return view;
	}

	@Override
	public void setData(LearnKnowledgeData learnKnowledgeData) {
		// Null data leaves every view exactly as it was.
		if (learnKnowledgeData != null) {
			TextPaint textPaint = new TextPaint();
			// Names are measured with a paint at the px24 size, so the span estimate holds only if
			// the cells draw text at a similar size.
			textPaint.setTextSize(getResources().getDimensionPixelOffset(AppResources.Dimen.px24));

			float itemWidth = mGridview.getColumnWidth();

			List<KnowledgePointAsymmetricItem> datas = new ArrayList<>();
			// A new list is built so that addAll does not change the data's own list; current
			// items come first and holiday items follow.
			List<LearnKnowledgeData.LearnKnowledgeInfo> mLearnKnowledges = new ArrayList<>(learnKnowledgeData.getNowLearnKnowledges());
			mLearnKnowledges.addAll(learnKnowledgeData.getHolidayLearnKnowledges());
			for (int i = 0; i < mLearnKnowledges.size(); i++) {
				// Null entries are skipped, so the grid can hold fewer items than the merged list.
				if(mLearnKnowledges.get(i)==null)
				    continue;
				LearnKnowledgeData.LearnKnowledgeInfo info = mLearnKnowledges.get(i);
				// "a>>b>>c" becomes "c", and a name with no ">>" is kept whole.
				String knowledges[] = info.getKnowledgeName().split(">>");
				String knowledgeName = knowledges[knowledges.length - 1];

				float nameLength = textPaint.measureText(knowledgeName);
				// The span is the name width over the column width plus one, truncated. For a
				// 100px column, a 90px name spans 1 column, 150px spans 2 (2.5 truncated) and
				// 200px spans 3. The span is then capped at the grid's requested column count.
				int column = (int) (nameLength / itemWidth + 1);

				if (column > mGridview.getRequestedColumnCount()) {
					column = mGridview.getRequestedColumnCount();
				}
				KnowledgePointAsymmetricItem item = new KnowledgePointAsymmetricItem(column, 1, knowledgeName);
				datas.add(item);
			}

			if (!TextUtils.isEmpty(learnKnowledgeData.getKnowledgeDetailDesc())) {
				mDetailTextView.setText(learnKnowledgeData.getKnowledgeDetailDesc());
				mDetailTextView.setVisibility(View.VISIBLE);
			} else {
				mDetailTextView.setVisibility(View.GONE);
			}

			// The parent notice is shown whenever the data is non-null, whatever the lists hold.
			String parentNotice = "请家长一定关注期末报告，" +
				"并且在长假前及时关注孩子的智能诊断结果。";
			mParentTextView.setText(parentNotice);
			mParentTextView.setVisibility(View.VISIBLE);

			setGridViewDatas(datas);
		}
	}

	/**
	 * Each call builds new adapters and replaces the grid's current one. The inner adapter holds
	 * the items and colors, and the asymmetric wrapper places them by their spans.
	 */
	public void setGridViewDatas(List<KnowledgePointAsymmetricItem> datas) {
		BaseKnowledgePointGridViewAdapter baseAdapter = new KnowledgePointBadGridViewAdapter(getContext(), datas);
		baseAdapter.setTextColor(Color.rgb(0x57, 0x59, 0x5d));
		baseAdapter.setBackColor(Color.rgb(0xf5, 0xf5, 0xf5));
		AsymmetricGridViewAdapter asymmetricAdapter = new AsymmetricGridViewAdapter(getContext(), mGridview, baseAdapter);
		mGridview.setAdapter(asymmetricAdapter);
	}

	@Override
	public void set3orXView(boolean hasScored) {

	}

	@Override
	protected void switchDataType(ExamReportEnums.ExamDataType type) {

	}

}
