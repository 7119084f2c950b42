package com.iflytek.elpmobile.smartlearning.ui.view;

import android.view.View;
import com.iflytek.elpmobile.pocket.ui.widget.vginscrollview.listener.OnItemClickListener;
import com.iflytek.elpmobile.smartlearning.ui.studytask.DailyTaskAdapter;

public class MeasuredHeightListView {
    public void setAdapter(DailyTaskAdapter arg0) {
    }

    public void setOnItemClickListener(OnItemClickListener arg0) {
    }

    public void setEmptyView(View arg0) {
    }
}
