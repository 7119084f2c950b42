package com.iflytek.elpmobile.smartlearning.pay;

import com.iflytek.elpmobile.smartlearning.ui.shits.view.DropdownFreshView;

public class RequestCallback {
    public RequestCallback(PayHistoryActivity arg0, DropdownFreshView arg1, RefreshMode arg2) {
    }
}
