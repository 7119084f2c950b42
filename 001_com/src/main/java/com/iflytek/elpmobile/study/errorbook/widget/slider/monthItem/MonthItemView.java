/*
 * Month filter item: shows a term's months in a three-column grid and keeps one month selected.
 * selectedMonth decides which entry is marked. markSelection rewrites every month's selected flag
 * from it and falls back to the first month when it is null. Clicks, setMonths and term messages
 * each change selectedMonth or the list, then re-mark and refresh the adapter. setSelectedMonth
 * must come before setMonths for the given month to be marked.
 */
package com.iflytek.elpmobile.study.errorbook.widget.slider.monthItem;

import android.content.Context;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.framework.ui.widget.recyclerview.GridItemDecoration;
import com.iflytek.elpmobile.framework.utils.StringUtils;
import com.iflytek.elpmobile.framework.utils.CollectionUtils;
import com.iflytek.elpmobile.study.errorbook.modle.ErrorBookMonthFilterInfo;
import com.iflytek.elpmobile.study.errorbook.modle.ErrorBookTermFilterInfo;
import com.iflytek.elpmobile.study.errorbook.widget.slider.control.BaseView;

import java.util.List;

public class MonthItemView extends BaseView {
    private RecyclerView recyclerView;

    private MonthAdapter adapter;

    private ErrorBookMonthFilterInfo selectedMonth;

    private List<ErrorBookMonthFilterInfo> months;

    public MonthItemView(Context context) {
        this(context, null);
    }

    public MonthItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(final Context context) {
        LayoutInflater.from(context).inflate(R.layout.error_book_slider_month_view, this);
        recyclerView = (RecyclerView) findViewById(R.id.moth_recycle);
        adapter = new MonthAdapter(context, new OnMonthClickListener() {
            @Override
            public void onMonthClick(ErrorBookMonthFilterInfo monthInfo) {
                // A null month, or one whose month code equals the current selection, changes
                // nothing, so tapping the selected cell again does not refresh the grid.
                if (monthInfo != null) {
                    if (selectedMonth == null) {
                        selectedMonth = monthInfo;
                        markSelection(months, selectedMonth);
                        adapter.notifyDataSetChanged();
                    } else if (!StringUtils.isEqual(selectedMonth.getMonthCode(), monthInfo.getMonthCode())) {
                        // 月份和当前选中的不一致
                        selectedMonth = monthInfo;
                        markSelection(months, selectedMonth);
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        });

        // Three months per row, with px24 spacing between cells.
        int columns = 3;
        GridLayoutManager mLayoutManager = new GridLayoutManager(getContext(), columns);
        recyclerView.setLayoutManager(mLayoutManager);

        GridItemDecoration.Builder builder = new GridItemDecoration.Builder(context);
        builder.setSpacing(context.getResources().getDimensionPixelOffset(R.dimen.px24)).setColor(R.color.white);
        recyclerView.addItemDecoration(builder.build());

        recyclerView.setAdapter(adapter);

    }

    public ErrorBookMonthFilterInfo getSelectedMonth() {
        return selectedMonth;
    }

    public void setSelectedMonth(ErrorBookMonthFilterInfo selectedMonth) {
        this.selectedMonth = selectedMonth;
    }

    public List<ErrorBookMonthFilterInfo> getMonths() {
        return months;
    }

    public void setMonths(List<ErrorBookMonthFilterInfo> months) {
        this.months = months;
        // The list is marked in place and then given to the adapter, so the month objects
        // themselves carry the selected flags.
        adapter.setData(markSelection(months, selectedMonth));
    }

    //标记当前选中
    private List<ErrorBookMonthFilterInfo> markSelection(List<ErrorBookMonthFilterInfo> months, ErrorBookMonthFilterInfo selected) {
        // On an empty list nothing is marked and selectedMonth keeps its value.
        if (!CollectionUtils.isEmpty(months)) {
            for (ErrorBookMonthFilterInfo month : months) {
                // If selected matches no month code, every flag ends false and selectedMonth stays
                // as it was.
                if (selected != null) {
                    if (StringUtils.isEqual(month.getMonthCode(), selected.getMonthCode())) {
                        month.setSelected(true);
                    } else {
                        month.setSelected(false);
                    }
                } else {
                    month.setSelected(false);
                }

            }
            // This also writes the field: for months [a, b, c] with no selection, a becomes
            // selectedMonth and the only marked entry.
            if (selected == null) {//如果当前选中月份无效，设置为第一个选中
                selectedMonth = months.get(0);
                months.get(0).setSelected(true);
            }
        }
        return months;
    }

    @Override
    public void handleMessage(Message msg) {
        // Only a term object triggers this. Clearing selectedMonth first makes markSelection pick
        // the new term's first month instead of keeping the old choice.
        if (msg != null && msg.obj != null && msg.obj instanceof ErrorBookTermFilterInfo) {
            selectedMonth = null;
            months = ((ErrorBookTermFilterInfo) msg.obj).getMonthInfos();
            //如果当前选中月份无效，设置为第一个选中
            adapter.setData(markSelection(months, selectedMonth));
        }
    }
}
