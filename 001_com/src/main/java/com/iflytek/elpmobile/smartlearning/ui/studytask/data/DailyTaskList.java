package com.iflytek.elpmobile.smartlearning.ui.studytask.data;

import java.util.ArrayList;
import java.util.List;

/** A page of daily tasks as the server sends it. */
public class DailyTaskList {
    public List<DailyTaskEntity> list = new ArrayList<DailyTaskEntity>();
    public int totalCount;
}
