/*
 * Report panel that lists weak knowledge points as text chips in an asymmetric grid.
 * createHeaderView inflates the layout and styles the grid's background and dividers.
 * setKnowledgePoints reads gridView's column width and column count, so it must run after the
 * header is created. Each point's last ">>" segment is measured to decide how many columns it
 * spans. refreshPanel hands retries to the listener as a KnowledgePointFreeReportBad request.
 */
package com.iflytek.elpmobile.smartlearning.ui.exam;

import android.content.Context;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.felipecsl.asymmetricgridview.library.model.AsymmetricItem;
import com.felipecsl.asymmetricgridview.library.widget.AsymmetricGridViewAdapter;
import com.iflytek.elpmobile.smartlearning.R;
import com.iflytek.elpmobile.smartlearning.ui.exam.model.KnowledgePointItem;
import com.iflytek.elpmobile.smartlearning.ui.exam.tableview.KnowledgePointAsymmetricGridView;
import com.iflytek.elpmobile.smartlearning.ui.exam.tableview.KnowledgePointAsymmetricItem;
import com.iflytek.elpmobile.smartlearning.ui.exam.tableview.adapter.GridItemAdapter;
import com.iflytek.elpmobile.smartlearning.ui.exam.tableview.adapter.KnowledgePointGridAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 薄弱知识点报告的样式
 */
public class KnowledgePointFreeReportBadView extends ExamBaseView {

    /**
     * Assigned only in createHeaderView and null before that; setKnowledgePoints depends on it.
     */
    protected KnowledgePointAsymmetricGridView gridView;

    public KnowledgePointFreeReportBadView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    @Override
    protected final View createHeaderView() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View v = inflater.inflate(R.layout.exam_free_report_gruop, null);
        gridView = (KnowledgePointAsymmetricGridView) v.findViewById(R.id.exam_free_report_gruop_gridview);
        gridView.setBackgroundColor(0xffdcdcdc);
        gridView.setDivider(getResources().getDrawable(R.drawable.knowledgepoint_asymmetric_gridview_divider));
        gridView.setLeftDividerResource(R.drawable.knowledgepoint_asymmetric_gridview_divider_left);
        gridView.setTopDividerResource(R.drawable.knowledgepoint_asymmetric_gridview_divider);
        return v;
    }

    @Override
    protected final int getPanelHeight() {
        // Returns zero, so this view reserves no extra panel height.
        return 0;
    }

    /**
     * A null or empty list returns early and keeps whatever adapter was already set; null entries
     * inside the list are skipped.
     */
    public final void setKnowledgePoints(List<KnowledgePointItem> items) {
        if (items == null || items.size() == 0) {
            return;
        }
        TextPaint paint = new TextPaint();
        // Text is measured at the pixel size of this dimension, so the chip widths follow that
        // value.
        paint.setTextSize(getResources().getDimensionPixelOffset(R.dimen.exam_freereport_bad_knowledgepoint_group_margin_top));
        float itemWidth = gridView.getColumnWidth();
        List<AsymmetricItem> asymmetricItems = new ArrayList<AsymmetricItem>();
        for (int i = 0; i < items.size(); ++i) {
            if (items.get(i) == null) {
                continue;
            }
            String navigation = items.get(i).getNavigation();
            // Only the last segment is shown; for example "函数>>二次函数" gives "二次函数", and a
            // navigation string without ">>" is used whole.
            String kpName[] = navigation.split(">>");

            String name = kpName[kpName.length - 1];

            float nameWidth = paint.measureText(name);
            // Span is floor(nameWidth / columnWidth) + 1, e.g. 150px in 100px columns gives 2 and
            // exactly 200px gives 3; it is then capped at the grid's column count so an item never
            // exceeds one row.
            int width = (int) (nameWidth / itemWidth + 1);
            if (width > gridView.getNumColumns()) {
                width = gridView.getNumColumns();
            }
            KnowledgePointAsymmetricItem item = new KnowledgePointAsymmetricItem(width, 1, name);
            asymmetricItems.add(item);
        }
        // Each item is one row high; AsymmetricGridViewAdapter wraps the inner adapter to lay out
        // the mixed column spans.
        GridItemAdapter adapter = new KnowledgePointGridAdapter(getContext(), asymmetricItems);
        adapter.setTextColor(0xff666666);
        adapter.setItemBackgroundColor(0xffffffff);
        gridView.setAdapter(new AsymmetricGridViewAdapter(getContext(), gridView, adapter));
    }

    @Override
    protected final void refreshPanel() {
        if (listener != null) {
            listener.onLoadRetryData(ExamReportType.KnowledgePointFreeReportBad);
        }
    }
}
