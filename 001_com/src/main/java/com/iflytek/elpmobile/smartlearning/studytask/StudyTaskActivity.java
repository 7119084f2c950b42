/*
 * Shows a screen of score-earning study missions split into a beginner tab and a daily tab, with a
 * sign-in view above them. onCreate wires the views and starts by requesting the sign status
 * behind a loading dialog. The responses arrive in callback objects that are handed this activity,
 * and the static helpers here let those callbacks act on it. showMissionList parses the
 * AllStudyMissionList array from the mission JSON, rebuilds both task lists in place and refreshes
 * their adapters, then either starts sign-in or closes the dialog. The needRefresh flag makes
 * onResume reload the mission list once, and collectChangedUserInfo with submitUserInfoMissions
 * report profile fields that are filled in but whose missions are not yet done.
 */
package com.iflytek.elpmobile.smartlearning.studytask;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.iflytek.elpmobile.smartlearning.R;
import com.iflytek.elpmobile.smartlearning.common.model.UserInfo;
import com.iflytek.elpmobile.smartlearning.common.model.UserInfo$StudentInfo;
import com.iflytek.elpmobile.smartlearning.engine.EngineManager;
import com.iflytek.elpmobile.smartlearning.engine.api.StudyApi;
import com.iflytek.elpmobile.smartlearning.mission.MissionPassActivity;
import com.iflytek.elpmobile.smartlearning.studytask.dto.ScoreMissionDTO;
import com.iflytek.elpmobile.smartlearning.studytask.item.DividerItem;
import com.iflytek.elpmobile.smartlearning.studytask.item.ProgressItem;
import com.iflytek.elpmobile.smartlearning.studytask.item.RefreshListener;
import com.iflytek.elpmobile.smartlearning.studytask.item.SectionSpaceItem;
import com.iflytek.elpmobile.smartlearning.studytask.item.SectionTitleItem;
import com.iflytek.elpmobile.smartlearning.studytask.item.TaskEntryItem;
import com.iflytek.elpmobile.smartlearning.studytask.item.TaskItem;
import com.iflytek.elpmobile.smartlearning.studytask.item.UserInfoChecklistItem;
import com.iflytek.elpmobile.smartlearning.studytask.sign.SignInfo;
import com.iflytek.elpmobile.smartlearning.studytask.sign.SignView;
import com.iflytek.elpmobile.smartlearning.ui.StudyActivity;
import com.iflytek.elpmobile.smartlearning.ui.base.BaseActivity;
import com.iflytek.elpmobile.smartlearning.ui.base.HeadView;
import com.iflytek.elpmobile.smartlearning.ui.exam.ExamActivity;
import com.iflytek.elpmobile.smartlearning.ui.setting.userinfo.UserInfoMainActivity;
import com.iflytek.elpmobile.smartlearning.ui.setting.userinfo.UserInfoSettingActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class StudyTaskActivity extends BaseActivity implements View.OnClickListener, RefreshListener {
    private HeadView headView;
    /**
     * Hidden in onCreate and made visible only at the end of showMissionList, so the tabs are not
     * shown before both lists have been filled.
     */
    ViewGroup contentLayout;

    SignView signView;
    private Button beginnerTabButton;
    private Button dailyTabButton;
    private ListView beginnerList;
    private ListView dailyList;
    TaskAdapter beginnerAdapter;
    TaskAdapter dailyAdapter;
    SignInfo signInfo;

    /**
     * Backing lists for the two adapters. The same objects are passed to the adapters in onCreate,
     * and showMissionList clears and refills them in place before calling notifyDataSetChanged.
     */
    ArrayList<TaskItem> beginnerTasks = new ArrayList<TaskItem>();
    ArrayList<TaskItem> dailyTasks = new ArrayList<TaskItem>();
    /**
     * Set by markNeedRefresh or setNeedRefresh. onResume reloads the missions when it is true and
     * then clears it, so each mark leads to at most one reload.
     */
    boolean needRefresh = false;

    StudyTaskCallback callback = new StudyTaskCallback(this);

    /**
     * Builds the beginner list in up to two sections and then the daily list. The profile section
     * appears only when all four profile missions exist, and the study section holds whichever of
     * exam report, topic analysis and study mission exist. Each task row carries its earned score,
     * its finished flag and either a class to open or a listener.
     */
    static void showMissionList(StudyTaskActivity activity, String json) {
        ArrayList<TaskItem> beginnerTasks = activity.beginnerTasks;
        if (beginnerTasks == null) {
            beginnerTasks = new ArrayList<TaskItem>(5);
        } else {
            beginnerTasks.clear();
        }
        ArrayList<ScoreMissionDTO> missions = (ArrayList<ScoreMissionDTO>) JSON.parseArray(
                JSONObject.parseObject(json).getString("AllStudyMissionList"), ScoreMissionDTO.class);
        MissionListHelper helper = new MissionListHelper(missions);
        // All four profile missions must be present; if any one is missing, the whole profile
        // section, including the checklist, is left out.
        if (helper.hasMission("S_BIGINNER_MODIFY_AVARTAR") && helper.hasMission("S_BIGINNER_MODIFY_BIRTHDAY")
                && helper.hasMission("S_BIGINNER_MODIFY_GENDER") && helper.hasMission("S_BIGINNER_MODIFY_MOBILE")) {
            beginnerTasks.add(new SectionTitleItem("基础进阶"));
            boolean allFinished = helper.isFinished("S_BIGINNER_MODIFY_AVARTAR")
                    && helper.isFinished("S_BIGINNER_MODIFY_BIRTHDAY")
                    && helper.isFinished("S_BIGINNER_MODIFY_GENDER")
                    && helper.isFinished("S_BIGINNER_MODIFY_MOBILE");
            // Points earned across the four profile missions, summed for display on the single
            // entry row.
            long earnedScore = helper.getEarnedScore("S_BIGINNER_MODIFY_AVARTAR")
                    + helper.getEarnedScore("S_BIGINNER_MODIFY_BIRTHDAY")
                    + helper.getEarnedScore("S_BIGINNER_MODIFY_GENDER")
                    + helper.getEarnedScore("S_BIGINNER_MODIFY_MOBILE");
            // Opens UserInfoMainActivity once birthday, gender and mobile are finished, whatever
            // the avatar state; otherwise it opens UserInfoSettingActivity. For example, with only
            // the avatar finished, the row opens UserInfoSettingActivity.
            Class<?> targetClass = helper.isFinished("S_BIGINNER_MODIFY_BIRTHDAY")
                    && helper.isFinished("S_BIGINNER_MODIFY_GENDER")
                    && helper.isFinished("S_BIGINNER_MODIFY_MOBILE")
                    ? UserInfoMainActivity.class : UserInfoSettingActivity.class;
            // The subtitle quotes the avatar mission's score as the amount earned per filled item.
            beginnerTasks.add(new TaskEntryItem("完善个人信息",
                    "完善一条，可赚取" + helper.getScore("S_BIGINNER_MODIFY_AVARTAR") + "积分",
                    earnedScore, allFinished, targetClass, activity));
            ArrayList<String> doneLabels = new ArrayList<String>(4);
            ArrayList<String> undoneLabels = new ArrayList<String>(4);
            if (helper.isAvatarDone()) {
                doneLabels.add("设置头像");
            } else {
                undoneLabels.add("设置头像");
            }
            if (helper.isBirthdayDone()) {
                doneLabels.add("生日");
            } else {
                undoneLabels.add("生日");
            }
            if (helper.isGenderDone()) {
                doneLabels.add("性别");
            } else {
                undoneLabels.add("性别");
            }
            if (helper.isMobileDone()) {
                doneLabels.add("手机号码");
            } else {
                undoneLabels.add("手机号码");
            }
            // finished entries first, followed by the unfinished ones
            int doneCount = doneLabels.size();
            // doneCount is read before the merge so the checklist knows where the done entries
            // end. For example, with avatar and mobile done and birthday and gender not, the
            // labels become avatar, mobile, birthday, gender with doneCount 2.
            doneLabels.addAll(undoneLabels);
            beginnerTasks.add(new UserInfoChecklistItem(doneLabels, doneCount));
        }
        // When none of the three study missions exist, only a divider follows the profile section.
        if (!helper.hasMission("S_VIEW_EXAMREPORT") && !helper.hasMission("S_VIEW_TOPICANALYSIS")
                && !helper.hasMission("S_BIGINNER_STUDY_MISSION")) {
            beginnerTasks.add(new DividerItem());
        } else {
            // A spacer separates the two sections only when the profile section was built above.
            if (helper.hasMission("S_BIGINNER_MODIFY_AVARTAR") && helper.hasMission("S_BIGINNER_MODIFY_BIRTHDAY")
                    && helper.hasMission("S_BIGINNER_MODIFY_GENDER")
                    && helper.hasMission("S_BIGINNER_MODIFY_MOBILE")) {
                beginnerTasks.add(new SectionSpaceItem());
            }
            beginnerTasks.add(new SectionTitleItem("学习进阶"));
            if (helper.hasMission("S_VIEW_EXAMREPORT")) {
                beginnerTasks.add(new TaskEntryItem("考试报告",
                        "查看考试报告，可赚取" + helper.getScore("S_VIEW_EXAMREPORT") + "积分",
                        helper.getEarnedScore("S_VIEW_EXAMREPORT"), helper.isFinished("S_VIEW_EXAMREPORT"),
                        ExamActivity.class, activity));
                beginnerTasks.add(new DividerItem());
            }
            if (helper.hasMission("S_VIEW_TOPICANALYSIS")) {
                beginnerTasks.add(new TaskEntryItem("试题解析",
                        "查看试题解析，可赚取" + helper.getScore("S_VIEW_TOPICANALYSIS") + "积分",
                        helper.getEarnedScore("S_VIEW_TOPICANALYSIS"), helper.isFinished("S_VIEW_TOPICANALYSIS"),
                        ExamActivity.class, activity));
                beginnerTasks.add(new DividerItem());
            }
            if (helper.hasMission("S_BIGINNER_STUDY_MISSION")) {
                beginnerTasks.add(new TaskEntryItem("考点闯关",
                        "完成知识点闯关，可赚取" + helper.getScore("S_BIGINNER_STUDY_MISSION") + "积分",
                        helper.getEarnedScore("S_BIGINNER_STUDY_MISSION"),
                        helper.isFinished("S_BIGINNER_STUDY_MISSION"), MissionPassActivity.class, activity));
                beginnerTasks.add(new DividerItem());
            }
        }
        // The adapter reads the refilled list only after this notification.
        activity.beginnerAdapter.notifyDataSetChanged();
        ArrayList<TaskItem> dailyTasks = activity.dailyTasks;
        // The lock-screen row gets this listener instead of a target class, which is passed as
        // null there.
        LockScreenTaskListener lockScreenListener = new LockScreenTaskListener(activity);
        if (dailyTasks == null) {
            dailyTasks = new ArrayList<TaskItem>(5);
        } else {
            dailyTasks.clear();
        }
        // The JSON is parsed again for the daily section, independently of the beginner helper.
        ArrayList<ScoreMissionDTO> dailyMissions = (ArrayList<ScoreMissionDTO>) JSON.parseArray(
                JSONObject.parseObject(json).getString("AllStudyMissionList"), ScoreMissionDTO.class);
        MissionListHelper dailyHelper = new MissionListHelper(dailyMissions);
        if (dailyHelper.hasMission("S_EXERCISE_ONLINE")) {
            dailyTasks.add(new TaskEntryItem("在线答题",
                    "作答一题，可赚取" + dailyHelper.getScore("S_EXERCISE_ONLINE") + "积分",
                    dailyHelper.getEarnedScore("S_EXERCISE_ONLINE"), dailyHelper.isFinished("S_EXERCISE_ONLINE"),
                    StudyActivity.class, activity));
            // The online-exercise row is followed by a progress row built from that mission's
            // progress value.
            dailyTasks.add(new ProgressItem(dailyHelper.getProgress("S_EXERCISE_ONLINE")));
            dailyTasks.add(new DividerItem());
        }
        if (dailyHelper.hasMission("S_LOCKSCREEN")) {
            dailyTasks.add(new TaskEntryItem("习题锁屏",
                    "用习题锁屏完成6道题目，可赚取" + dailyHelper.getScore("S_LOCKSCREEN") + "积分",
                    dailyHelper.getEarnedScore("S_LOCKSCREEN"), dailyHelper.isFinished("S_LOCKSCREEN"), null,
                    lockScreenListener));
            dailyTasks.add(new DividerItem());
        }
        activity.dailyAdapter.notifyDataSetChanged();
        activity.contentLayout.setVisibility(View.VISIBLE);
        // If the user has not signed in today, signIn takes over the loading dialog, dismissing it
        // and reshowing it with its own text; otherwise the dialog opened for the load is closed
        // here.
        if (!UserInfo.getInstance().hasSignedToday) {
            activity.signIn();
        } else {
            activity.mLoadingDialog.dismiss();
        }
    }

    /**
     * Sends the field names to the study service. UserInfoMissionCallback receives both the
     * activity and the same fields array.
     */
    static void submitUserInfoMissions(StudyTaskActivity activity, String[] fields) {
        String token = UserInfo.getInstanceToken();
        ((StudyApi) EngineManager.getInstance().getService((byte) 1))
                .submitUserInfoMissions(token, fields, new UserInfoMissionCallback(activity, fields));
    }

    // Fields the user has filled in whose mission is not yet marked as done
    static String[] collectChangedUserInfo(String json) {
        UserInfo$StudentInfo studentInfo = UserInfo.getInstance().mStudentInfo;
        List<String> fields = new ArrayList<String>(4);
        boolean hasSetAvatar = studentInfo.hasSetAvatar();
        ArrayList<ScoreMissionDTO> avatarMissions = (ArrayList<ScoreMissionDTO>) JSON.parseArray(
                JSONObject.parseObject(json).getString("AllStudyMissionList"), ScoreMissionDTO.class);
        // The inequality combined with the second check reduces to "set in the profile and not
        // done in the missions". For example, an avatar that is set with its mission already done
        // adds nothing, while an avatar that is set with its mission not done adds avatar.
        if (hasSetAvatar != new MissionListHelper(avatarMissions).isAvatarDone() && studentInfo.hasSetAvatar()) {
            fields.add("avatar");
        }
        boolean hasSetBirthday = studentInfo.hasSetBirthday();
        ArrayList<ScoreMissionDTO> birthdayMissions = (ArrayList<ScoreMissionDTO>) JSON.parseArray(
                JSONObject.parseObject(json).getString("AllStudyMissionList"), ScoreMissionDTO.class);
        if (hasSetBirthday != new MissionListHelper(birthdayMissions).isBirthdayDone()
                && studentInfo.hasSetBirthday()) {
            fields.add("birthday");
        }
        boolean hasSetGender = studentInfo.hasSetGender();
        ArrayList<ScoreMissionDTO> genderMissions = (ArrayList<ScoreMissionDTO>) JSON.parseArray(
                JSONObject.parseObject(json).getString("AllStudyMissionList"), ScoreMissionDTO.class);
        if (hasSetGender != new MissionListHelper(genderMissions).isGenderDone() && studentInfo.hasSetGender()) {
            fields.add("gender");
        }
        boolean hasBoundMobile = studentInfo.hasBoundMobile();
        ArrayList<ScoreMissionDTO> mobileMissions = (ArrayList<ScoreMissionDTO>) JSON.parseArray(
                JSONObject.parseObject(json).getString("AllStudyMissionList"), ScoreMissionDTO.class);
        if (hasBoundMobile != new MissionListHelper(mobileMissions).isMobileDone() && studentInfo.hasBoundMobile()) {
            // The mobile field is reported as phoneNumber, while the other three keep their plain
            // names.
            fields.add("phoneNumber");
        }
        // Returns an empty array when no field qualifies.
        return fields.toArray(new String[fields.size()]);
    }

    /**
     * Logs the passed info, then hands the activity's signInfo field to the sign view.
     */
    static void applySignInfo(StudyTaskActivity activity, SignInfo info) {
        Log.d("StudyTaskActivity", "setSignInfo signInfo:" + info);
        activity.signView.setSignInfo(activity.signInfo);
    }

    /**
     * Lets a callback restart the sign-status request; passing true skips the loading dialog.
     */
    static void reloadSignStatus(StudyTaskActivity activity, boolean isRefreshing) {
        activity.loadSignStatus(isRefreshing);
    }

    /**
     * Always returns true after raising the flag.
     */
    static boolean setNeedRefresh(StudyTaskActivity activity) {
        activity.needRefresh = true;
        return true;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_study_task);
        contentLayout = (ViewGroup)findViewById(R.id.main_layout);
        // Stays invisible until the first mission list has been rendered.
        contentLayout.setVisibility(View.INVISIBLE);
        headView = (HeadView) findViewById(R.id.head_view);
        signView = (SignView) findViewById(R.id.sign_view);
        beginnerTabButton = (Button) findViewById(R.id.btnBeginnerTask);
        dailyTabButton = (Button) findViewById(R.id.btnDailyStudy);
        beginnerList = (ListView) findViewById(R.id.lv_begginer_task);
        dailyList = (ListView) findViewById(R.id.lv_daily_study);
        headView.setTitle("小智任务");
        headView.setStyle(4);
        headView.setListener(new HeadViewListener(this));
        // The first request is for the sign status; the mission list is fetched separately through
        // loadStudyMissionList.
        loadSignStatus(false);
        beginnerTabButton.setOnClickListener(this);
        dailyTabButton.setOnClickListener(this);
        // The adapters are bound to the task lists before any data arrives, so both lists start
        // empty.
        beginnerAdapter = new TaskAdapter(this, beginnerTasks);
        beginnerList.setAdapter(beginnerAdapter);
        // A transparent selector removes the pressed highlight from the list rows.
        beginnerList.setSelector(new ColorDrawable(Color.TRANSPARENT));
        dailyAdapter = new TaskAdapter(this, dailyTasks);
        dailyList.setAdapter(dailyAdapter);
        dailyList.setSelector(new ColorDrawable(Color.TRANSPARENT));
    }

    /**
     * With isRefreshing true no loading dialog is shown; the flag is also passed on to
     * SignStatusCallback.
     */
    private void loadSignStatus(boolean isRefreshing) {
        Log.d("StudyTaskActivity", "getSignStatus | isRefreshing: " + isRefreshing);
        if (!isRefreshing) {
            mLoadingDialog.show("数据获取中");
        }
        StudyApi api = (StudyApi) EngineManager.getInstance().getService((byte) 1);
        api.getSignStatus(UserInfo.getInstanceToken(), new SignStatusCallback(this, isRefreshing));
    }

    /**
     * Shows no dialog itself. onResume shows one before calling this with false.
     */
    final void loadStudyMissionList(boolean isRefreshing) {
        Log.d("StudyTaskActivity", "getStudyMissionList start");
        StudyApi api = (StudyApi) EngineManager.getInstance().getService((byte) 1);
        api.getStudyMissionList(UserInfo.getInstanceToken(), new MissionListCallback(this, isRefreshing));
    }

    final void signIn() {
        MobclickAgent.onEvent(this, "FD07002");
        // Any open loading dialog is dismissed first so that only the sign-in message is shown.
        mLoadingDialog.dismiss();
        mLoadingDialog.show("正在签到");
        String token = UserInfo.getInstanceToken();
        StudyApi api = (StudyApi) EngineManager.getInstance().getService((byte) 1);
        api.signIn(token, new SignInCallback(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is cleared after the reload is started, so returning to the screen again does
        // not repeat the request unless it is marked again.
        if (needRefresh) {
            mLoadingDialog.show("数据更新中");
            loadStudyMissionList(false);
            needRefresh = false;
        }
    }

    /**
     * Only button styling and list visibility change; the lists and their data are untouched. The
     * chosen tab gets the enabled background and white text, and the other tab gets the disabled
     * background with the accent colour text.
     */
    private void switchTab(TabType tabType) {
        switch (tabType) {
            case BEGGINER_TASK:
                beginnerTabButton.setBackgroundResource(R.drawable.tab_study_task_left_bg_enable);
                beginnerTabButton.setTextColor(0xFFFFFFFF);
                dailyTabButton.setBackgroundResource(R.drawable.tab_study_task_right_bg_disable);
                dailyTabButton.setTextColor(0xFF56D0BA);
                beginnerList.setVisibility(View.VISIBLE);
                dailyList.setVisibility(View.GONE);
                break;
            case DAILY_STUDY:
                beginnerTabButton.setBackgroundResource(R.drawable.tab_study_task_left_bg_disable);
                beginnerTabButton.setTextColor(0xFF56D0BA);
                dailyTabButton.setBackgroundResource(R.drawable.tab_study_task_right_bg_enable);
                dailyTabButton.setTextColor(0xFFFFFFFF);
                beginnerList.setVisibility(View.GONE);
                dailyList.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public byte activityId() {
        return 0;
    }

    @Override
    public void onClick(View view) {
        // Clicks from ids other than the two tab buttons are ignored.
        switch (view.getId()) {
            case R.id.btnBeginnerTask:
                switchTab(TabType.BEGGINER_TASK);
                break;
            case R.id.btnDailyStudy:
                switchTab(TabType.DAILY_STUDY);
                break;
        }
    }

    @Override
    public final void markNeedRefresh() {
        needRefresh = true;
    }

    @Override
    public void onDismiss(int dismissSource) {
        // Only dismiss sources 1 and 2 are reported to the service; any other value is ignored.
        if (dismissSource == 2 || dismissSource == 1) {
            StudyApi api = (StudyApi) EngineManager.getInstance().getService((byte) 1);
            api.reportDismiss(dismissSource);
        }
    }

}
