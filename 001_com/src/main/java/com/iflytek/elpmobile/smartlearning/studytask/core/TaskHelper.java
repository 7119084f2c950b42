package com.iflytek.elpmobile.smartlearning.studytask.core;

import android.app.Activity;

import com.iflytek.elpmobile.smartlearning.studytask.dto.ScoreMissionDTO;
import com.iflytek.elpmobile.smartlearning.studytask.item.BeginnerTaskItem;
import com.iflytek.elpmobile.smartlearning.studytask.item.TaskItem;
import com.iflytek.elpmobile.smartlearning.ui.setting.userinfo.UserInfoSettingActivity;

/** The task view's combined "complete your profile" row, and the screen where it is done. */
public class TaskHelper {

    private static final String[] PROFILE_TASKS = {
            "S_BIGINNER_MODIFY_AVARTAR", "S_BIGINNER_MODIFY_BIRTHDAY",
            "S_BIGINNER_MODIFY_GENDER", "S_BIGINNER_MODIFY_MOBILE"};

    /** One row for the four profile tasks of the category: how many are done, and a button. */
    public static TaskItem createPersonalInfoItem(MissionCategory category, TaskActionListener listener) {
        int done = 0;
        for (String type : PROFILE_TASKS) {
            ScoreMissionDTO mission = category.getMissions().get(type);
            if (mission == null) {
                for (ScoreMissionDTO m : category.getMissions().values()) {
                    if (type.equals(m.getActType())) {
                        mission = m;
                        break;
                    }
                }
            }
            if (mission != null && mission.getIsFinished()) {
                done++;
            }
        }
        return new BeginnerTaskItem("完善个人信息", "已完成" + done + "/" + PROFILE_TASKS.length,
                done == PROFILE_TASKS.length, "PERSONAL_INFO_TYPE", listener);
    }

    public static Class<? extends Activity> getPersonalInfoActivity() {
        return UserInfoSettingActivity.class;
    }
}
