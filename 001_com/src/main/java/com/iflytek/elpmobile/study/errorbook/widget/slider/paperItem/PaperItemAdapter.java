package com.iflytek.elpmobile.study.errorbook.widget.slider.paperItem;

import android.content.Context;

import com.iflytek.elpmobile.study.errorbook.modle.ErrorBookPaperFilterInfo;
import com.iflytek.elpmobile.study.errorbook.widget.slider.control.ChoiceItemAdapter;

/**
 * The papers to choose from, by name; taps go to the {@link PaperSelectListener}.
 */
public class PaperItemAdapter extends ChoiceItemAdapter<ErrorBookPaperFilterInfo> {

    private final PaperSelectListener listener;

    public PaperItemAdapter(Context context, PaperSelectListener listener) {
        super(context, false);
        this.listener = listener;
    }

    @Override
    protected String getText(ErrorBookPaperFilterInfo item) {
        return item.getTopicSetName();
    }

    @Override
    protected boolean isSelected(ErrorBookPaperFilterInfo item) {
        return item.isSelected();
    }

    @Override
    protected void onItemClicked(ErrorBookPaperFilterInfo item) {
        if (listener != null) {
            listener.onPaperSelected(item);
        }
    }
}
