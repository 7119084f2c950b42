/*
 * Shows the user's points history as a table: a fixed header grid and a list grid, each split into
 * 15 columns, with 8, 3 and 4 columns for description, change and date. setupHeadGrid reads
 * headGrid and currencyName, which loadContentView sets, so it needs loadContentView to have run
 * first. Pages are requested from ScoreDetailRepository with this activity as the listener, and
 * results come back through onSuccess and onFailed. Each non-empty page is appended to items and
 * the list adapter is rebuilt. The More button asks for the next page until totalCount is reached.
 */
package com.iflytek.elpmobile.smartlearning.duiba.pointstore;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.felipecsl.asymmetricgridview.library.widget.AsymmetricGridView;
import com.felipecsl.asymmetricgridview.library.widget.AsymmetricGridViewAdapter;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.ui.base.BaseActivitywithTitle;
import com.iflytek.elpmobile.framework.ui.widget.CustomToast;
import com.iflytek.elpmobile.framework.ui.widget.HeadView;
import com.iflytek.elpmobile.framework.utils.logger.Logger;
import com.iflytek.elpmobile.smartlearning.R;
import com.iflytek.elpmobile.smartlearning.duiba.pointstore.model.PointAsymmetricItem;
import com.iflytek.elpmobile.smartlearning.duiba.pointstore.model.ScoreDetailRepository;
import com.iflytek.elpmobile.smartlearning.duiba.pointstore.model.ScoreRecord;

import java.util.ArrayList;
import java.util.List;

/**
 * 积分明细
 */
public class PointsDetailActivity extends BaseActivitywithTitle implements
		View.OnClickListener, HeadView.HeadViewListener, ScoreDetailRepository.ScoreRecordListener {

	private AsymmetricGridView headGrid;
	private AsymmetricGridView listGrid;

	private TextView moreView;

	/**
	 * Holds three cells per record and keeps them across pages.
	 */
	private List<PointAsymmetricItem> items = new ArrayList<PointAsymmetricItem>();

	/**
	 * Counts the pages loaded so far; the first request asks for page 1, so the next request is
	 * always page + 1.
	 */
	private int page = 0;
	private int pageSize = 20;

	/**
	 * Stays at MAX_VALUE until the first response, so the More check cannot hide the button early.
	 */
	private int totalCount = Integer.MAX_VALUE;

	private String currencyName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setupHeadGrid();
		// 获取积分明细记录
		mLoadingDialog.showLoading(
				"正在获取" + currencyName + "明细");
		// Page numbers start at 1.
		ScoreDetailRepository.getInstance().fetchScoreRecords(1, pageSize, this);
	}

	@Override
	protected View loadContentView() {

		if (UserManager.getInstance().isParent()) {
			currencyName = getString(R.string.str_currency_jifen);
		} else {
			currencyName = getString(R.string.str_currency_xuebi);
		}
		String currencyDetail = currencyName + "明细";

		headView.setTitle(currencyDetail);
		headView.setRightVisibility(View.GONE);
		headView.setOnHeadClickListener(this);

		View contentView = LayoutInflater.from(this).inflate(
				R.layout.points_detail_activity, null);

		headGrid = (AsymmetricGridView) contentView
				.findViewById(R.id.points_detail_head);
		headGrid.setRequestedHorizontalSpacing(1);
		headGrid.setRequestedRowHight(getResources().getDimensionPixelOffset(
				R.dimen.px50));
		// 15 columns, matching the spans 8 + 3 + 4 used for each row.
		headGrid.setRequestedColumnCount(15);
		headGrid.setDivider(getResources().getDrawable(
				R.drawable.knowledgepoint_baddetail_asymmetric_gridview_item_divider_vertical));
		headGrid.setDividerVerticalResid(R.drawable.knowledgepoint_baddetail_asymmetric_gridview_item_divider_vertical);

		listGrid = (AsymmetricGridView) contentView
				.findViewById(R.id.points_detail_list);
		listGrid.setRequestedHorizontalSpacing(1);
		listGrid.setRequestedRowHight(getResources().getDimensionPixelOffset(
				R.dimen.px50));
		listGrid.setRequestedColumnCount(15);
		listGrid.setDivider(getResources().getDrawable(
				R.drawable.knowledgepoint_baddetail_asymmetric_gridview_item_divider_vertical));
		listGrid.setDividerHorizontalResid(R.drawable.knowledgepoint_baddetail_asymmetric_gridview_item_divider_horizontal);
		listGrid.setDividerVerticalResid(R.drawable.knowledgepoint_baddetail_asymmetric_gridview_item_divider_vertical);

		moreView = (TextView) contentView
				.findViewById(R.id.points_detail_more);
		moreView.setOnClickListener(this);

		return contentView;
	}

	private void setupHeadGrid() {
		List<PointAsymmetricItem> gridHeadItems = new ArrayList<PointAsymmetricItem>();
		// The first argument is the column span out of 15, and the second is the row span; header
		// cells span one row.
		gridHeadItems.add(new PointAsymmetricItem(8, 1, "明细"));
		gridHeadItems.add(new PointAsymmetricItem(3, 1, currencyName + "变化"));
		gridHeadItems.add(new PointAsymmetricItem(4, 1, "日期"));

		AsymmetricGridViewAdapter headAdapter = new AsymmetricGridViewAdapter(
				this, headGrid, new PointDetailAdapter(this, gridHeadItems,
						Color.parseColor("#ffb533"), Color.WHITE));
		headGrid.setAdapter(headAdapter);
	}

	@Override
	protected void loadDataBeforeView() {
	}

	@Override
	public void onClick(View v) {
		if (v == moreView) {
			// Example: with totalCount 45 and pageSize 20, after two pages 45 > 40, so page 3 is
			// fetched; after three pages 45 <= 60, so the button hides.
			if (totalCount <= page * pageSize) { // 没有更多内容
				moreView.setVisibility(View.GONE);
				CustomToast.showToast(PointsDetailActivity.this, "没有更多明细了",
						2000);
			} else {
				// 获取积分明细记录
				mLoadingDialog.showLoading(
						"正在获取" + currencyName + "明细");
				ScoreDetailRepository.getInstance().fetchScoreRecords(page + 1,
						pageSize, this);
			}
		}
	}

	// The repository's results, passed to the handlers below.
	@Override
	public void onSuccess(ArrayList<ScoreRecord> recordList, int totalCount) {
		onQueryPointsChangeDetailSuc(recordList, totalCount);
	}

	@Override
	public void onFailed(int errId, String errReason) {
		onQueryPointsChangeDetailFailed(errId, errReason);
	}

	@Override
	public void onQueryPointsChangeDetailSuc(ArrayList<ScoreRecord> scoreRecords, int totalCount) {
		// 获取积分明细记录成功

		mLoadingDialog.hideLoading();

		// An empty page leaves page and totalCount unchanged and hides More.
		if (scoreRecords.size() > 0) {

			// The total from the latest response replaces the earlier one.
			this.totalCount = totalCount;
			page++;

			// 描述列(占15列中的8列)的宽度
			int itemWidth = listGrid.getWidth() * 8 / 15;
			int textSize = getResources()
					.getDimensionPixelSize(R.dimen.px24);
			Paint paint = new Paint();
			paint.setTextSize(textSize);

			for (int i = 0; i < scoreRecords.size(); i++) {
				// Rows per record are the measured text width divided by the column width, plus
				// one, truncated. For example, 500 px of text in a 240 px column gives 500/240 + 1
				// = 3.08, so 3 rows. All three cells of the record get that row span, so the row
				// stays aligned.
				ScoreRecord record = scoreRecords.get(i);
				// 文本内容所占行数
				int textLength = (int) (paint.measureText(record
						.getDescription()) / itemWidth + 1);

				Logger.debug("PointsDetailActivity",
						"onQueryPointsChangeDetailSuc measureText = "
								+ paint.measureText(record.getDescription())
								+ " gridWidth = " + itemWidth);

				items.add(new PointAsymmetricItem(8, textLength, record
						.getDescription()));
				items.add(new PointAsymmetricItem(3, textLength, record
						.getScoreChange()));
				items.add(new PointAsymmetricItem(4, textLength, record
						.getCreateTime()));
			}

			// The adapter is rebuilt over the whole items list, so earlier pages remain visible
			// after each load.
			AsymmetricGridViewAdapter asymmetricAdapter = new AsymmetricGridViewAdapter(
					this, listGrid, new PointDetailAdapter(this, items, -1,
							Color.parseColor("#666666")));
			listGrid.setAdapter(asymmetricAdapter);
		} else {
			moreView.setVisibility(View.GONE);
			CustomToast.showToast(PointsDetailActivity.this, "没有更多明细了",
					2000);
		}
	}

	@Override
	public void onQueryPointsChangeDetailFailed(int errorcode, String message) {
		// 获取积分明细记录失败

		mLoadingDialog.hideLoading();
		// page and totalCount are not changed, so pressing More again asks for the same page.
		CustomToast.showErrorToast(this, errorcode, message,
				2000);
	}

	@Override
	public void onLeftViewClick() {
		finish();
	}

	@Override
	public void onRightViewClick(View less, View extra) {

	}

	/**
	 * Shows each item as a centred 12sp TextView with the colours passed to it. The header and the
	 * list each use their own instance.
	 */
	static class PointDetailAdapter extends BaseAdapter {

		private List<PointAsymmetricItem> items;
		private Context context;

		private int backgroundColor;

		private int textColor;

		public PointDetailAdapter(Context context,
				List<PointAsymmetricItem> items, int backgroundColor,
				int textColor) {
			this.context = context;
			this.items = items;

			this.backgroundColor = backgroundColor;
			this.textColor = textColor;
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int i) {
			return getPointItem(i);
		}

		@Override
		public long getItemId(int i) {
			return i;
		}

		public PointAsymmetricItem getPointItem(int i) {
			return items.get(i);
		}

		@Override
		public View getView(int i, View contentView, ViewGroup viewGroup) {
			// A recycled view is cast to TextView; this adapter only ever creates TextViews.
			TextView itemView = (TextView) contentView;
			if (itemView == null) {
				itemView = new TextView(context);
			}
			itemView.setGravity(Gravity.CENTER);
			PointAsymmetricItem item = getPointItem(i);
			itemView.setText(item.getText());
			itemView.setTextSize(12);
			itemView.setTextColor(textColor);
			itemView.setBackgroundColor(backgroundColor);
			return itemView;
		}
	}
}
