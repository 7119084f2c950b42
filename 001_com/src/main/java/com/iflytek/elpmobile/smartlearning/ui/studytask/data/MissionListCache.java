package com.iflytek.elpmobile.smartlearning.ui.studytask.data;

import java.util.ArrayList;
import java.util.List;

/** A daily task list kept in memory under a student's key (see DailyTaskView). */
public class MissionListCache {
    public List<DailyTaskEntity> list = new ArrayList<DailyTaskEntity>();
}
