package com.iflytek.elpmobile.smartlearning.studytask.item;

import com.iflytek.elpmobile.smartlearning.mission.MissionPassActivity;
import com.iflytek.elpmobile.smartlearning.studytask.LockScreenTaskListener;
import com.iflytek.elpmobile.smartlearning.studytask.StudyTaskActivity;
import com.iflytek.elpmobile.smartlearning.ui.StudyActivity;
import com.iflytek.elpmobile.smartlearning.ui.exam.ExamActivity;

public class TaskEntryItem implements TaskItem {
    public TaskEntryItem(String arg0, String arg1, long arg2, boolean arg3, Class<?> arg4, StudyTaskActivity arg5) {
    }

    public TaskEntryItem(String arg0, String arg1, long arg2, boolean arg3, Class<ExamActivity> arg4, StudyTaskActivity arg5) {
    }

    public TaskEntryItem(String arg0, String arg1, long arg2, boolean arg3, Class<MissionPassActivity> arg4, StudyTaskActivity arg5) {
    }

    public TaskEntryItem(String arg0, String arg1, long arg2, boolean arg3, Class<StudyActivity> arg4, StudyTaskActivity arg5) {
    }

    public TaskEntryItem(String arg0, String arg1, long arg2, boolean arg3, Object arg4, LockScreenTaskListener arg5) {
    }
}
