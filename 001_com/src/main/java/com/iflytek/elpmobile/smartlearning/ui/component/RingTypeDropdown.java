package com.iflytek.elpmobile.smartlearning.ui.component;

import com.iflytek.elpmobile.smartlearning.ui.base.OnDismissListener;

public interface RingTypeDropdown {
    void setItems(String[] arg0);

    void setOnDismissListener(OnDismissListener arg0);
}
