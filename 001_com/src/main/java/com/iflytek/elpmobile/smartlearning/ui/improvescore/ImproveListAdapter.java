package com.iflytek.elpmobile.smartlearning.ui.improvescore;

import java.util.List;

public class ImproveListAdapter {
    public ImproveListAdapter(FragmentActivity arg0, List<ImproveItem> arg1) {
    }

    public void setShowAnimation(boolean arg0) {
    }
}
