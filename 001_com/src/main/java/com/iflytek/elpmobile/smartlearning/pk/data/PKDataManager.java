package com.iflytek.elpmobile.smartlearning.pk.data;

import com.iflytek.elpmobile.smartlearning.pk.PKDataListener;
import com.iflytek.elpmobile.smartlearning.ui.navigation.fragment.PKDataCallback;

import com.iflytek.elpmobile.smartlearning.pk.PKArenaActivity;

public class PKDataManager {
    public void load(PKLoadCallback arg0) {
    }

    public void load(PKMergeCallback arg0) {
    }

    public void load(PKGroupsCallback arg0) {
    }

    public void createPK(String arg0, String arg1, String arg2, String arg3, String arg4, PKArenaActivity arg5) {
    }
    public void setDataListener(PKDataListener arg0) {
    }

    public void requestUndealedPK(PKDataCallback arg0) {
    }
}
