package com.iflytek.elpmobile.study.errorbook.widget.slider.paperItem;

import com.iflytek.elpmobile.study.errorbook.modle.ErrorBookPaperFilterInfo;

/** A tap on a paper of the paper list. */
public interface PaperSelectListener {
    void onPaperSelected(ErrorBookPaperFilterInfo paper);
}
