package com.iflytek.elpmobile.smartlearning.studytask;

import com.iflytek.elpmobile.smartlearning.ui.TaskClickListener;

import com.iflytek.elpmobile.smartlearning.studytask.data.DailyTaskEntity;
import com.iflytek.elpmobile.smartlearning.ui.DailyTaskActivity;
import java.util.ArrayList;

public class StudyTaskAdapter {
    public StudyTaskAdapter(DailyTaskActivity arg0, ArrayList<DailyTaskEntity> arg1) {
    }
    public void setOnItemClickListener(TaskClickListener arg0) {
    }
}
