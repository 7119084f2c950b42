package com.iflytek.elpmobile.smartlearning.pk.view.pkstatelistview;

import com.iflytek.elpmobile.smartlearning.pk.model.PKResult;

public class PKStateItem {
    public PKStateItem(boolean arg0, Object arg1, boolean arg2, PKState arg3) {
    }

    public PKStateItem(boolean arg0, PKResult arg1, boolean arg2, PKState arg3) {
    }

    public PKResult getPkResult() {
        return null;
    }

    public int getState() {
        return 0;
    }

    public boolean isHeader() {
        return false;
    }

    public void setUpdated(boolean arg0) {
    }
}
