package com.iflytek.elpmobile.study.errorbook.widget.slider.semesterItem;

import android.content.Context;
import android.text.TextUtils;

import com.iflytek.elpmobile.study.errorbook.modle.ErrorBookTermFilterInfo;
import com.iflytek.elpmobile.study.errorbook.widget.slider.control.ChoiceItemAdapter;

/**
 * The terms to choose from, as "name（time）" rows; taps go to the {@link TermSelectListener}.
 */
public class SemeItemAdapter extends ChoiceItemAdapter<ErrorBookTermFilterInfo> {

    private final TermSelectListener listener;

    public SemeItemAdapter(Context context, TermSelectListener listener) {
        super(context, false);
        this.listener = listener;
    }

    @Override
    protected String getText(ErrorBookTermFilterInfo item) {
        String time = TextUtils.isEmpty(item.getTermTime()) ? "" : "（" + item.getTermTime() + "）";
        return item.getTermName() + time;
    }

    @Override
    protected boolean isSelected(ErrorBookTermFilterInfo item) {
        return item.isSelected();
    }

    @Override
    protected void onItemClicked(ErrorBookTermFilterInfo item) {
        if (listener != null) {
            listener.onTermSelected(item);
        }
    }
}
