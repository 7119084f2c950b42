package com.iflytek.elpmobile.smartlearning.studytask.item;

import com.iflytek.elpmobile.smartlearning.studytask.widget.StudyTaskView;

public class SignInItem implements TaskItem {
    public void refresh() {
    }
    public SignInItem(String arg0, String arg1, Object arg2, Object arg3, Object arg4, String arg5, StudyTaskView arg6) {
    }
}
