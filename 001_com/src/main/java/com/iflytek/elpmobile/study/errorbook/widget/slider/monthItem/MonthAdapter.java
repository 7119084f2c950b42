package com.iflytek.elpmobile.study.errorbook.widget.slider.monthItem;

import android.content.Context;
import android.text.TextUtils;

import com.iflytek.elpmobile.study.errorbook.modle.ErrorBookMonthFilterInfo;
import com.iflytek.elpmobile.study.errorbook.widget.slider.control.ChoiceItemAdapter;

import java.util.List;

/**
 * The months of a term, as grid cells; taps go to the {@link OnMonthClickListener}.
 */
public class MonthAdapter extends ChoiceItemAdapter<ErrorBookMonthFilterInfo> {

    private final OnMonthClickListener listener;

    public MonthAdapter(Context context, OnMonthClickListener listener) {
        super(context, true);
        this.listener = listener;
    }

    public void setData(List<ErrorBookMonthFilterInfo> months) {
        setItems(months);
    }

    @Override
    protected String getText(ErrorBookMonthFilterInfo item) {
        return TextUtils.isEmpty(item.getMonthName()) ? item.getMonthCode() : item.getMonthName();
    }

    @Override
    protected boolean isSelected(ErrorBookMonthFilterInfo item) {
        return item.isSelected();
    }

    @Override
    protected void onItemClicked(ErrorBookMonthFilterInfo item) {
        if (listener != null) {
            listener.onMonthClick(item);
        }
    }
}
