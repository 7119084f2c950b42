package com.iflytek.elpmobile.smartlearning.ui.component;

import com.iflytek.elpmobile.paper.ui.search.OnSelectListener;

import com.iflytek.elpmobile.smartlearning.ui.base.OnDismissListener;

public interface RingTypeDropdown {
    void setItems(String[] arg0);

    void setOnDismissListener(OnDismissListener arg0);

    public interface OnSelectListener {
    }
    void setOnSelectListener(OnSelectListener arg0);
}
