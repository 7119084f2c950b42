package com.iflytek.elpmobile.smartlearning.ui.studytask;

import android.content.Context;
import com.iflytek.elpmobile.smartlearning.ui.studytask.data.DailyTaskEntity;
import java.util.ArrayList;

public class DailyTaskAdapter {
    public DailyTaskAdapter(DailyTaskActivity arg0, ArrayList<DailyTaskEntity> arg1) {
    }

    public DailyTaskAdapter(Context arg0, ArrayList<DailyTaskEntity> arg1) {
    }

    public void notifyDataSetChanged() {
    }

    public void refresh() {
    }
}
