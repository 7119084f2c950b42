package com.iflytek.elpmobile.smartlearning.ui.shits.view;

import android.content.Context;
import com.iflytek.elpmobile.smartlearning.common.model.EnumContainer.RingType;
import com.iflytek.elpmobile.smartlearning.ui.fragment.SpitslotFragment;

public class ThreadListPage extends ListPage{
    public ThreadListPage(Context arg0, SpitslotFragment arg1, RingType arg2) {
    }

    public void setRingType(RingType arg0) {
    }

    public void loadData() {
    }

    public boolean isLoaded() {
        return false;
    }

    public void addThread(String arg0) {
    }

    public Object loadMoreView;

    public Object listView;
}
