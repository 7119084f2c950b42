/*
 * Shows the user's points history as a table that grows one page at a time. A fixed header grid is
 * filled in onCreate, then the first page is requested from PointStoreApi with this activity as
 * the callback; each non-empty reply appends rows to detailItems, advances pageIndex and rebinds
 * the detail grid with every row so far. The load-more button compares the server's total with the
 * rows already fetched to decide whether to ask for the next page. Each row uses a 15-column
 * layout split 8, 3 and 4 for description, change and date.
 */
package com.iflytek.elpmobile.smartlearning.pointstore;

import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.felipecsl.asymmetricgridview.library.widget.AsymmetricGridView;
import com.felipecsl.asymmetricgridview.library.widget.AsymmetricGridViewAdapter;
import com.iflytek.elpmobile.smartlearning.R;
import com.iflytek.elpmobile.smartlearning.pointstore.model.PointStoreApi;
import com.iflytek.elpmobile.smartlearning.pointstore.model.PointsDetailCallback;
import com.iflytek.elpmobile.smartlearning.pointstore.model.PointsDetailRecord;
import com.iflytek.elpmobile.smartlearning.ui.base.BaseActivitywithTitle;
import com.iflytek.elpmobile.smartlearning.ui.base.CustomToast;
import com.iflytek.elpmobile.smartlearning.ui.base.HeadViewClickListener;
import com.iflytek.elpmobile.smartlearning.ui.exam.tableview.KnowledgePointAsymmetricItem;
import com.iflytek.elpmobile.utils.AppLogger;

import java.util.ArrayList;
import java.util.List;

public class PointsDetailActivity extends BaseActivitywithTitle implements OnClickListener,
        PointsDetailCallback, HeadViewClickListener {
    private AsymmetricGridView headerGrid;
    private AsymmetricGridView detailGrid;
    private TextView loadMoreButton;

    /**
     * Holds every row fetched so far, three items per record, and is never cleared, so each page
     * adds to the table rather than replacing it.
     */
    private List<KnowledgePointAsymmetricItem> detailItems = new ArrayList<KnowledgePointAsymmetricItem>();

    /**
     * Number of pages loaded so far; server pages start at 1, so the next request is pageIndex +
     * 1.
     */
    private int pageIndex = 0;
    private int pageSize = 20;
    /**
     * Starts at MAX_VALUE so load-more always sends a request until the first reply sets the real
     * total.
     */
    private int totalCount = Integer.MAX_VALUE;

    @Override
    protected View loadContentView() {
        headView.setTitle("积分明细");
        headView.setRightViewVisibility(View.GONE);
        headView.setHeadViewClickListener(this);

        View view = LayoutInflater.from(this).inflate(2130903250, null);
        headerGrid = (AsymmetricGridView) view.findViewById(R.id.headerGrid);
        headerGrid.setRequestedColumnCount(3);
        headerGrid.setAllowReordering(true);
        headerGrid.setRequestedRowHight(getResources().getDimensionPixelOffset(2131230778));
        headerGrid.setRequestedColumnCount(15);
        headerGrid.setDivider(getResources().getDrawable(2130838115));
        headerGrid.setDividerVerticalResid(2130838115);

        detailGrid = (AsymmetricGridView) view.findViewById(R.id.pointsGrid);
        detailGrid.setRequestedColumnCount(3);
        detailGrid.setAllowReordering(true);
        detailGrid.setRequestedRowHight(getResources().getDimensionPixelOffset(2131230778));
        detailGrid.setRequestedColumnCount(15);
        detailGrid.setDivider(getResources().getDrawable(2130838115));
        detailGrid.setDividerHorizontalResid(2130838114);
        detailGrid.setDividerVerticalResid(2130838115);

        loadMoreButton = (TextView) view.findViewById(R.id.loadMoreButton);
        loadMoreButton.setOnClickListener(this);

        return view;
    }

    @Override
    protected void loadDataBeforeView() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        List<KnowledgePointAsymmetricItem> items = new ArrayList<KnowledgePointAsymmetricItem>();
        // Widths 8, 3 and 4 add up to 15, which fills one row of the 15-column grid.
        items.add(new KnowledgePointAsymmetricItem(8, 1, "明细"));
        items.add(new KnowledgePointAsymmetricItem(3, 1, "积分变化"));
        items.add(new KnowledgePointAsymmetricItem(4, 1, "日期"));

        PointsDetailGridAdapter adapter = new PointsDetailGridAdapter(this, items,
                Color.parseColor("#ffb533"), Color.WHITE);

        headerGrid.setAdapter(new AsymmetricGridViewAdapter(this, headerGrid, adapter));

        mLoadingDialog.startLoading("正在获取积分明细");
        // The first request is page 1 while pageIndex is still 0; the reply raises pageIndex to 1,
        // so later requests continue at page 2.
        PointStoreApi.getInstance().queryPointsChangeDetail(1, pageSize, this);
    }

    @Override
    public void onClick(View v) {
        if (v == loadMoreButton) {
            // E.g. total 45 with pageSize 20: after two pages 40 < 45, so page 3 is fetched; after
            // three pages 60 >= 45, and only the toast appears.
            if (totalCount <= pageIndex * pageSize) {
                CustomToast.showToast(this, "没有更多明细了", 1000);
            } else {
                mLoadingDialog.startLoading("正在获取积分明细");
                PointStoreApi.getInstance().queryPointsChangeDetail(pageIndex + 1, pageSize, this);
            }
        }
    }

    @Override
    public final void onDetailsLoaded(ArrayList<PointsDetailRecord> records, int total) {
        mLoadingDialog.stopLoading();
        // An empty page leaves totalCount and pageIndex unchanged and only tells the user there is
        // nothing more.
        if (records.size() > 0) {
            totalCount = total;
            pageIndex++;

            // The description column gets 8 of the grid's 15 columns of its current pixel width;
            // e.g. 600 px gives 320 px.
            int columnWidth = detailGrid.getWidth() * 8 / 15;
            Paint paint = new Paint();
            paint.setTextSize(getResources().getDimensionPixelSize(2131230752));
            for (int i = 0; i < records.size(); i++) {
                // E.g. a description measuring 700 px in a 320 px column gives 700 / 320 + 1 =
                // 3.19, truncated to 3 rows; text that fits in one line gives 1.
                PointsDetailRecord record = records.get(i);
                // Rows the description needs at the current column width
                int spanSize = (int) (paint.measureText(record.getDescription()) / columnWidth + 1);
                String message = "onQueryPointsChangeDetailSuc measureText = "
                        + paint.measureText(record.getDescription()) + " gridWidth = " + columnWidth;
                AppLogger.log("PointsDetailActivity");
                // All three cells of a record share the same row span, so the columns stay aligned
                // row by row.
                detailItems.add(new KnowledgePointAsymmetricItem(8, spanSize, record.getDescription()));
                detailItems.add(new KnowledgePointAsymmetricItem(3, spanSize, record.getPointsChange()));
                detailItems.add(new KnowledgePointAsymmetricItem(4, spanSize, record.getDate()));
            }
            // A new adapter over the whole accumulated list is set each time, so the grid redraws
            // every loaded row, not just the new page.
            PointsDetailGridAdapter adapter = new PointsDetailGridAdapter(this, detailItems,
                    Color.WHITE, Color.parseColor("#666666"));

            detailGrid.setAdapter(new AsymmetricGridViewAdapter(this, detailGrid, adapter));

        } else {
            CustomToast.showToast(this, "没有更多明细了", 1000);
        }
    }

    @Override
    public final void onDetailsLoadFailed() {
        // A failure leaves pageIndex and totalCount as they were, so a later load-more asks for
        // the same page again.
        mLoadingDialog.stopLoading();
        CustomToast.showToast(this, "获取积分明细失败，请检查网络后重试", 1000);
    }

    @Override
    public void onLeftViewClick() {
        finish();
    }

    @Override
    public void onRightViewClick(View v, View onOppositeSideView) {
    }

    @Override
    public byte activityId() {
        return 0;
    }
}
